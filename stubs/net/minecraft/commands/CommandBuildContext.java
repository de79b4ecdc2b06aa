// Stand-in for Minecraft: what command arguments may look up (the registries).
package net.minecraft.commands;

import net.minecraft.core.RegistryAccess;

public record CommandBuildContext(RegistryAccess registros) {
}
