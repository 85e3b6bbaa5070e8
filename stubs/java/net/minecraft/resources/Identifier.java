// Stand-in for Minecraft's namespaced id, such as minecraft:diamond_sword.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    /** Reads "namespace:path"; without a colon the namespace is minecraft. */
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
