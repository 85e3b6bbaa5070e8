// Stand-in for Minecraft's built-in registries: the item registry, filled by Items.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM =
            new Registry<>(new ResourceKey<>(Identifier.parse("root"), Identifier.parse("item")));

    private BuiltInRegistries() {
    }
}
