// Stand-in for Minecraft: an entity's value of one attribute, computed as the game does from its base and modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Consumer<AttributeInstance> alCambiar;
    private final Map<Identifier, AttributeModifier> modificadores = new LinkedHashMap<>();
    private final Set<Identifier> permanentes = new HashSet<>();
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute, Consumer<AttributeInstance> alCambiar) {
        this.attribute = attribute;
        this.alCambiar = alCambiar;
        this.baseValue = attribute.value().defaultValue();
    }

    public Holder<Attribute> getAttribute() {
        return attribute;
    }

    public double getBaseValue() {
        return baseValue;
    }

    /**
     * Reports a change on every call, even when the value is the same; Minecraft marks the
     * attribute dirty only when the base really changes.
     */
    public void setBaseValue(double valor) {
        baseValue = valor;
        alCambiar.accept(this);
    }

    public double getValue() {
        double valor = baseValue;
        for (AttributeModifier m : getModifiers()) {
            if (m.operation() == AttributeModifier.Operation.ADD_VALUE) {
                valor += m.amount();
            }
        }
        double total = valor;
        for (AttributeModifier m : getModifiers()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) {
                total += valor * m.amount();
            }
        }
        for (AttributeModifier m : getModifiers()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
                total *= 1.0 + m.amount();
            }
        }
        return attribute.value().sanitizeValue(total);
    }

    public List<AttributeModifier> getModifiers() {
        return List.copyOf(modificadores.values());
    }

    public List<AttributeModifier> getPermanentModifiers() {
        return modificadores.values().stream().filter(m -> permanentes.contains(m.id())).toList();
    }

    public @Nullable AttributeModifier getModifier(Identifier id) {
        return modificadores.get(id);
    }

    public boolean hasModifier(Identifier id) {
        return modificadores.containsKey(id);
    }

    private void poner(AttributeModifier modificador, boolean permanente) {
        modificadores.put(modificador.id(), modificador);
        if (permanente) {
            permanentes.add(modificador.id());
        } else {
            permanentes.remove(modificador.id());
        }
        alCambiar.accept(this);
    }

    public void addOrReplacePermanentModifier(AttributeModifier modificador) {
        poner(modificador, true);
    }

    public void addOrUpdateTransientModifier(AttributeModifier modificador) {
        poner(modificador, false);
    }

    public boolean removeModifier(Identifier id) {
        permanentes.remove(id);
        boolean habia = modificadores.remove(id) != null;
        if (habia) {
            alCambiar.accept(this);
        }
        return habia;
    }
}
