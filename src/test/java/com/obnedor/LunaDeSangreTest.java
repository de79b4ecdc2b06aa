/*
 * Checks the blood moon event end to end through a Partida. Each test opens a server with one
 * player, moves time with /time set and /tick step, and asserts on the text the server printed for
 * those commands, such as titles, boss bars and action bars. Settings are swapped mid-game with
 * configurar, which rewrites the config file and reloads it, so the tests also cover what happens
 * when a setting changes while a night is already in progress. The last test also reads the client
 * side through LunaDeSangreCliente to show the effect comes back after a reconnect.
 */
package com.obnedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obnedor.client.LunaDeSangreCliente;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

class LunaDeSangreTest {

    @Test
    void elSorteoTiraUnaSolaVezPorNocheYSoloConLunaLlena() {
        try (Partida partida = new Partida()) {
            // Time 13000 on day 0 is night, so the 20 ticks below hold that night's single roll,
            // and with chance 0 it fails.
            partida.configurar("{\"lunaDeSangre\": {\"chance\": 0}}");
            partida.correr("/time set 13000");
            partida.correr("/tick step 20");
            // The night was rolled with chance 0: a chance of 1 later the same night rolls nothing.
            partida.configurar("{\"lunaDeSangre\": {\"chance\": 1}}");
            assertFalse(partida.correr("/tick step 20").contains("Blood Moon"));
            // Night 1 has no full moon; night 8 has one, and the roll starts it.
            partida.correr("/time set 37000");
            assertFalse(partida.correr("/tick step 20").contains("Blood Moon"));
            // 8 * 24000 + 13000 = 205000, which is tick 13000 of day 8 and the same moon phase as
            // day 0 in the eight-phase cycle. The chance is still 1 from the earlier configurar
            // call.
            partida.correr("/time set " + (8 * 24000 + 13000));
            assertTrue(partida.correr("/tick step 20").contains("[title] Blood Moon"));
        }
    }

    @Test
    void elComandoLaEmpiezaDeNocheYSumaNivelesHastaElAmanecer() {
        try (Partida partida = new Partida()) {
            // The world is not at night yet, so the command prints only this refusal and starts
            // nothing.
            assertEquals("The blood moon can only start at night in the Overworld", partida.correr("/bloodmoon evento luna_de_sangre"));
            // 24000 + 14000 = 38000, which is tick 14000 of day 1.
            partida.correr("/time set " + (24000 + 14000));
            String inicio = partida.correr("/bloodmoon evento luna_de_sangre");
            assertTrue(inicio.contains("[title] Blood Moon") && inicio.contains("[boss bar] Blood Moon (red, notched_10"), inicio);
            assertTrue(partida.correr("/bloodmoon zona").contains("Blood moon: +10 levels"));
            // 2 * 24000 + 1000 = 49000 is the morning of day 2, past dawn, so the next tick step
            // must end the event and remove its boss bar.
            partida.correr("/time set " + (2 * 24000 + 1000));
            String fin = partida.correr("/tick step 20");
            assertTrue(fin.contains("[boss bar removed] Blood Moon") && fin.contains("[action bar] The blood moon is over"), fin);
            assertFalse(partida.correr("/bloodmoon zona").contains("Blood moon"));
        }
    }

    @Test
    void apagarlaEnLaConfiguracionLaTermina() {
        try (Partida partida = new Partida()) {
            partida.correr("/time set 14000");
            partida.correr("/bloodmoon evento luna_de_sangre");
            // Turning the feature off while a night is active ends it within the next ticks
            // instead of waiting for dawn.
            partida.configurar("{\"lunaDeSangre\": {\"activa\": false}}");
            assertTrue(partida.correr("/tick step 20").contains("The blood moon is over"));
        }
    }

    @Test
    void losMonstruosNaturalesTraenCompaniaDeSuTipoYNivel() {
        try (Partida partida = new Partida()) {
            // chanceDeCampeon 0 keeps champions out of the count, and chanceDeCompania 1 makes
            // every natural spawn bring a companion.
            partida.configurar("{\"chanceDeCampeon\": 0, \"lunaDeSangre\": {\"chanceDeCompania\": 1}}");
            partida.correr("/time set 14000");
            partida.correr("/bloodmoon evento luna_de_sangre");
            partida.correr("/tick step 41");
            List<Mob> mobs = partida.server.overworld().entidades().stream()
                    .filter(Mob.class::isInstance).map(Mob.class::cast).toList();
            // Two natural spawns, each followed one tick later by a companion of its type and level.
            assertEquals(4, mobs.size());
            // Grouping by type plus level and requiring every group size to be even shows that
            // each mob has a partner of the same type and level.
            assertTrue(mobs.stream().collect(Collectors.groupingBy(m -> m.getType() + "/" + NivelDeMob.nivel(m), Collectors.counting()))
                    .values().stream().allMatch(n -> n % 2 == 0));
        }
    }

    @Test
    void elClienteSeEnteraYVuelveASaberloAlReconectarse() {
        try (Partida partida = new Partida()) {
            partida.correr("/time set 14000");
            partida.correr("/bloodmoon evento luna_de_sangre");
            partida.correr("/tick step 20");
            assertTrue(LunaDeSangreCliente.intensidad(1) > 0);
            // The client leaves (its red resets) and the same player joins again.
            ServerPlayer viejo = partida.jugador();
            // Disconnecting the client clears its local intensity at once, which the assertion
            // below checks before the player rejoins.
            net.minecraft.client.Minecraft.getInstance().desconectar();
            partida.server.quitar(viejo);
            assertEquals(0, LunaDeSangreCliente.intensidad(1));
            // The new ServerPlayer reuses the old name and, below, the old UUID, so the server
            // sees the same player coming back.
            ServerPlayer nuevo = new ServerPlayer(partida.server, partida.server.overworld(), viejo.getScoreboardName(),
                    new ClientInformation("en_us"), 4);
            nuevo.setUUID(viejo.getUUID());
            partida.server.unir(nuevo);
            // The client enters a fresh ClientLevel that reads the server's world clock, so it
            // must learn again during the next 20 ticks that the blood moon is active.
            net.minecraft.client.Minecraft.getInstance().entrar(new net.minecraft.client.multiplayer.ClientLevel(partida.server::relojDelMundo));
            partida.correr("/tick step 20");
            assertTrue(LunaDeSangreCliente.intensidad(1) > 0);
        }
    }
}
