// Stand-in for Jade: what a plug-in registers on the client.
package snownee.jade.api;

import net.minecraft.resources.Identifier;

import snownee.jade.api.config.ConfigIcon;

public interface IWailaClientRegistration {
    void addConfig(Identifier key, ConfigIcon icon, float defaultValue, float min, float max, boolean slider);

    void addRayTraceCallback(JadeRayTraceCallback callback);
}
