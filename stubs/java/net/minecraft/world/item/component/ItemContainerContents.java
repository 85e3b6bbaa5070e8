// Stand-in for Minecraft's container contents component, as a shulker box item holds them.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

public final class ItemContainerContents {
    private final List<ItemStack> items;

    private ItemContainerContents(List<ItemStack> items) {
        this.items = items;
    }

    public static ItemContainerContents fromItems(List<ItemStack> items) {
        return new ItemContainerContents(items.stream().map(ItemStack::copy).toList());
    }

    /** Copies the stacks into the first slots of the list. */
    public void copyInto(List<ItemStack> slots) {
        for (int i = 0; i < items.size() && i < slots.size(); i++) {
            slots.set(i, items.get(i).copy());
        }
    }

    public Stream<ItemStack> nonEmptyItemCopyStream() {
        return items.stream().filter(stack -> !stack.isEmpty()).map(ItemStack::copy);
    }
}
