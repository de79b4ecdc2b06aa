// Stand-in for Minecraft: a player on the server, with its connection, language and permission level.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

import org.jspecify.annotations.Nullable;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl connection;
    private final MinecraftServer server;
    private final ClientInformation clientInformation;
    private final int permisos;
    public int deathTime;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String nombre, ClientInformation clientInformation, int permisos) {
        super(level, nombre);
        this.server = server;
        this.clientInformation = clientInformation;
        this.permisos = permisos;
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ClientInformation clientInformation() {
        return clientInformation;
    }

    public int permisos() {
        return permisos;
    }

    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void setGameMode(GameType modo) {
        // Only sets the field; Minecraft returns whether the mode changed and notifies the client.
        gameMode = modo;
    }

    /** Lo que el jugador siente (daño, efectos, empujones) también se imprime, como lo mostraría su pantalla. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float cuanto) {
        boolean herido = super.hurtServer(level, source, cuanto);
        if (herido) {
            connection.mostrar(String.format("[hurt] %.1f by %s, health %.1f/%.1f", cuanto, source.msgId(), getHealth(), getMaxHealth()));
        }
        return herido;
    }

    @Override
    public boolean addEffect(MobEffectInstance efecto, @Nullable Entity fuente) {
        // Printed before super decides, so an effect that is refused is still shown.
        connection.mostrar("[effect] " + efecto);
        return super.addEffect(efecto, fuente);
    }

    @Override
    public void push(double x, double y, double z) {
        super.push(x, y, z);
        connection.mostrar(String.format("[pushed] %.2f %.2f %.2f", x, y, z));
    }

    @Override
    public void sendSystemMessage(Component mensaje) {
        sendSystemMessage(mensaje, false);
    }

    public void sendSystemMessage(Component mensaje, boolean barraDeAccion) {
        connection.mostrar((barraDeAccion ? "[action bar] " : "") + mensaje.getString());
    }
}
