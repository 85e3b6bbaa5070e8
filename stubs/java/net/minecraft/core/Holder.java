// Stand-in for Minecraft's registry holder: a registered value with its key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public record Holder<T>(ResourceKey<T> key, T value) {
    public String getRegisteredName() {
        return key.identifier().toString();
    }
}
