// Stand-in for Minecraft: an item, with its stack size and what it can be enchanted as.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public class Item {
    private final int maxStackSize;
    private final Tipo tipo;

    public Item(int maxStackSize, Tipo tipo) {
        this.maxStackSize = maxStackSize;
        this.tipo = tipo;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public Tipo tipo() {
        return tipo;
    }

    public String getDescriptionId() {
        return BuiltInRegistries.ITEM.getKey(this).toLanguageKey("item");
    }

    public Component getName() {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    /** Qué clase de cosa es, para saber qué encantamientos le van. */
    public enum Tipo {
        COMUN, ARMADURA, ARMA, ARCO, BALLESTA
    }
}
