// Stand-in for Minecraft's client level: only its registries, whose enchantment registry holds a
// dozen vanilla enchantments with their highest levels.
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ClientLevel {
    /** Each enchantment's id and highest level, in registration order. */
    private static final String[] ENCHANTMENTS = {
            "protection 4", "sharpness 5", "smite 5", "bane_of_arthropods 5", "knockback 2", "fire_aspect 2",
            "looting 3", "sweeping_edge 3", "efficiency 5", "silk_touch 1", "unbreaking 3", "fortune 3", "mending 1"};

    private final RegistryAccess registryAccess;

    public ClientLevel() {
        Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT);
        for (String entry : ENCHANTMENTS) {
            String[] idAndLevel = entry.split(" ");
            enchantments.register(Identifier.parse(idAndLevel[0]), new Enchantment(
                    Component.translatable("enchantment.minecraft." + idAndLevel[0]), Integer.parseInt(idAndLevel[1])));
        }
        registryAccess = new RegistryAccess(Map.of(Registries.ENCHANTMENT, enchantments));
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
