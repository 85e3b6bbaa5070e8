// Stand-in for the player's inventory: slots 0-8 are the hotbar, 9-35 the main inventory.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public final class Inventory extends SimpleContainer {
    public Inventory() {
        super(36);
    }
}
