// Stand-in for Minecraft: a player's 36 inventory slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final Player player;
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    Inventory(Player player) {
        this.player = player;
    }

    public List<ItemStack> getNonEquipmentItems() {
        return items;
    }

    /** Junta con lo que ya hay, llena huecos y tira a los pies lo que no entra. */
    public void placeItemBackInInventory(ItemStack item, Prediction prediccion) {
        for (int i = 0; i < items.size() && !item.isEmpty(); i++) {
            ItemStack actual = items.get(i);
            // Matches stacks by item alone, so stacks with different enchantments merge; Minecraft
            // merges only stacks whose components match, and tries the selected and offhand slots
            // first.
            if (!actual.isEmpty() && actual.getItem() == item.getItem()) {
                int pasa = Math.min(item.getCount(), actual.getMaxStackSize() - actual.getCount());
                actual.grow(pasa);
                avisar(item.getItem(), pasa);
                item.shrink(pasa);
            }
        }
        for (int i = 0; i < items.size() && !item.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int pasa = Math.min(item.getCount(), item.getMaxStackSize());
                items.set(i, item.split(pasa));
                avisar(items.get(i).getItem(), pasa);
            }
        }
        if (!item.isEmpty() && player.level() instanceof ServerLevel level) {
            player.spawnAtLocation(level, item);
        }
    }

    private void avisar(net.minecraft.world.item.Item item, int cuantos) {
        if (cuantos > 0 && player instanceof net.minecraft.server.level.ServerPlayer jugador) {
            jugador.connection.mostrar("[inventory] +" + cuantos + " " + new ItemStack(item).getHoverName().getString());
        }
    }
}
