// Stand-in for Minecraft: a value of the environment (sky colour, moon phase…).
package net.minecraft.world.attribute;

public record EnvironmentAttribute<T>(String nombre, T defaultValue) {
}
