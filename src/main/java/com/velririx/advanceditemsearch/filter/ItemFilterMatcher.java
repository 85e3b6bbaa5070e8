/*
 * Rates a stack against filter criteria as NONE, PARTIAL or FULL and lists the conditions it
 * fails. Each set condition counts once, and each enchantment requirement counts separately. A
 * stack that passes no condition gets NONE, and one that passes all of them gets FULL. Shulker
 * boxes are also searched through their contents, recursively, and the best rating found stands
 * for the box. Failed conditions become translatable messages, and a separate helper returns the
 * full names of the enchantments that satisfy the requirements.
 */
package com.velririx.advanceditemsearch.filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.ShulkerBoxBlock;

/*
 * A stack is fully matched only when every configured condition passes.
 */
public final class ItemFilterMatcher {
    /**
     * Stacks up to four container levels below the top stack are inspected; boxes at that depth
     * are not opened further.
     */
    private static final int MAX_CONTAINER_DEPTH = 4;

    public enum MatchResult {
        NONE,
        PARTIAL,
        FULL
    }

    public enum FilterType {
        NAME,
        ENCHANTMENT,
        DURABILITY,
        ITEM_ID,
        MINIMUM_COUNT
    }

    public record MissingFilter(FilterType type, Component description) {
    }

    public record Evaluation(MatchResult result, List<MissingFilter> missingFilters) {
    }

    private ItemFilterMatcher() {
    }

    public static boolean matches(ItemStack stack, FilterCriteria criteria) {
        // A PARTIAL result counts as false here.
        return evaluate(stack, criteria) == MatchResult.FULL;
    }

    public static MatchResult evaluate(ItemStack stack, FilterCriteria criteria) {
        return inspect(stack, criteria).result();
    }

    public static Evaluation inspect(ItemStack stack, FilterCriteria criteria) {
        return inspect(stack, criteria, 0);
    }

    private static Evaluation inspect(
            ItemStack stack, FilterCriteria criteria, int depth
    ) {
        // The box's own evaluation comes first, so a box whose name matches is rated on itself
        // before its contents are read.
        Evaluation best = inspectStack(stack, criteria);
        // Non-shulker stacks, full matches and the depth limit all stop here without reading
        // contents.
        if (best.result() == MatchResult.FULL || depth >= MAX_CONTAINER_DEPTH || !isShulkerBox(stack)) {
            return best;
        }

        ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
        if (contents == null) {
            return best;
        }

        // Each contained stack is inspected recursively, so a box inside a box is searched too;
        // the first FULL result ends the scan.
        for (ItemStack containedStack : contents.nonEmptyItemCopyStream().toList()) {
            Evaluation contained = inspect(containedStack, criteria, depth + 1);
            // Example: a box rated NONE that holds a PARTIAL item with one missing filter takes on
            // that item's evaluation.
            if (!isBetterMatch(contained, best)) {
                continue;
            }
            best = contained;
            if (best.result() == MatchResult.FULL) {
                break;
            }
        }
        return best;
    }

    private static Evaluation inspectStack(ItemStack stack, FilterCriteria criteria) {
        // Empty stacks and inactive criteria yield NONE with no missing filters.
        if (stack.isEmpty() || !criteria.isActive()) {
            return new Evaluation(MatchResult.NONE, List.of());
        }

        // conditions counts the set conditions and matches counts those that pass; each failure
        // adds a MissingFilter.
        int conditions = 0;
        int matches = 0;
        List<MissingFilter> missingFilters = new ArrayList<>();

        if (!criteria.name().isEmpty()) {
            conditions++;
            // The query is already lower case, so both names are lowered too; a hit on either the
            // custom name or the base name passes.
            String displayedName = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
            String baseName = stack.getItemName().getString().toLowerCase(Locale.ROOT);
            if (displayedName.contains(criteria.name()) || baseName.contains(criteria.name())) {
                matches++;
            } else {
                missingFilters.add(new MissingFilter(FilterType.NAME, Component.translatable(
                        "advanced_item_search.missing.name", criteria.name())));
            }
        }

        if (!criteria.itemId().isEmpty()) {
            conditions++;
            // The registry key includes its namespace, so the query can match the namespace or the
            // path by substring.
            String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().toLowerCase(Locale.ROOT);
            if (id.contains(criteria.itemId())) {
                matches++;
            } else {
                missingFilters.add(new MissingFilter(FilterType.ITEM_ID, Component.translatable(
                        "advanced_item_search.missing.item_id", criteria.itemId())));
            }
        }

        if (criteria.minimumCount() > 0) {
            conditions++;
            if (stack.getCount() >= criteria.minimumCount()) {
                matches++;
            } else {
                missingFilters.add(new MissingFilter(FilterType.MINIMUM_COUNT, Component.translatable(
                        "advanced_item_search.missing.minimum_count", criteria.minimumCount())));
            }
        }

        if (criteria.durability() != DurabilityFilter.ANY) {
            conditions++;
            if (criteria.durability().matches(stack)) {
                matches++;
            } else {
                missingFilters.add(new MissingFilter(FilterType.DURABILITY, Component.translatable(
                        "advanced_item_search.missing.durability", criteria.durability().label())));
            }
        }

        // Enchantments are read once and reused for every requirement.
        ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        // With a name and two requirements set, an item that matches the name and one enchantment
        // scores 2 of 3, which is PARTIAL.
        for (EnchantmentRequirement requirement : criteria.enchantments()) {
            conditions++;
            if (matchesEnchantment(enchantments, requirement.query(), requirement.level())) {
                matches++;
            } else {
                missingFilters.add(new MissingFilter(FilterType.ENCHANTMENT, Component.translatable(
                        "advanced_item_search.missing.enchantment",
                        formatEnchantmentRequirement(requirement))));
            }
        }
        // Missing filters are returned even for NONE, so callers can still list them.
        if (matches == 0) {
            return new Evaluation(MatchResult.NONE, List.copyOf(missingFilters));
        }
        // Example: name plus a minimum count of 16, on a stack of 8 whose name matches, gives 1 of
        // 2, so PARTIAL with one MINIMUM_COUNT entry.
        MatchResult result = matches == conditions ? MatchResult.FULL : MatchResult.PARTIAL;
        return new Evaluation(result, List.copyOf(missingFilters));
    }

