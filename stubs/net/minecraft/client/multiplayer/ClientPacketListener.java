// Stand-in for Minecraft: the client's side of the connection.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
