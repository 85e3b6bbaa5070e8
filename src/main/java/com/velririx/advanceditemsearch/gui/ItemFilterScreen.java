/*
 * Runs a client-side dialog where the player builds item search criteria: a left panel of input
 * rows for name, enchantment, durability, item ID and minimum count, and a right panel listing the
 * filters already confirmed. Each ✓ button copies one input into a "confirmed" field, and
 * getAddedFilters rebuilds the right-hand list from those fields every time it is asked. The list
 * drives rendering, hit-testing and removal. Apply hands only the confirmed values to the callback
 * and returns to the parent screen; Clear hands over FilterCriteria.EMPTY instead. The enchantment
 * input has a searchable, scrollable dropdown built from the world's enchantment registry, driven
 * by mouse and keyboard.
 */
package com.velririx.advanceditemsearch.gui;

import com.velririx.advanceditemsearch.filter.DurabilityFilter;
import com.velririx.advanceditemsearch.filter.EnchantmentRequirement;
import com.velririx.advanceditemsearch.filter.FilterCriteria;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;

public final class ItemFilterScreen extends Screen {
    /**
     * Layout constants in GUI pixels; TOTAL_WIDTH is 262 + 6 + 132 = 400, the width that both
     * panels side by side are centered on.
     */
    private static final int PANEL_WIDTH = 262;
    private static final int PANEL_HEIGHT = 236;
    private static final int FILTERS_PANEL_WIDTH = 132;
    private static final int PANEL_GAP = 6;
    private static final int TOTAL_WIDTH = PANEL_WIDTH + PANEL_GAP + FILTERS_PANEL_WIDTH;
    private static final int MAX_VISIBLE_ENCHANTMENTS = 8;
    /**
     * Row height shared by dropdown rows and filter-list rows; click handling divides by it to
     * find the row under the mouse.
     */
    private static final int SUGGESTION_HEIGHT = 14;
    private static final int SUGGESTION_WIDTH = 154;
    private static final int MAX_VISIBLE_ADDED_FILTERS = 14;
    private static final ItemStack ENCHANTED_BOOK_ICON = new ItemStack(Items.ENCHANTED_BOOK);
    private static final ItemStack NAME_TAG_ICON = new ItemStack(Items.NAME_TAG);
    private static final ItemStack CLOCK_ICON = new ItemStack(Items.CLOCK);
    private static final ItemStack ITEM_ID_ICON = new ItemStack(Items.COMPASS);

    private final Screen parent;
    private final FilterCriteria initial;
    private final Consumer<FilterCriteria> onApply;
    private EditBox nameField;
    private EditBox enchantmentField;
    private EditBox levelField;
    private EditBox itemIdField;
    private EditBox minimumCountField;
    private Button durabilityButton;
    /**
     * Value currently shown on the durability button; it only reaches confirmedDurability when its
     * ✓ is pressed.
     */
    private DurabilityFilter durability;
    /**
     * Confirmed values are what getAddedFilters lists and what apply() sends, so text typed but
     * not confirmed is never applied.
     */
    private String confirmedName;
    private DurabilityFilter confirmedDurability;
    private String confirmedItemId;
    private int confirmedMinimumCount;
    private ItemStack durabilityIcon;
    /**
     * Validation message drawn under the inputs; each successful confirm or enchantment add sets
     * it back to null.
     */
    private Component error;
    private final List<EnchantmentOption> allEnchantments = new ArrayList<>();
    /**
     * Enchantments matching the current query, in display order; selectedSuggestion and
     * suggestionScroll index into this list, and selectedSuggestion is -1 when it is empty.
     */
    private List<EnchantmentOption> filteredEnchantments = List.of();
    private int suggestionScroll;
    private int selectedSuggestion;
    private boolean showEnchantments;
    /**
     * Set while the code itself writes to the enchantment field, so the field's responder ignores
     * that change.
     */
    private boolean choosingEnchantment;
    /**
     * Registry ID of the suggestion picked from the dropdown; typing clears it, so the raw field
     * text is used as the query instead.
     */
    private String chosenEnchantmentId;
    private final List<EnchantmentRequirement> enchantmentRequirements = new ArrayList<>();
    private int addedFilterScroll;

    public ItemFilterScreen(Screen parent, FilterCriteria initial, Consumer<FilterCriteria> onApply) {
        super(Component.translatable("advanced_item_search.title"));
        this.parent = parent;
        this.initial = initial;
        this.onApply = onApply;
        // Both the pending and the confirmed values start from the incoming criteria, so reopening
        // the screen shows the earlier filters already listed.
        durability = initial.durability();
        confirmedName = initial.name();
        confirmedDurability = initial.durability();
        confirmedItemId = initial.itemId();
        confirmedMinimumCount = initial.minimumCount();
        enchantmentRequirements.addAll(initial.enchantments());
        updateDurabilityIcon();
    }