    private static boolean isShulkerBox(ItemStack stack) {
        return stack.getItem() instanceof BlockItem blockItem
                && blockItem.getBlock() instanceof ShulkerBoxBlock;
    }

    /**
     * A higher rank wins; at equal rank, only a PARTIAL with fewer missing filters replaces the
     * current one, so other ties keep the earlier evaluation.
     */
    private static boolean isBetterMatch(Evaluation candidate, Evaluation current) {
        int candidateRank = matchRank(candidate.result());
        int currentRank = matchRank(current.result());
        return candidateRank > currentRank
                || candidateRank == currentRank
                && candidate.result() == MatchResult.PARTIAL
                && candidate.missingFilters().size() < current.missingFilters().size();
    }

    private static int matchRank(MatchResult result) {
        return switch (result) {
            case NONE -> 0;
            case PARTIAL -> 1;
            case FULL -> 2;
        };
    }

    /*
     * Returns the tooltip lines of enchantments that satisfy any of the
     * enchantment requirements.
     */
    public static Set<String> getMatchedEnchantmentTooltipLines(
            ItemStack stack, FilterCriteria criteria
    ) {
        // Names each satisfying enchantment with Enchantment.getFullname, so the string includes
        // the level; with no requirements the set is empty.
        return EnchantmentHelper.getEnchantmentsForCrafting(stack).entrySet().stream()
                .filter(entry -> criteria.enchantments().stream()
                        .anyMatch(requirement -> matchesEnchantmentEntry(
                                entry.getKey(), entry.getIntValue(), requirement)))
                .map(entry -> Enchantment.getFullname(entry.getKey(), entry.getIntValue()).getString())
                .collect(Collectors.toSet());
    }

    /**
     * Builds a display name from the query, e.g. "minecraft:fire_aspect" at level 2 becomes "Fire
     * Aspect II".
     */
    private static String formatEnchantmentRequirement(EnchantmentRequirement requirement) {
        String query = requirement.query();
        int namespaceSeparator = query.indexOf(':');
        // The namespace is cut only when text follows the colon, so a query ending in ':' is kept
        // whole.
        if (namespaceSeparator >= 0 && namespaceSeparator + 1 < query.length()) {
            query = query.substring(namespaceSeparator + 1);
        }

        StringBuilder displayName = new StringBuilder();
        for (String word : query.split("_")) {
            if (word.isEmpty()) continue;
            if (!displayName.isEmpty()) {
                displayName.append(' ');
            }
            displayName.append(Character.toUpperCase(word.charAt(0)))
                    .append(word.substring(1));
        }
        // A query made only of underscores leaves no words, so the raw query is shown instead.
        if (displayName.isEmpty()) {
            displayName.append(requirement.query());
        }
        // Level 0 means any level and so gets no numeral.
        if (requirement.level() > 0) {
            displayName.append(' ').append(toRoman(requirement.level()));
        }
        return displayName.toString();
    }

    /**
     * Converts greedily from the largest value down, e.g. 14 takes X and then IV for "XIV"; 0 or
     * less yields an empty string.
     */
    private static String toRoman(int value) {
        final int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        final String[] numerals = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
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

    private static boolean matchesEnchantment(
            ItemEnchantments enchantments, String query, int level
    ) {
        // Succeeds on the first enchantment that satisfies the requirement; a stack with no
        // enchantments fails.
        for (var entry : enchantments.entrySet()) {
            if (matchesEnchantmentEntry(
                    entry.getKey(), entry.getIntValue(), new EnchantmentRequirement(query, level))) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesEnchantmentEntry(
            Holder<Enchantment> enchantment, int actualLevel, EnchantmentRequirement requirement
    ) {
        // Matches by substring against both the namespaced registered id and the translated name,
        // so a partial query works in either form.
        String id = enchantment.getRegisteredName().toLowerCase(Locale.ROOT);
        String translatedName = enchantment.value().description().getString().toLowerCase(Locale.ROOT);
        boolean nameMatches = requirement.query().isEmpty()
                || id.contains(requirement.query())
                || translatedName.contains(requirement.query());
        // A nonzero level must match exactly: a level-3 requirement passes a level-3 enchantment
        // but not a level-5 one.
        boolean levelMatches = requirement.level() == 0 || actualLevel == requirement.level();
        return nameMatches && levelMatches;
    }
}
