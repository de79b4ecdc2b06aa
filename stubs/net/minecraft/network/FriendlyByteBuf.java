// Stand-in for Minecraft: a byte buffer that packets are written to and read from.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream salida = new DataOutputStream(bytes);
    private DataInputStream entrada;

    /**
     * Reads see only the bytes written before the first read.
     */
    private DataInputStream entrada() {
        if (entrada == null) {
            entrada = new DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()));
        }
        return entrada;
    }

    public void writeBoolean(boolean valor) {
        try {
            salida.writeBoolean(valor);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean readBoolean() {
        try {
            return entrada().readBoolean();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Uses Java's modified UTF-8 with a two-byte length, not Minecraft's VarInt-prefixed UTF-8.
     */
    public void writeUtf(String valor) {
        try {
            salida.writeUTF(valor);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String readUtf() {
        try {
            return entrada().readUTF();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int size() {
        return bytes.size();
    }
}
