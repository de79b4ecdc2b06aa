// Stand-in for Minecraft: an attribute with its default and range.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
    public double sanitizeValue(double valor) {
        return Double.isNaN(valor) ? minValue : Math.clamp(valor, minValue, maxValue);
    }
}
