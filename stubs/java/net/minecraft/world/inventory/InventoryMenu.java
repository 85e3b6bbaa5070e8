// Stand-in for the player's inventory menu (without armour and crafting slots).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public final class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        addPlayerInventory(inventory, 84);
    }
}
