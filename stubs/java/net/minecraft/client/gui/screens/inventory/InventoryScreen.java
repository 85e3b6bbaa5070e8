// Stand-in for Minecraft's player inventory screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    public InventoryScreen(Inventory inventory) {
        // Minecraft's screen takes the player and reuses that player's own inventory menu, rather
        // than building a new menu.
        super(new InventoryMenu(inventory), Component.translatable("container.inventory"));
    }
}
