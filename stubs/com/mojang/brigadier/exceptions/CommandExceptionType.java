// Stand-in for Brigadier (com.mojang:brigadier): marker for the kinds of command exceptions.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
