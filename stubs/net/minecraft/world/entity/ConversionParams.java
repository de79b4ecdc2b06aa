// Stand-in for Minecraft: how a mob turns into another (whether it keeps its equipment).
package net.minecraft.world.entity;

public record ConversionParams(boolean keepEquipment) {
}
