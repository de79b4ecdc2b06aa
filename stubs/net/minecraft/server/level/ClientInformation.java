// Stand-in for Minecraft: what the client says of itself (its language).
package net.minecraft.server.level;

public record ClientInformation(String language) {
}
