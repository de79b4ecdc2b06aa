// Stand-in for Jade: its configuration: the plug-ins' options and the extended reach (default 0).
package snownee.jade.api.config;

import java.util.HashMap;

import net.minecraft.resources.Identifier;

public final class IWailaConfig {
    private static final IWailaConfig INSTANCIA = new IWailaConfig();
    private final IPluginConfig plugin = new IPluginConfig();

    public static IWailaConfig get() {
        return INSTANCIA;
    }

    public IPluginConfig plugin() {
        return plugin;
    }

    public IConfigGeneral general() {
        // Extended reach is fixed at 0 here, whereas Jade reads it from the user's configuration.
        return new IConfigGeneral(0);
    }

    public static final class IPluginConfig extends HashMap<Identifier, Float> {
        public float getFloat(Identifier clave) {
            return getOrDefault(clave, 0F);
        }

        public void set(Identifier clave, float valor) {
            put(clave, valor);
        }
    }

    public record IConfigGeneral(float getExtendedReach) {
    }
}
