/*
 * Verifies that data stored under the mod's old identifiers is moved to the current ones. This
 * happens when a mob is added to a level and when MigracionDeId.migrarMundos runs over the
 * server's levels. The old attachment and the old MAX_HEALTH modifier are planted before
 * addFreshEntity, and afterwards only the new ids may remain. The checks also require that
 * migration never creates data that was absent and that an existing new-id value wins over an old
 * one.
 */
package com.obnedor;

import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

class MigracionDeIdTest {
    /**
     * Attachment under the old id for "nivel". Values put here must end up in NivelDeMob.NIVEL.
     */
    private static final AttachmentType<Integer> VIEJO = MigracionDeId.attachmentViejo("nivel");

    @Test
    void unMobCargaConElIdViejo() {
        try (Partida partida = new Partida()) {
            Mob mob = EntityType.ZOMBIE.create(partida.server.overworld(), EntitySpawnReason.LOAD);
            // Both kinds of old data are planted before the mob joins the level, where the
            // migration is expected to run.
            mob.setAttached(VIEJO, 7);
            var vida = mob.getAttribute(Attributes.MAX_HEALTH);
            vida.addOrReplacePermanentModifier(new AttributeModifier(MigracionDeId.viejo("vida"), 4, AttributeModifier.Operation.ADD_VALUE));
            partida.server.overworld().addFreshEntity(mob);
            assertEquals(7, mob.getAttached(NivelDeMob.NIVEL));
            assertFalse(mob.hasAttached(VIEJO));
            assertNull(vida.getModifier(MigracionDeId.viejo("vida")));
            assertEquals(4, vida.getModifier(ObneDor.id("vida")).amount());
        }
    }

    @Test
    void elNuevoGanaYNadaSePlanta() {
        try (Partida partida = new Partida()) {
            var level = partida.server.overworld();
            Mob vacio = EntityType.ZOMBIE.create(level, EntitySpawnReason.LOAD);
            Mob ambos = EntityType.ZOMBIE.create(level, EntitySpawnReason.LOAD);
            // A mob carrying both ids keeps the new value 3, and the old 7 is dropped rather than
            // copied over.
            ambos.setAttached(VIEJO, 7);
            ambos.setAttached(NivelDeMob.NIVEL, 3);
            level.addFreshEntity(vacio);
            level.addFreshEntity(ambos);
            // A mob with neither id gets no attachment at all, so migration writes no defaults.
            assertTrue(vacio.datosAdjuntos().isEmpty());
            assertEquals(3, ambos.getAttached(NivelDeMob.NIVEL));
            assertFalse(ambos.hasAttached(VIEJO));
            level.setAttached(MigracionDeId.attachmentViejo("luna_de_sangre"), 5L);
            MigracionDeId.migrarMundos(partida.server);
            assertEquals(5L, level.getAttached(LunaDeSangre.NOCHE_ACTIVA));
            assertFalse(level.hasAttached(MigracionDeId.attachmentViejo("luna_de_sangre")));
            // Migrating the world moves the active-night value but must not create a
            // NOCHE_SORTEADA entry on any level.
            partida.server.getAllLevels().forEach(l -> assertFalse(l.hasAttached(LunaDeSangre.NOCHE_SORTEADA)));
        }
    }
}
