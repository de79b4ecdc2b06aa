// Stand-in for Jade: the icon of a config option.
package snownee.jade.api.config;

public record ConfigIcon(String nombre) {
    public static ConfigIcon none() {
        return new ConfigIcon("none");
    }
}
