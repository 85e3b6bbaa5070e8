// Stand-in for Minecraft's chest menu: the chest's rows above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public final class ChestMenu extends AbstractContainerMenu {
    private final int rows;

    public ChestMenu(Container chest, Inventory inventory) {
        // The row count is derived from the chest's size here, whereas Minecraft's chest menu is
        // given its row count.
        rows = chest.getContainerSize() / 9;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < 9; column++) {
                slots.add(new Slot(chest, row * 9 + column, 8 + column * 18, 18 + row * 18));
            }
        }
        addPlayerInventory(inventory, 31 + rows * 18);
    }

    public int getRowCount() {
        return rows;
    }
}
