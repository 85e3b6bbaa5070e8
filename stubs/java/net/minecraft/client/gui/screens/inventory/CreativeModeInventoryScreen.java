// Stand-in for Minecraft's creative inventory screen (its inventory tab, without the item tabs).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    public CreativeModeInventoryScreen(Inventory inventory) {
        super(new InventoryMenu(inventory), Component.translatable("container.creative"));
    }
}