    @Override
    protected void init() {
        // Widgets are laid out relative to the centered panel, with fields at a fixed x offset of
        // 96 and each row 28 to 30 pixels below the previous one.
        int left = mainPanelLeft();
        int top = (this.height - PANEL_HEIGHT) / 2;
        int fieldX = left + 96;

        nameField = this.textField(nameField, fieldX, top + 36, 126, initial.name());
        this.addConfirmButton(fieldX + 130, top + 36, this::confirmName);

        enchantmentField = this.textField(enchantmentField, fieldX, top + 64, 70, "");
        levelField = this.textField(levelField, fieldX + 74, top + 64, 38, "");
        levelField.setHint(Component.translatable("advanced_item_search.level"));
        this.addRenderableWidget(Button.builder(Component.literal("✓"), button -> this.addPendingEnchantment())
                .bounds(fieldX + 116, top + 64, 38, 20)
                .tooltip(Tooltip.create(Component.translatable("advanced_item_search.add_enchantment")))
                .build());
        // The registry is loaded before the first updateEnchantments call, so the initial filtered
        // list is built from real entries.
        this.loadEnchantments();
        // Only typing by the user reopens and refilters the dropdown; setValue calls made by
        // chooseEnchantment and addPendingEnchantment are guarded by choosingEnchantment.
        enchantmentField.setResponder(value -> {
            if (!choosingEnchantment) {
                chosenEnchantmentId = null;
                updateEnchantments(value);
                showEnchantments = true;
            }
        });
        updateEnchantments(enchantmentField.getValue());

        durabilityButton = this.addRenderableWidget(Button.builder(durabilityText(), button -> cycleDurability())
                .bounds(fieldX, top + 94, 126, 20)
                .build());
        this.addConfirmButton(fieldX + 130, top + 94, this::confirmDurability);

        itemIdField = this.textField(itemIdField, fieldX, top + 124, 126, initial.itemId());
        this.addConfirmButton(fieldX + 130, top + 124, this::confirmItemId);

        // A minimum count of 0 means no count filter, so the field starts empty rather than
        // showing "0".
        minimumCountField = this.textField(
                minimumCountField,
                fieldX,
                top + 154,
                64,
                initial.minimumCount() == 0 ? "" : Integer.toString(initial.minimumCount()));
        this.addConfirmButton(fieldX + 68, top + 154, this::confirmMinimumCount);

        this.addRenderableWidget(Button.builder(Component.translatable("advanced_item_search.clear"), button -> clear())
                .bounds(left + 14, top + 207, 74, 20)
                .build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), button -> onClose())
                .bounds(left + 94, top + 207, 74, 20)
                .build());
        this.addRenderableWidget(Button.builder(Component.translatable("advanced_item_search.apply"), button -> apply())
                .bounds(left + 174, top + 207, 74, 20)
                .build());
    }

    private int mainPanelLeft() {
        // With width 480 the left edge is (480 - 400) / 2 = 40; a screen narrower than 400 would
        // give a negative value, so it is clamped to 0.
        return Math.max(0, (this.width - TOTAL_WIDTH) / 2);
    }

    private int filtersPanelLeft() {
        // Continuing the width-480 example, the filters panel starts at 40 + 262 + 6 = 308.
        return mainPanelLeft() + PANEL_WIDTH + PANEL_GAP;
    }

    /**
     * Creates and registers an 80-character edit box, preferring the text of the box it replaces
     * over the supplied default.
     */
    private EditBox textField(EditBox previous, int x, int y, int fieldWidth, String value) {
        EditBox field = this.addRenderableWidget(new EditBox(this.font, x, y, fieldWidth, 20, Component.empty()));
        field.setMaxLength(80);
        // A re-run of init() keeps the text of the field it replaces, so a picked enchantment still
        // matches the text shown for it.
        field.setValue(previous != null ? previous.getValue() : value);
        return field;
    }

    private void addConfirmButton(int x, int y, Runnable action) {
        this.addRenderableWidget(Button.builder(Component.literal("✓"), button -> action.run())
                .bounds(x, y, 24, 20)
                .tooltip(Tooltip.create(Component.translatable("advanced_item_search.confirm_filter")))
                .build());
    }

    /**
     * Fills allEnchantments with display name, registry ID and level range for every registered
     * enchantment, sorted by name ignoring case. Without a client level the list stays empty, so
     * the dropdown never opens and labels fall back to the raw query.
     */
    private void loadEnchantments() {
        allEnchantments.clear();
        if (minecraft == null || minecraft.level == null) {
            return;
        }

        Registry<Enchantment> registry = minecraft.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        registry.entrySet().forEach(entry -> allEnchantments.add(new EnchantmentOption(
                entry.getValue().description().getString(),
                entry.getKey().identifier().toString(),
                entry.getValue().getMinLevel(),
                entry.getValue().getMaxLevel())));
        allEnchantments.sort(Comparator.comparing(EnchantmentOption::name, String.CASE_INSENSITIVE_ORDER));
    }

    /**
     * Matches the lower-cased, stripped query against either the name or the ID; entries whose
     * name or ID starts with it sort first, because false orders before true. For "pro",
     * "Protection" comes before "Fire Protection". An empty query keeps every entry in name order.
     * The scroll and selection are reset to the top.
     */
    private void updateEnchantments(String value) {
        String query = value.strip().toLowerCase(Locale.ROOT);
        filteredEnchantments = allEnchantments.stream()
                .filter(option -> query.isEmpty()
                        || option.name().toLowerCase(Locale.ROOT).contains(query)
                        || option.id().toLowerCase(Locale.ROOT).contains(query))
                .sorted(Comparator
                        .comparing((EnchantmentOption option) -> !startsWith(option, query))
                        .thenComparing(EnchantmentOption::name, String.CASE_INSENSITIVE_ORDER))
                .toList();
        suggestionScroll = 0;
        selectedSuggestion = filteredEnchantments.isEmpty() ? -1 : 0;
    }

    private static boolean startsWith(EnchantmentOption option, String query) {
        return query.isEmpty()
                || option.name().toLowerCase(Locale.ROOT).startsWith(query)
                || option.id().toLowerCase(Locale.ROOT).startsWith(query);
    }

    /**
     * Out-of-range indexes are ignored, which covers selectedSuggestion being -1 on an empty list.
     */
    private void chooseEnchantment(int index) {
        if (index < 0 || index >= filteredEnchantments.size()) {
            return;
        }

        EnchantmentOption option = filteredEnchantments.get(index);
        // The flag must be set before setValue, or the responder would clear chosenEnchantmentId
        // and reopen the dropdown.
        choosingEnchantment = true;
        enchantmentField.setValue(option.name());
        enchantmentField.moveCursorToEnd(false);
        chosenEnchantmentId = option.id();
        choosingEnchantment = false;
        showEnchantments = false;
        // Records the picked index, so reopening the dropdown without editing highlights the same
        // row.
        selectedSuggestion = index;
    }

    /**
     * The dropdown is only live when it has been opened, the enchantment field has focus and there
     * is something to list; drawing, clicks, scrolling and keys all check this.
     */
    private boolean enchantmentDropdownOpen() {
        return showEnchantments && enchantmentField.isFocused() && !filteredEnchantments.isEmpty();
    }

    private int dropdownX() {
        return enchantmentField.getX();
    }

    private int dropdownY() {
        return enchantmentField.getY() + enchantmentField.getHeight();
    }

    private int visibleSuggestionCount() {
        return Math.min(MAX_VISIBLE_ENCHANTMENTS, filteredEnchantments.size());
    }

    private int visibleAddedFilterCount() {
        return Math.min(MAX_VISIBLE_ADDED_FILTERS, getAddedFilters().size());
    }

    private boolean isInsideDropdown(double mouseX, double mouseY) {
        // The hit area covers only the rows shown, at most 8 × 14 = 112 pixels high.
        int height = visibleSuggestionCount() * SUGGESTION_HEIGHT;
        return enchantmentDropdownOpen()
                && mouseX >= dropdownX()
                && mouseX < dropdownX() + SUGGESTION_WIDTH
                && mouseY >= dropdownY()
                && mouseY < dropdownY() + height;
    }

    private boolean isInsideAddedFilters(double mouseX, double mouseY) {
        int height = visibleAddedFilterCount() * SUGGESTION_HEIGHT;
        return !getAddedFilters().isEmpty()
                && mouseX >= filtersPanelLeft()
                && mouseX < filtersPanelLeft() + FILTERS_PANEL_WIDTH
                && mouseY >= addedFiltersListY()
                && mouseY < addedFiltersListY() + height;
    }

    private int addedFiltersListY() {
        return (this.height - PANEL_HEIGHT) / 2 + 28;
    }

    /**
     * Rebuilt from the confirmed state on every call, always in the order name, enchantments,
     * durability, item ID, count. A row's position in this list is the index used by clicks and
     * scrolling. enchantmentIndex is the position in enchantmentRequirements and is -1 for all
     * other kinds. Blank strings, ANY durability and a count of 0 produce no row.
     */
    private List<AddedFilter> getAddedFilters() {
        List<AddedFilter> filters = new ArrayList<>();
        if (!confirmedName.isBlank()) {
            filters.add(new AddedFilter(FilterType.NAME, -1, "Name: " + confirmedName, NAME_TAG_ICON));
        }

        for (int i = 0; i < enchantmentRequirements.size(); i++) {
            filters.add(new AddedFilter(FilterType.ENCHANTMENT, i, requirementLabel(enchantmentRequirements.get(i)), ENCHANTED_BOOK_ICON));
        }

        if (confirmedDurability != DurabilityFilter.ANY) {
            filters.add(new AddedFilter(FilterType.DURABILITY, -1, "Durability: " + confirmedDurability.label(), createDurabilityIcon(confirmedDurability)));
        }

        if (!confirmedItemId.isBlank()) {
            filters.add(new AddedFilter(FilterType.ITEM_ID, -1, "ID: " + confirmedItemId, ITEM_ID_ICON));
        }

        if (confirmedMinimumCount > 0) {
            filters.add(new AddedFilter(FilterType.MINIMUM_COUNT, -1, "Count >= " + confirmedMinimumCount, CLOCK_ICON));
        }
        return filters;
    }

    private static boolean digitsOnly(String value, int maxLength) {
        // An empty string passes, because allMatch is true on an empty stream, so a blank field
        // reads as 0 through parseNumber.
        return value.length() <= maxLength && value.chars().allMatch(Character::isDigit);
    }

    private Component durabilityText() {
        return Component.translatable("advanced_item_search.durability.value", durability.label());
    }

    private void cycleDurability() {
        // Changes only the pending value and its icon; the listed filter keeps its confirmed
        // durability until ✓ is pressed.
        durability = durability.next();
        durabilityButton.setMessage(durabilityText());
        updateDurabilityIcon();
    }

    private void clear() {
        // Sends the empty criteria rather than the confirmed ones, then leaves the screen.
        onApply.accept(FilterCriteria.EMPTY);
        onClose();
    }

    private void confirmName() {
        // A blank name after strip() drops the name row from the list.
        confirmedName = nameField.getValue().strip();
        error = null;
        keepNewestAddedFilterVisible();
    }

    private void confirmDurability() {
        confirmedDurability = durability;
        error = null;
        keepNewestAddedFilterVisible();
    }

    private void confirmItemId() {
        confirmedItemId = itemIdField.getValue().strip();
        error = null;
        keepNewestAddedFilterVisible();
    }

    /**
     * Accepts at most three digits. A blank field confirms 0, which removes the count row; "1000"
     * or "12a" only set the error and keep the old value.
     */
    private void confirmMinimumCount() {
        String value = minimumCountField.getValue();
        if (!digitsOnly(value, 3)) {
            error = Component.translatable("advanced_item_search.error.count");
            return;
        }

        int count = parseNumber(value);
        if (count > 999) {
            error = Component.translatable("advanced_item_search.error.count");
            return;
        }

        confirmedMinimumCount = count;
        error = null;
        keepNewestAddedFilterVisible();
    }

    private void addPendingEnchantment() {
        // The level is checked before the enchantment text, so with both invalid the level error
        // is the one shown. A blank level becomes 0, and the label then shows the enchantment name
        // without a numeral.
        String levelValue = levelField.getValue();
        if (!digitsOnly(levelValue, 3)) {
            error = Component.translatable("advanced_item_search.error.level");
            return;
        }

        int level = parseNumber(levelValue);
        if (level > 255) {
            error = Component.translatable("advanced_item_search.error.level");
            return;
        }

        // A picked suggestion contributes its registry ID; otherwise whatever was typed is used as
        // the query.
        String query = chosenEnchantmentId != null ? chosenEnchantmentId : enchantmentField.getValue();
        if (query.isBlank()) {
            error = Component.translatable("advanced_item_search.error.enchantment");
            return;
        }

        EnchantmentRequirement requirement = new EnchantmentRequirement(query, level);
        // An existing requirement with exactly the same query is replaced, and the new one goes to
        // the end of the list.
        enchantmentRequirements.removeIf(existing -> existing.query().equals(requirement.query()));
        enchantmentRequirements.add(requirement);

        // Runs after the add, so the count it uses includes the new row.
        keepNewestAddedFilterVisible();
        // Clearing the field under the guard keeps the responder from reopening the dropdown.
        choosingEnchantment = true;
        enchantmentField.setValue("");
        choosingEnchantment = false;
        levelField.setValue("");
        chosenEnchantmentId = null;
        showEnchantments = false;
        error = null;
    }

    private void keepNewestAddedFilterVisible() {
        // Scrolls to the bottom: with 16 rows the offset is 16 - 14 = 2, showing rows 2 to 15.
        addedFilterScroll = Math.max(0, getAddedFilters().size() - MAX_VISIBLE_ADDED_FILTERS);
    }

    /**
     * Removing a filter resets both the confirmed value and its input widget, so the removed value
     * is not shown as pending.
     */
    private void removeAddedFilter(int index) {
        List<AddedFilter> filters = getAddedFilters();
        if (index < 0 || index >= filters.size()) {
            return;
        }

        AddedFilter filter = filters.get(index);
        switch (filter.type()) {
            case NAME -> {
                confirmedName = "";
                nameField.setValue("");
            }
            // enchantmentIndex comes from the list built above, so it points at the matching
            // requirement.
            case ENCHANTMENT -> enchantmentRequirements.remove(filter.enchantmentIndex());
            case DURABILITY -> {
                confirmedDurability = DurabilityFilter.ANY;
                durability = DurabilityFilter.ANY;
                durabilityButton.setMessage(durabilityText());
                updateDurabilityIcon();
            }
            case ITEM_ID -> {
                confirmedItemId = "";
                itemIdField.setValue("");
            }
            case MINIMUM_COUNT -> {
                confirmedMinimumCount = 0;
                minimumCountField.setValue("");
            }
        }
        // The list may have shrunk, so the offset is clamped to the new maximum; with 15 rows at
        // offset 1, removing one leaves 14 rows and offset 0.
        addedFilterScroll = Math.clamp(addedFilterScroll, 0, Math.max(0, getAddedFilters().size() - MAX_VISIBLE_ADDED_FILTERS));
    }

    private void updateDurabilityIcon() {
        durabilityIcon = createDurabilityIcon(durability);
    }

    /**
     * Draws a diamond pickaxe whose damage bar suggests the filter: with maximum damage M, DAMAGED
     * takes M/2, AT_LEAST_75 takes M/4 (three quarters left), and AT_MOST_25 takes 3M/4 (one
     * quarter left). ANY and FULL show an undamaged tool.
     */
    private static ItemStack createDurabilityIcon(DurabilityFilter filter) {
        ItemStack icon = new ItemStack(Items.DIAMOND_PICKAXE);
        int maximumDamage = icon.getMaxDamage();
        int damage = switch (filter) {
            case ANY, FULL -> 0;
            case DAMAGED -> maximumDamage / 2;
            case AT_LEAST_75 -> maximumDamage / 4;
            case AT_MOST_25 -> maximumDamage * 3 / 4;
        };
        icon.setDamageValue(damage);
        return icon;
    }

    private void apply() {
        onApply.accept(new FilterCriteria(
                confirmedName,
                enchantmentRequirements,
                confirmedDurability,
                confirmedItemId,
                confirmedMinimumCount));
        onClose();
    }

    private static int parseNumber(String value) {
        // The values reaching this method have passed digitsOnly with at most three digits, so
        // parseInt gets either nothing or a short digit string.
        return value.isBlank() ? 0 : Integer.parseInt(value);
    }

    @Override
    public void onClose() {
        if (minecraft != null) {
            // Returns to the screen that opened this one instead of closing the GUI.
            minecraft.gui.setScreen(parent);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // The dropdown is tested first because it is drawn over the fields below it, so a click on
        // a suggestion must not reach those widgets.
        if (isInsideDropdown(click.x(), click.y())) {
            // A click 30 pixels below the field gives row 30 / 14 = 2; with a scroll of 3 that
            // picks suggestion 5.
            int row = (int) ((click.y() - dropdownY()) / SUGGESTION_HEIGHT);
            chooseEnchantment(suggestionScroll + row);
            return true;
        }
        // Clicks anywhere on the filter list are consumed, but only the rightmost 18 pixels of a
        // row remove it.
        if (isInsideAddedFilters(click.x(), click.y())) {
            int row = (int) ((click.y() - addedFiltersListY()) / SUGGESTION_HEIGHT);
            // Only the remove mark at the right edge of a row removes the filter
            if (click.x() >= filtersPanelLeft() + FILTERS_PANEL_WIDTH - 18) {
                removeAddedFilter(addedFilterScroll + row);
            }
            return true;
        }

        // Read before super handles the click; afterwards the dropdown is opened only by a click
        // on the enchantment field, so a click elsewhere closes it.
        boolean enchantmentClicked = enchantmentField.isMouseOver(click.x(), click.y());
        boolean handled = super.mouseClicked(click, doubled);
        showEnchantments = enchantmentClicked;
        if (enchantmentClicked) {
            updateEnchantments(enchantmentField.getValue());
        }
        return handled;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (isInsideDropdown(mouseX, mouseY)) {
            // A positive vertical amount moves up one row per event, whatever its size, since only
            // the sign is used.
            int maximumScroll = Math.max(0, filteredEnchantments.size() - MAX_VISIBLE_ENCHANTMENTS);
            suggestionScroll = Math.clamp(suggestionScroll - (int) Math.signum(verticalAmount), 0, maximumScroll);
            // Keeps the highlighted suggestion inside the visible window; with 20 matches and
            // scroll 5 it is clamped to 5 through 12.
            selectedSuggestion = Math.clamp(selectedSuggestion, suggestionScroll, Math.min(filteredEnchantments.size() - 1, suggestionScroll + MAX_VISIBLE_ENCHANTMENTS - 1));
            return true;
        }
        if (isInsideAddedFilters(mouseX, mouseY)) {
            int maximumScroll = Math.max(0, getAddedFilters().size() - MAX_VISIBLE_ADDED_FILTERS);
            addedFilterScroll = Math.clamp(addedFilterScroll - (int) Math.signum(verticalAmount), 0, maximumScroll);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // While the dropdown is open these keys drive it and are consumed; everything else, and
        // all keys when it is closed, go to the normal screen handling.
        if (enchantmentDropdownOpen()) {
            if (input.key() == GLFW.GLFW_KEY_ESCAPE) {
                // Escape closes only the dropdown here, so the screen itself stays open.
                showEnchantments = false;
                return true;
            }
            if (input.key() == GLFW.GLFW_KEY_DOWN) {
                moveSuggestionSelection(1);
                return true;
            }
            if (input.key() == GLFW.GLFW_KEY_UP) {
                moveSuggestionSelection(-1);
                return true;
            }
            if (input.key() == GLFW.GLFW_KEY_ENTER || input.key() == GLFW.GLFW_KEY_KP_ENTER) {
                chooseEnchantment(selectedSuggestion);
                return true;
            }
        }
        return super.keyPressed(input);
    }

    private void moveSuggestionSelection(int amount) {
        // Clamps to the list ends, then scrolls just enough to keep the selection visible: moving
        // down from 7 with scroll 0 gives 8, which is past the 8-row window, so scroll becomes 1.
        selectedSuggestion = Math.clamp(selectedSuggestion + amount, 0, filteredEnchantments.size() - 1);
        if (selectedSuggestion < suggestionScroll) {
            suggestionScroll = selectedSuggestion;
        } else if (selectedSuggestion >= suggestionScroll + MAX_VISIBLE_ENCHANTMENTS) {
            suggestionScroll = selectedSuggestion - MAX_VISIBLE_ENCHANTMENTS + 1;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Backdrop and panels are drawn before super so the widgets appear on top of them.
        context.fill(0, 0, this.width, this.height, 0x88000000);
        int left = mainPanelLeft();
        int top = (this.height - PANEL_HEIGHT) / 2;
        int filtersLeft = filtersPanelLeft();
        context.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, 0xf0101010);
        context.outline(left, top, PANEL_WIDTH, PANEL_HEIGHT, 0xff8a8a8a);
        context.fill(filtersLeft, top, filtersLeft + FILTERS_PANEL_WIDTH, top + PANEL_HEIGHT, 0xf0101010);
        context.outline(filtersLeft, top, FILTERS_PANEL_WIDTH, PANEL_HEIGHT, 0xff5d9b6f);
        context.centeredText(this.font, title, left + PANEL_WIDTH / 2, top + 13, 0xffffffff);
        context.centeredText(
                this.font,
                Component.translatable("advanced_item_search.added_filters", getAddedFilters().size()),
                filtersLeft + FILTERS_PANEL_WIDTH / 2,
                top + 10,
                0xffb7ffc2);

        context.text(this.font, Component.translatable("advanced_item_search.name"), left + 24, top + 42, 0xffe0e0e0);
        context.item(NAME_TAG_ICON, left + 5, top + 37);

        context.text(this.font, Component.translatable("advanced_item_search.enchantment"), left + 24, top + 70, 0xffe0e0e0);
        context.item(ENCHANTED_BOOK_ICON, left + 5, top + 65);

        context.text(this.font, Component.translatable("advanced_item_search.durability"), left + 24, top + 100, 0xffe0e0e0);
        context.item(durabilityIcon, left + 5, top + 95);
        context.itemDecorations(this.font, durabilityIcon, left + 5, top + 95);

        context.text(this.font, Component.translatable("advanced_item_search.item_id"), left + 24, top + 130, 0xffe0e0e0);

        context.text(this.font, Component.translatable("advanced_item_search.minimum_count"), left + 24, top + 160, 0xffe0e0e0);
        context.item(CLOCK_ICON, left + 5, top + 155);

        if (error != null) {
            context.centeredText(this.font, error, left + PANEL_WIDTH / 2, top + 194, 0xffff7777);
        }

        // Widgets are drawn here; the filter list and the dropdown each get a new stratum
        // afterwards so they sit above the widgets, with the dropdown last so it covers the list.
        super.extractRenderState(context, mouseX, mouseY, delta);
        if (!getAddedFilters().isEmpty()) {
            context.nextStratum();
            renderAddedFilters(context, mouseX, mouseY);
        } else {
            context.nextStratum();
            context.centeredText(
                    this.font,
                    Component.translatable("advanced_item_search.no_filters"),
                    filtersLeft + FILTERS_PANEL_WIDTH / 2,
                    top + 35,
                    0xff777777);
        }
        if (enchantmentDropdownOpen()) {
            context.nextStratum();
            renderEnchantmentDropdown(context, mouseX, mouseY);
        }
    }

    private void renderAddedFilters(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        List<AddedFilter> filters = getAddedFilters();
        int x = filtersPanelLeft();
        int y = addedFiltersListY();
        int count = visibleAddedFilterCount();
        int height = count * SUGGESTION_HEIGHT;
        // Draws only the visible window starting at addedFilterScroll; count never exceeds the
        // list size, so index stays in range.
        for (int row = 0; row < count; row++) {
            int index = addedFilterScroll + row;
            int rowY = y + row * SUGGESTION_HEIGHT;
            boolean hovered = mouseX >= x && mouseX < x + FILTERS_PANEL_WIDTH
                    && mouseY >= rowY && mouseY < rowY + SUGGESTION_HEIGHT;
            context.fill(x + 1, rowY, x + FILTERS_PANEL_WIDTH - 1, rowY + SUGGESTION_HEIGHT,
                    hovered ? 0xff284a34 : 0xff1c3526);

            AddedFilter filter = filters.get(index);
            Matrix3x2fStack matrices = context.pose();
            matrices.pushMatrix();
            matrices.translate(x + 1, rowY + 1);
            // Icons are drawn at 75% scale to fit the 14-pixel row.
            matrices.scale(0.75F, 0.75F);
            context.item(filter.icon(), 0, 0);
            context.itemDecorations(this.font, filter.icon(), 0, 0);
            matrices.popMatrix();

            String label = filter.label();
            // Text may use 132 - 23 - 12 = 97 pixels. A label 194 pixels wide gets scale 0.5 and
            // is centered vertically at rowY + (14 - 4.5) / 2 = rowY + 4.75. Labels that already
            // fit keep scale 1, and the width is kept at least 1 to avoid dividing by zero.
            int availableTextWidth = FILTERS_PANEL_WIDTH - 23 - 12;
            int naturalTextWidth = Math.max(1, this.font.width(label));
            float textScale = Math.min(1.0F, (float) availableTextWidth / naturalTextWidth);
            float textY = rowY + (SUGGESTION_HEIGHT - 9.0F * textScale) / 2.0F;
            matrices.pushMatrix();
            matrices.translate(x + 16, textY);
            matrices.scale(textScale, textScale);
            context.text(this.font, label, 0, 0, 0xffffffff);
            matrices.popMatrix();
            context.text(this.font, "×", x + FILTERS_PANEL_WIDTH - 13, rowY + 3, hovered ? 0xffff8888 : 0xffd0d0d0);
        }

        // Scrollbar: with 20 rows the track is 196 pixels and the thumb 196 × 14 / 20 = 137; at
        // scroll 3 of 6 it sits (196 - 137) × 3 / 6 = 29 pixels down.
        if (filters.size() > MAX_VISIBLE_ADDED_FILTERS) {
            int trackX = x + FILTERS_PANEL_WIDTH - 3;
            int thumbHeight = Math.max(6, height * MAX_VISIBLE_ADDED_FILTERS / filters.size());
            int maximumScroll = filters.size() - MAX_VISIBLE_ADDED_FILTERS;
            int thumbY = y + (height - thumbHeight) * addedFilterScroll / maximumScroll;
            context.fill(trackX, y + 1, trackX + 2, y + height - 1, 0xff243529);
            context.fill(trackX, thumbY, trackX + 2, thumbY + thumbHeight, 0xff89ff9f);
        }
    }

    /**
     * Shows the registry name when the query equals an enchantment's ID or name, ignoring case,
     * and the raw query otherwise. A positive level adds a Roman numeral, so an ID matching
     * "Sharpness" at level 5 shows "Sharpness V".
     */
    private String requirementLabel(EnchantmentRequirement requirement) {
        String name = allEnchantments.stream()
                .filter(option -> option.id().equalsIgnoreCase(requirement.query()) || option.name().equalsIgnoreCase(requirement.query()))
                .map(EnchantmentOption::name)
                .findFirst()
                .orElse(requirement.query());
        return requirement.level() > 0 ? name + " " + toRoman(requirement.level()) : name;
    }

    private void renderEnchantmentDropdown(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        int x = dropdownX();
        int y = dropdownY();
        int count = visibleSuggestionCount();
        int height = count * SUGGESTION_HEIGHT;
        context.fill(x, y, x + SUGGESTION_WIDTH, y + height, 0xff111111);

        for (int row = 0; row < count; row++) {
            int index = suggestionScroll + row;
            int rowY = y + row * SUGGESTION_HEIGHT;
            boolean hovered = mouseX >= x && mouseX < x + SUGGESTION_WIDTH
                    && mouseY >= rowY && mouseY < rowY + SUGGESTION_HEIGHT;
            if (hovered || index == selectedSuggestion) {
                context.fill(x + 1, rowY, x + SUGGESTION_WIDTH - 1, rowY + SUGGESTION_HEIGHT,
                        hovered ? 0xff3b5d46 : 0xff283e30);
            }

            EnchantmentOption option = filteredEnchantments.get(index);
            Matrix3x2fStack matrices = context.pose();
            matrices.pushMatrix();
            matrices.translate(x + 1, rowY + 1);
            matrices.scale(0.75F, 0.75F);
            context.item(ENCHANTED_BOOK_ICON, 0, 0);
            matrices.popMatrix();
            // Labels are cut to the row width minus the icon and scrollbar space rather than
            // scaled.
            String label = this.font.plainSubstrByWidth(option.label(), SUGGESTION_WIDTH - 21);
            context.text(this.font, label, x + 16, rowY + 3, 0xffffffff);
        }
        context.outline(x, y, SUGGESTION_WIDTH, height, 0xff8a8a8a);

        if (filteredEnchantments.size() > MAX_VISIBLE_ENCHANTMENTS) {
            int trackX = x + SUGGESTION_WIDTH - 3;
            // The thumb is kept at least 8 pixels; with 16 matches the 112-pixel track gets a
            // 56-pixel thumb and 8 scroll steps.
            int thumbHeight = Math.max(8, height * MAX_VISIBLE_ENCHANTMENTS / filteredEnchantments.size());
            int maximumScroll = filteredEnchantments.size() - MAX_VISIBLE_ENCHANTMENTS;
            int thumbY = y + (height - thumbHeight) * suggestionScroll / maximumScroll;
            context.fill(trackX, y + 1, trackX + 2, y + height - 1, 0xff303030);
            context.fill(trackX, thumbY, trackX + 2, thumbY + thumbHeight, 0xffb0b0b0);
        }
    }

    /**
     * Greedy conversion from the largest value down: 14 takes X and then IV to give "XIV", and 255
     * gives "CCLV". Zero or negatives are returned as plain decimals.
     */
    private static String toRoman(int value) {
        if (value <= 0) {
            return Integer.toString(value);
        }

        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] numerals = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder result = new StringBuilder();
        int remaining = value;
        for (int i = 0; i < values.length; i++) {
            while (remaining >= values[i]) {
                result.append(numerals[i]);
                remaining -= values[i];
            }
        }
        return result.toString();
    }

    /**
     * Holds the data one dropdown row needs. Single-level enchantments show just their name;
     * others show the range, for example "Protection (I - IV)" for levels 1 to 4.
     */
    private record EnchantmentOption(String name, String id, int minimumLevel, int maximumLevel) {
        private String label() {
            if (maximumLevel <= 1) {
                return name;
            }
            return name + " (" + toRoman(minimumLevel) + " - " + toRoman(maximumLevel) + ")";
        }
    }

    private enum FilterType {
        NAME,
        ENCHANTMENT,
        DURABILITY,
        ITEM_ID,
        MINIMUM_COUNT
    }

    /**
     * One row of the right-hand list; type selects what removeAddedFilter resets.
     */
    private record AddedFilter(FilterType type, int enchantmentIndex, String label, ItemStack icon) {
    }
}
