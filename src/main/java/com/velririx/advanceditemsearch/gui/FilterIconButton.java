/*
 * Draws an 18x18 button whose icon is three centred bars, 10, 6 and 2 pixels wide, tinted on each
 * frame according to the State returned by the supplier given at construction. The caller's
 * OnPress runs on click, and the button keeps no match state of its own.
 */
package com.velririx.advanceditemsearch.gui;

import com.velririx.advanceditemsearch.config.AdvancedItemSearchConfig;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public final class FilterIconButton extends Button {
    private final Supplier<State> state;

    public FilterIconButton(final int x, final int y, final OnPress onPress, final Supplier<State> state) {
        super(x, y, 18, 18, Component.translatable("advanced_item_search.filter"), onPress, DEFAULT_NARRATION);
        this.state = state;
        setTooltip(Tooltip.create(Component.translatable("advanced_item_search.filter")));
    }

    @Override
    protected void extractContents(final GuiGraphicsExtractor context, final int mouseX, final int mouseY, final float delta) {
        // Hover or focus adds a translucent backdrop; in the INACTIVE state it also brightens the
        // icon.
        if (isHovered() || isFocused()) {
            context.fill(getX(), getY(), getRight(), getBottom(), 0x66383838);
        }
        final int color = switch (state.get()) {
            case INACTIVE -> isHovered() || isFocused() ? 0xFFFFFFFF : 0xFFC0C0C0;
            case NO_MATCH -> 0xFFFF6666;
            // Setting the top byte to 0xFF keeps the bars opaque, whatever alpha bits the
            // configured colour holds.
            case PARTIAL_MATCH -> 0xFF000000 | AdvancedItemSearchConfig.get().partialMatchColor();
            case FULL_MATCH -> 0xFF000000 | AdvancedItemSearchConfig.get().fullMatchColor();
        };
        final int centerX = getX() + getWidth() / 2;
        context.fill(centerX - 5, getY() + 5, centerX + 5, getY() + 7, color);
        context.fill(centerX - 3, getY() + 8, centerX + 3, getY() + 10, color);
        context.fill(centerX - 1, getY() + 11, centerX + 1, getY() + 13, color);
    }

    public enum State {
        INACTIVE,
        NO_MATCH,
        PARTIAL_MATCH,
        FULL_MATCH
    }
}
