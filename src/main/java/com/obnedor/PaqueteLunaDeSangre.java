/*
 * Network payload holding one flag, whether the blood moon is active; its codec carries only that
 * boolean, and type() returns the shared TYPE id.
 */
package com.obnedor;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Indica si la luna de sangre está activa.
 */
public record PaqueteLunaDeSangre(boolean activa) implements CustomPacketPayload {

    public static final Type<PaqueteLunaDeSangre> TYPE = new Type<>(ObneDor.id("luna_de_sangre"));

    /**
     * The wire format is a single boolean mapped to and from the record; cast() fits the codec to
     * the registry-aware buffer.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PaqueteLunaDeSangre> CODEC =
            ByteBufCodecs.BOOL.map(PaqueteLunaDeSangre::new, PaqueteLunaDeSangre::activa).cast();

    @Override
    public Type<PaqueteLunaDeSangre> type() {
        return TYPE;
    }
}
