// Stand-in for Minecraft: a packet buffer that also knows the registries.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
