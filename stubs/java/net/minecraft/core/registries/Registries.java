// Stand-in for Minecraft's registry keys: the one the mod looks up in the level.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

public final class Registries {
    public static final ResourceKey<Registry<Enchantment>> ENCHANTMENT =
            new ResourceKey<>(Identifier.parse("root"), Identifier.parse("enchantment"));

    private Registries() {
    }
}
