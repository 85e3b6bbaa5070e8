/*
 * Adds the item filter to container screens, reading it from the shared static
 * ContainerFilterSession. After init it adds the filter icon, which opens ItemFilterScreen, and a
 * Clear button when a filter is already active. On each frame the icon asks
 * advancedItemSearch$getFilterIconState for its colour, and after each slot is drawn, a matching
 * item gets a tinted overlay and outline. When a tooltip is built, matched enchantment lines turn
 * green, and for partial matches the missing filters are inserted in red after the enchantment
 * lines. Slots belonging to the player's Inventory are left out of all three checks.
 */
package com.velririx.advanceditemsearch.mixin;

import com.velririx.advanceditemsearch.config.AdvancedItemSearchConfig;
import com.velririx.advanceditemsearch.filter.ContainerFilterSession;
import com.velririx.advanceditemsearch.filter.ItemFilterMatcher;
import com.velririx.advanceditemsearch.gui.FilterIconButton;
import com.velririx.advanceditemsearch.gui.ItemFilterScreen;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractContainerScreen.class)
public abstract class HandledScreenMixin extends Screen {
    /**
     * Shadowed from the container screen: the GUI position, the slot under the mouse, and the menu
     * whose slots are scanned.
     */
    @Shadow protected int leftPos;
    @Shadow protected int topPos;
    @Shadow protected Slot hoveredSlot;
    @Shadow @Final protected AbstractContainerMenu menu;

