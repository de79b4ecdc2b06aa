// Stand-in for Minecraft: a stack of items, with its enchantments.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.enchantment.Enchantment;

import org.jspecify.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final @Nullable Item item;
    private int count;
    private final Map<Holder<Enchantment>, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(@Nullable Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /**
     * Gives null for EMPTY, where Minecraft gives air.
     */
    public Item getItem() {
        return item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int cuanto) {
        count += cuanto;
    }

    public void shrink(int cuanto) {
        count -= cuanto;
    }

    public ItemStack split(int cuanto) {
        int parte = Math.min(cuanto, count);
        ItemStack nuevo = copyWithCount(parte);
        shrink(parte);
        return nuevo;
    }

    /**
     * Builds a new stack even from an empty one, where Minecraft returns the shared EMPTY.
     */
    public ItemStack copyWithCount(int cuantos) {
        ItemStack nuevo = new ItemStack(item, cuantos);
        nuevo.enchantments.putAll(enchantments);
        return nuevo;
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public int getMaxStackSize() {
        return item == null ? 64 : item.getDefaultMaxStackSize();
    }

    public boolean is(Item otro) {
        return item == otro;
    }

    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && BuiltInRegistries.ITEM.wrapAsHolder(item).is(tag);
    }

    public boolean isEnchanted() {
        return !enchantments.isEmpty();
    }

    /**
     * Overwrites any level already present, even with a lower one; Minecraft keeps the higher
     * level and caps it at 255.
     */
    public void enchant(Holder<Enchantment> encantamiento, int nivel) {
        enchantments.put(encantamiento, nivel);
    }

    public Map<Holder<Enchantment>, Integer> getEnchantments() {
        return Map.copyOf(enchantments);
    }

    public Component getHoverName() {
        return item == null ? Component.literal("Air") : item.getName();
    }

    @Override
    public String toString() {
        StringBuilder texto = new StringBuilder(getCount() + " " + item);
        enchantments.forEach((e, nivel) -> texto.append(' ').append(e.value().nombre()).append(' ').append(nivel));
        return texto.toString();
    }
}
