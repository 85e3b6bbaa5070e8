// Stand-in for Minecraft's container menu: the slots that a container screen shows.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    /** The main inventory in three rows from top, and the hotbar 58 pixels below them. */
    protected void addPlayerInventory(Inventory inventory, int top) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                slots.add(new Slot(inventory, 9 + row * 9 + column, 8 + column * 18, top + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            slots.add(new Slot(inventory, column, 8 + column * 18, top + 58));
        }
    }
}
