// Stand-in for Minecraft: a namespaced id such as minecraft:zombie.
package net.minecraft.resources;

public record Identifier(String namespace, String path) implements Comparable<Identifier> {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    /**
     * Performs no validation: Minecraft throws on characters not allowed in a namespace or path,
     * but this stub accepts any text.
     */
    public static Identifier parse(String texto) {
        int dos = texto.indexOf(':');
        return dos < 0 ? withDefaultNamespace(texto) : new Identifier(texto.substring(0, dos), texto.substring(dos + 1));
    }

    public Identifier withPath(String otra) {
        return new Identifier(namespace, otra);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    public String toLanguageKey(String tipo) {
        return tipo + "." + namespace + "." + path.replace('/', '.');
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public int compareTo(Identifier otro) {
        return toString().compareTo(otro.toString());
    }
}