    protected HandledScreenMixin(final Component title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void advancedItemSearch$addFilterButton(final CallbackInfo ci) {
        // The player inventory and creative screens get no button; every other container screen
        // does.
        if ((Object) this instanceof InventoryScreen || (Object) this instanceof CreativeModeInventoryScreen) {
            return;
        }
        final int x = leftPos;
        // Places the button 20 pixels above the GUI, but never closer than 3 pixels to the screen
        // top: topPos 10 gives max(3, -10) = 3.
        final int y = Math.max(3, topPos - 20);
        // Opens the filter screen with this screen as parent, the current session filter, and
        // ContainerFilterSession::set as the callback it is given.
        addRenderableWidget(new FilterIconButton(x, y,
                button -> Minecraft.getInstance().gui.setScreen(new ItemFilterScreen(
                        this,
                        ContainerFilterSession.get(),
                        ContainerFilterSession::set)),
                this::advancedItemSearch$getFilterIconState));
        // Decided at init time only: the Clear button exists if a filter was active when the
        // screen was built. Clicking it clears the session and hides the button instead of
        // rebuilding the screen.
        if (ContainerFilterSession.get().isActive()) {
            addRenderableWidget(Button.builder(Component.translatable("advanced_item_search.clear_filter"),
                    button -> {
                        ContainerFilterSession.clear();
                        button.visible = false;
                    }).bounds(x + 20, y, 76, 18).build());
        }
    }

    @Unique
    private FilterIconButton.State advancedItemSearch$getFilterIconState() {
        if (!ContainerFilterSession.get().isActive()) {
            return FilterIconButton.State.INACTIVE;
        }
        boolean partial = false;
        for (final Slot slot : menu.slots) {
            if (slot.container instanceof Inventory || !slot.hasItem()) {
                continue;
            }
            final ItemFilterMatcher.MatchResult result = ItemFilterMatcher.evaluate(slot.getItem(),
                    ContainerFilterSession.get());
            if (result == ItemFilterMatcher.MatchResult.FULL) {
                return FilterIconButton.State.FULL_MATCH;
            }
            if (result == ItemFilterMatcher.MatchResult.PARTIAL) {
                partial = true;
            }
        }
        return partial ? FilterIconButton.State.PARTIAL_MATCH : FilterIconButton.State.NO_MATCH;
    }

    @Inject(method = "extractSlot", at = @At("TAIL"))
    private void advancedItemSearch$highlightMatchingSlot(final GuiGraphicsExtractor context,
                                                          final Slot slot, final int mouseX,
                                                          final int mouseY, final CallbackInfo ci) {
        if (slot.container instanceof Inventory || !slot.hasItem()) {
            return;
        }
        // Injected at the tail of slot drawing, so the overlay covers the item that was already
        // drawn. Any result other than FULL or PARTIAL leaves the slot untouched.
        final ItemFilterMatcher.MatchResult result = ItemFilterMatcher.evaluate(slot.getItem(),
                ContainerFilterSession.get());
        final var config = AdvancedItemSearchConfig.get();
        if (result == ItemFilterMatcher.MatchResult.FULL) {
            context.fill(slot.x, slot.y, slot.x + 16, slot.y + 16,
                    config.overlayColor(config.fullMatchColor()));
            context.outline(slot.x, slot.y, 16, 16, config.borderColor(config.fullMatchColor()));
        } else if (result == ItemFilterMatcher.MatchResult.PARTIAL) {
            context.fill(slot.x, slot.y, slot.x + 16, slot.y + 16,
                    config.overlayColor(config.partialMatchColor()));
            context.outline(slot.x, slot.y, 16, 16, config.borderColor(config.partialMatchColor()));
        }
    }

    @Inject(method = "getTooltipFromContainerItem", at = @At("RETURN"), cancellable = true)
    private void advancedItemSearch$appendMissingFilters(final ItemStack stack,
                                                         final CallbackInfoReturnable<List<Component>> cir) {
        // Returns without changes when there is no hovered slot or when the slot belongs to the
        // player's inventory.
        if (hoveredSlot == null || hoveredSlot.container instanceof Inventory) {
            return;
        }
        final var evaluation = ItemFilterMatcher.inspect(stack, ContainerFilterSession.get());
        // Works on a copy, so the list returned by the original method is left alone unless
        // setReturnValue replaces it.
        final List<Component> tooltip = new ArrayList<>(cir.getReturnValue());
        if (evaluation.result() == ItemFilterMatcher.MatchResult.FULL
                || evaluation.result() == ItemFilterMatcher.MatchResult.PARTIAL) {
            final Set<String> matchedEnchantments = ItemFilterMatcher.getMatchedEnchantmentTooltipLines(stack,
                    ContainerFilterSession.get());
            // Lines are matched by their plain string, so any line whose text equals a matched
            // enchantment line turns green, wherever it sits.
            for (int i = 0; i < tooltip.size(); i++) {
                if (matchedEnchantments.contains(tooltip.get(i).getString())) {
                    tooltip.set(i, tooltip.get(i).copy().withStyle(ChatFormatting.GREEN));
                }
            }
        }
        // A full match needs only the green lines.
        if (evaluation.result() == ItemFilterMatcher.MatchResult.FULL) {
            cir.setReturnValue(tooltip);
            return;
        }
        // Any result other than PARTIAL, or a partial match with no missing filters, keeps the
        // original tooltip.
        if (evaluation.result() != ItemFilterMatcher.MatchResult.PARTIAL
                || evaluation.missingFilters().isEmpty()) {
            return;
        }
        final List<Component> lines = new ArrayList<>();
        for (final var missingFilter : evaluation.missingFilters()) {
            Component line = missingFilter.description().copy().withStyle(ChatFormatting.RED);
            // Enchantment filters get a red '× ' prefix; other filter types show only their red
            // description.
            if (missingFilter.type() == ItemFilterMatcher.FilterType.ENCHANTMENT) {
                line = Component.literal("× ").withStyle(ChatFormatting.RED).append(line);
            }
            lines.add(line);
        }
        // The missing-filter lines are inserted directly after the last enchantment line.
        int insertIndex = advancedItemSearch$enchantmentEndIndex(tooltip, stack);
        tooltip.addAll(insertIndex, lines);
        cir.setReturnValue(tooltip);
    }

    /**
     * Finds the insert position: one past the last line whose text equals a full enchantment name
     * of the stack. Index 0 is never checked, so with no enchantment line the result is 1. For
     * example, [name, Sharpness V, Unbreaking III, lore] gives 3, and an empty tooltip gives
     * min(1, 0) = 0.
     */
    private static int advancedItemSearch$enchantmentEndIndex(final List<Component> tooltip, final ItemStack stack) {
        final Set<String> enchantmentLines = new HashSet<>();
        for (final Object2IntMap.Entry<Holder<Enchantment>> entry : EnchantmentHelper
                .getEnchantmentsForCrafting(stack).entrySet()) {
            enchantmentLines.add(Enchantment
                    .getFullname(entry.getKey(), entry.getIntValue()).getString());
        }
        int lastEnchantmentIndex = 0;
        for (int i = 1; i < tooltip.size(); i++) {
            if (enchantmentLines.contains(tooltip.get(i).getString())) {
                lastEnchantmentIndex = i;
            }
        }
        return Math.min(lastEnchantmentIndex + 1, tooltip.size());
    }
}
