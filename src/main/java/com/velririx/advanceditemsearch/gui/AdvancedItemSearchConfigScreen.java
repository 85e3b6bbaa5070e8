/*
 * Builds an in-game settings panel for two highlight colours, a highlight opacity and a
 * clear-filter-after-closing flag, and writes them through AdvancedItemSearchConfig.save only when
 * Done is pressed. The constructor copies opacity and the flag from the config. init() lays out
 * the widgets around a centred 300x222 panel, and each colour field's responder re-runs
 * validateFields, which switches Done on or off and sets the error line. extractRenderState draws
 * the panel, labels, live previews and error before the widgets. Cancel returns to the parent
 * without saving, and Reset only refills the widgets with defaults.
 */
package com.velririx.advanceditemsearch.gui;

import com.velririx.advanceditemsearch.config.AdvancedItemSearchConfig;

import java.util.Locale;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class AdvancedItemSearchConfigScreen extends Screen {
    private static final int PANEL_WIDTH = 300;
    private static final int PANEL_HEIGHT = 222;

    private final Screen parent;
    private EditBox fullMatchField;
    private EditBox partialMatchField;
    private Button doneButton;
    private Button clearFilterToggle;
    private OpacitySlider opacitySlider;
    /**
     * Opacity and the clear flag live in fields copied from the config once in the constructor, so
     * a re-run of init() keeps the edited values. The colour fields carry their text over likewise.
     */
    private int opacity;
    private boolean clearFilterAfterClosing;
    /**
     * Error line drawn below the panel while either colour field fails to parse; null means
     * nothing is drawn.
     */
    private Component error;

    public AdvancedItemSearchConfigScreen(final Screen parent) {
        super(Component.translatable("advanced_item_search.config.title"));
        this.parent = parent;
        opacity = AdvancedItemSearchConfig.get().highlightOpacity();
        clearFilterAfterClosing = AdvancedItemSearchConfig.get().clearFilterAfterClosing();
    }

    @Override
    protected void init() {
        // Centres the panel: on a 480x270 screen, left is (480-300)/2 = 90 and top is (270-222)/2
        // = 24. Every widget offset below is relative to these two values.
        final int left = (width - PANEL_WIDTH) / 2;
        final int top = (height - PANEL_HEIGHT) / 2;
        final AdvancedItemSearchConfig config = AdvancedItemSearchConfig.get();
        fullMatchField = colorField(left + 172, top + 43, fullMatchField, config.fullMatchColor());
        partialMatchField = colorField(left + 172, top + 75, partialMatchField, config.partialMatchColor());
        // The slider starts from the screen's own opacity field and writes each change back to it,
        // so the previews and the save read the same value.
        opacitySlider = addRenderableWidget(new OpacitySlider(
                left + 24, top + 111, 252, 20, opacity,
                value -> opacity = value));
        // The label has to be rebuilt after flipping the flag, because the button text is computed
        // from the flag only when it is set.
        clearFilterToggle = addRenderableWidget(Button.builder(clearFilterToggleText(), button -> {
            clearFilterAfterClosing = !clearFilterAfterClosing;
            button.setMessage(clearFilterToggleText());
        }).bounds(left + 24, top + 143, 252, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("advanced_item_search.config.reset"),
                button -> reset()).bounds(left + 24, top + 183, 78, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), button -> onClose())
                .bounds(left + 111, top + 183, 78, 20).build());
        doneButton = addRenderableWidget(Button.builder(Component.translatable("gui.done"),
                button -> saveAndClose()).bounds(left + 198, top + 183, 78, 20).build());
        // Runs once all widgets exist, so Done and the error line match the field text, including
        // invalid text kept from an earlier init().
        validateFields();
    }

    private EditBox colorField(final int x, final int y, final EditBox previous, final int color) {
        final EditBox field = addRenderableWidget(new EditBox(font, x, y, 92, 20, Component.empty()));
        // Seven characters fit a leading '#' plus six hex digits; parseColor also accepts the six
        // digits alone.
        field.setMaxLength(7);
        // A re-run of init() keeps the text of the field it replaces, valid or not.
        field.setValue(previous != null ? previous.getValue() : formatColor(color));
        // Registered after setValue, so the initial fill does not trigger validation; later edits,
        // including those made by reset(), do.
        field.setResponder(value -> validateFields());
        return field;
    }

    private void validateFields() {
        // Guards against calls made before init() has built the Done button.
        if (doneButton == null) {
            return;
        }
        final boolean valid = parseColor(fullMatchField.getValue()) >= 0
                && parseColor(partialMatchField.getValue()) >= 0;
        doneButton.active = valid;
        error = valid ? null : Component.translatable("advanced_item_search.config.invalid_color");
    }

    /**
     * Restores defaults in the widgets only; nothing is saved until Done. The setValue calls fire
     * the responders, so Done is re-enabled and the error is cleared.
     */
    private void reset() {
        fullMatchField.setValue(formatColor(AdvancedItemSearchConfig.DEFAULT_FULL_MATCH_COLOR));
        partialMatchField.setValue(formatColor(AdvancedItemSearchConfig.DEFAULT_PARTIAL_MATCH_COLOR));
        opacity = AdvancedItemSearchConfig.DEFAULT_OPACITY;
        // setPercentage also updates the slider label and calls applyValue, which writes the same
        // value back to opacity through the listener.
        opacitySlider.setPercentage(opacity);
        clearFilterAfterClosing = AdvancedItemSearchConfig.DEFAULT_CLEAR_FILTER_AFTER_CLOSING;
        clearFilterToggle.setMessage(clearFilterToggleText());
    }

    private void saveAndClose() {
        final int fullColor = parseColor(fullMatchField.getValue());
        final int partialColor = parseColor(partialMatchField.getValue());
        // Done is disabled while a field is invalid, but the check is repeated here so an
        // unparsable value never reaches save.
        if (fullColor < 0 || partialColor < 0) {
            validateFields();
            return;
        }
        AdvancedItemSearchConfig.save(fullColor, partialColor, opacity, clearFilterAfterClosing);
        onClose();
    }

    private Component clearFilterToggleText() {
        final Component state = Component.translatable(clearFilterAfterClosing
                ? "advanced_item_search.config.enabled"
                : "advanced_item_search.config.disabled");
        return Component.translatable("advanced_item_search.config.clear_filter_after_closing", state);
    }

    @Override
    public void onClose() {
        // Used by both Cancel and Done; it only switches back to the parent screen, so any edits
        // not yet saved are dropped.
        if (minecraft != null) {
            minecraft.gui.setScreen(parent);
        }
    }

    @Override
    public void extractRenderState(final GuiGraphicsExtractor context, final int mouseX, final int mouseY,
                                   final float delta) {
        // The dimmed background, panel, texts and previews are drawn before super, so the widgets
        // end up on top of them.
        context.fill(0, 0, width, height, 0x88000000);
        final int left = (width - PANEL_WIDTH) / 2;
        final int top = (height - PANEL_HEIGHT) / 2;
        context.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xF0101010);
        context.outline(left, top, PANEL_WIDTH, PANEL_HEIGHT, 0xFF8A8A8A);
        context.centeredText(font, title, width / 2, top + 14, 0xFFFFFFFF);

        context.text(font, Component.translatable("advanced_item_search.config.full_match"), left + 24, top + 49, 0xFFE0E0E0);
        context.text(font, Component.translatable("advanced_item_search.config.partial_match"), left + 24, top + 81, 0xFFE0E0E0);
        // Each frame, the previews follow the field text and the current slider opacity; an
        // invalid field yields -1, and drawPreview then draws nothing.
        drawPreview(context, left + 270, top + 45, parseColor(fullMatchField.getValue()));
        drawPreview(context, left + 270, top + 77, parseColor(partialMatchField.getValue()));
        if (error != null) {
            context.centeredText(font, error, width / 2, top + 171, 0xFFFF7777);
        }
        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    private void drawPreview(final GuiGraphicsExtractor context, final int x, final int y, final int rgb) {
        if (rgb < 0) {
            return;
        }
        // Fill alpha maps the 0-100 opacity onto 0-255, and the border alpha scales that by
        // 221/102, capped at 255. Opacity 40 gives a fill of 102 and a border of 221; opacity 50
        // gives 128 and 277, which is capped to 255.
        final int alpha = Math.round(opacity * 255.0F / 100.0F);
        final int borderAlpha = Math.min(255,
                Math.round(alpha * 221.0F
                        / 102.0F));
        context.fill(x, y, x + 16, y + 16, alpha << 24 | rgb);
        context.outline(x, y, 16, 16, borderAlpha << 24 | rgb);
    }

    /**
     * Returns the RGB value of six hex digits with an optional leading '#'. It returns -1 when the
     * length after '#' is not six or Integer.parseInt rejects the text: "#FF8000" gives 0xFF8000,
     * and "FF80" gives -1.
     */
    private static int parseColor(final String value) {
        final String hex = value.startsWith("#") ? value.substring(1) : value;
        if (hex.length() != 6) {
            return -1;
        }
        try {
            return Integer.parseInt(hex, 16);
        } catch (final NumberFormatException exception) {
            return -1;
        }
    }

    private static String formatColor(final int color) {
        // Upper-case and zero-padded to six digits, with Locale.ROOT so the output does not vary
        // with the user's locale: 0x00FF80 becomes "#00FF80".
        return String.format(Locale.ROOT, "#%06X", color);
    }

    /**
     * Slider over the 0-100 opacity. The base class keeps value in 0.0-1.0, and percentage()
     * converts it back to a whole percent.
     */
    private static final class OpacitySlider extends AbstractSliderButton {
        private final IntConsumer listener;

        private OpacitySlider(final int x, final int y, final int width, final int height,
                              final int opacity, final IntConsumer listener) {
            super(x, y, width, height, Component.empty(), opacity / 100.0D);
            this.listener = listener;
            // Sets the label at construction, before any drag has happened.
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable("advanced_item_search.config.opacity", percentage()));
        }

        @Override
        protected void applyValue() {
            // Called by the base slider when its value changes, and by setPercentage; it reports
            // the rounded percentage to the screen.
            listener.accept(percentage());
        }

        private int percentage() {
            // Rounds rather than truncates, so a value of 0.756 reports 76 rather than 75.
            return (int) Math.round(value * 100.0D);
        }

        private void setPercentage(final int percentage) {
            // Clamps out-of-range input: 150 becomes 1.0 and -5 becomes 0.0.
            value = Math.clamp(percentage, 0, 100) / 100.0D;
            updateMessage();
            applyValue();
        }
    }
}
