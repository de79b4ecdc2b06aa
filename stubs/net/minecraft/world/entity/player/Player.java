// Stand-in for Minecraft: a player, with a game mode and an inventory.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String nombre;
    private final Inventory inventory = new Inventory(this);
    protected GameType gameMode = GameType.SURVIVAL;

    protected Player(Level level, String nombre) {
        super(EntityType.PLAYER, level);
        this.nombre = nombre;
    }

    @Override
    public Component getName() {
        return Component.literal(nombre);
    }

    @Override
    public String getScoreboardName() {
        return nombre;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public double entityInteractionRange() {
        return getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE);
    }

    /**
     * Fixed at standing height; Minecraft's changes with pose, for example 1.27 while crouching.
     */
    @Override
    public float getEyeHeight() {
        return 1.62F;
    }

    public abstract void sendSystemMessage(Component mensaje);
}
