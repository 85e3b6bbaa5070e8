// Stand-in for Minecraft's registry key: the registry's id and the entry's id.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier registry, Identifier identifier) {
}
