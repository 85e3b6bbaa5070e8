// Stand-in for Minecraft's container screen: a panel of slots, centred; each slot is drawn through
// extractSlot, and the hovered slot's item gets its tooltip from getTooltipFromContainerItem.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
        // Only the title is labelled here, while Minecraft's container screen also draws the
        // player inventory label.
        context.text(font, title, leftPos + 8, topPos + 6, 0xFF404040);
        super.extractRenderState(context, mouseX, mouseY, delta);
        hoveredSlot = menu.slots.stream()
                .filter(slot -> mouseX >= leftPos + slot.x && mouseX < leftPos + slot.x + 16
                        && mouseY >= topPos + slot.y && mouseY < topPos + slot.y + 16)
                .findFirst().orElse(null);
        // Slot positions are relative to the panel.
        context.pose().pushMatrix();
        context.pose().translate(leftPos, topPos);
        for (Slot slot : menu.slots) {
            extractSlot(context, slot, mouseX, mouseY);
        }
        context.pose().popMatrix();
        if (hoveredSlot != null && hoveredSlot.hasItem()) {
            context.setTooltipForNextFrame(getTooltipFromContainerItem(hoveredSlot.getItem()));
        }
    }

    protected void extractSlot(GuiGraphicsExtractor context, Slot slot, int mouseX, int mouseY) {
        context.item(slot.getItem(), slot.x, slot.y);
        context.itemDecorations(font, slot.getItem(), slot.x, slot.y);
    }

    /** The item's name, then one line per enchantment. */
    protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
        // Minecraft's item tooltip has more lines than these, such as lore and, with advanced
        // tooltips, the item id.
        List<Component> lines = new ArrayList<>();
        lines.add(stack.getHoverName());
        EnchantmentHelper.getEnchantmentsForCrafting(stack).entrySet()
                .forEach(entry -> lines.add(Enchantment.getFullname(entry.getKey(), entry.getIntValue())));
        return lines;
    }
}
