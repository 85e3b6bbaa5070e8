/*
 * Checks ItemFilterMatcher on built stacks. evaluate and matches give the overall result, inspect
 * also lists the failed conditions in order, and getMatchedEnchantmentTooltipLines names the
 * enchantments that met a requirement. The result is FULL when all active conditions pass, PARTIAL
 * when only some pass, and NONE when none pass or the filter is inactive. Shulker boxes are judged
 * by what they contain.
 */
package com.velririx.advanceditemsearch.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velririx.advanceditemsearch.filter.ItemFilterMatcher.Evaluation;
import com.velririx.advanceditemsearch.filter.ItemFilterMatcher.FilterType;
import com.velririx.advanceditemsearch.filter.ItemFilterMatcher.MatchResult;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;

import org.junit.jupiter.api.Test;

class ItemFilterMatcherTest {
    /**
     * Enchantments are given as "id level" and looked up in the client level's registry, so these
     * helpers rely on Minecraft.getInstance().level being set.
     */
    private static ItemStack sword(int count, String name, String... enchantments) {
        ItemStack stack = new ItemStack(Items.DIAMOND_SWORD, count);
        if (name != null) {
            stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        }
        for (String enchantment : enchantments) {
            String[] idAndLevel = enchantment.split(" ");
            stack.enchant(Minecraft.getInstance().level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                    .get(Identifier.parse(idAndLevel[0])), Integer.parseInt(idAndLevel[1]));
        }
        return stack;
    }

    /**
     * Stores the given stacks as the box's container contents, so nested calls build boxes inside
     * boxes.
     */
    private static ItemStack box(ItemStack... contents) {
        ItemStack box = new ItemStack(Items.SHULKER_BOX);
        box.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(contents)));
        return box;
    }

    /**
     * With DurabilityFilter.ANY, durability stays out of the result. An empty name or id and count
     * 0 are inactive.
     */
    private static FilterCriteria criteria(String name, String itemId, int count, EnchantmentRequirement... enchantments) {
        return new FilterCriteria(name, List.of(enchantments), DurabilityFilter.ANY, itemId, count);
    }

    @Test
    void eachFailedConditionIsNamedAndSomePassingGivesPartial() {
        // Against one sword named Old Blade with Sharpness V, the name matches as a part of "old
        // blade". "sharp" matches sharpness at level 5, a new sword is at full durability, and the
        // id matches. Count 1 is below 2, and Fire Aspect is missing.
        FilterCriteria criteria = new FilterCriteria("blade", List.of(new EnchantmentRequirement("sharp", 5),
                new EnchantmentRequirement("minecraft:fire_aspect", 14)), DurabilityFilter.FULL, "diamond_sword", 2);
        Evaluation evaluation = ItemFilterMatcher.inspect(sword(1, "Old Blade", "sharpness 5"), criteria);

        assertEquals(MatchResult.PARTIAL, evaluation.result());
        // Missing filters come in the matcher's own order, count before enchantment. Fire Aspect's
        // level 14 is written as XIV.
        assertEquals(List.of(FilterType.MINIMUM_COUNT, FilterType.ENCHANTMENT),
                evaluation.missingFilters().stream().map(ItemFilterMatcher.MissingFilter::type).toList());
        assertEquals(List.of("Count is below 2", "Fire Aspect XIV"),
                evaluation.missingFilters().stream().map(missing -> missing.description().getString()).toList());
    }

    @Test
    void resultIsNoneFullOrNoneForAnInactiveFilter() {
        ItemStack sword = sword(3, "Blade", "sharpness 5");
        // The base item name counts too, not only the custom name.
        assertEquals(MatchResult.FULL, ItemFilterMatcher.evaluate(sword, criteria("diamond", "minecraft:diamond", 3)));
        assertTrue(ItemFilterMatcher.matches(sword, criteria("blade", "", 0)));
        // None of name, id or count passes, so the result is NONE rather than PARTIAL.
        assertEquals(MatchResult.NONE, ItemFilterMatcher.evaluate(sword, criteria("stone", "stone", 4)));
        assertEquals(MatchResult.NONE, ItemFilterMatcher.evaluate(sword, FilterCriteria.EMPTY));
        // An empty stack gives NONE even when the filter asks for the id air.
        assertEquals(MatchResult.NONE, ItemFilterMatcher.evaluate(ItemStack.EMPTY, criteria("", "air", 0)));
    }

    @Test
    void enchantmentLevelMustBeEqualUnlessZero() {
        ItemStack sword = sword(1, null, "sharpness 5", "unbreaking 3");
        // Level 4 against Sharpness V fails, and it is the only active condition, so the result is
        // NONE. Level 0 accepts any level, and "unbreak" matches unbreaking.
        assertEquals(MatchResult.NONE, ItemFilterMatcher.evaluate(sword, criteria("", "", 0, new EnchantmentRequirement("sharpness", 4))));
        assertEquals(MatchResult.FULL, ItemFilterMatcher.evaluate(sword, criteria("", "", 0, new EnchantmentRequirement("unbreak", 0))));
        // The namespaced minecraft:sharpness 5 matches, but unbreaking 2 against level 3 does not,
        // so only Sharpness V is returned.
        assertEquals(Set.of("Sharpness V"), ItemFilterMatcher.getMatchedEnchantmentTooltipLines(sword,
                criteria("", "", 0, new EnchantmentRequirement("minecraft:sharpness", 5), new EnchantmentRequirement("unbreaking", 2))));
    }

    @Test
    void shulkerBoxContentsAreSearchedFourBoxesDeep() {
        FilterCriteria criteria = criteria("", "diamond_sword", 0);
        // A sword four boxes deep is still found, but wrapping it in a fifth box hides it. An
        // empty box matches nothing, since the box itself does not pass the id.
        ItemStack fourDeep = box(box(box(box(sword(1, null)))));
        assertEquals(MatchResult.FULL, ItemFilterMatcher.evaluate(fourDeep, criteria));
        assertEquals(MatchResult.NONE, ItemFilterMatcher.evaluate(box(fourDeep), criteria));
        assertEquals(MatchResult.NONE, ItemFilterMatcher.evaluate(new ItemStack(Items.SHULKER_BOX), criteria));
    }

    @Test
    void boxTakesTheContainedPartialMissingFewestAndKeepsTheEarlierOnATie() {
        FilterCriteria criteria = criteria("blade", "diamond_sword", 3);
        // The unnamed count-1 sword misses both name and count. The unnamed count-3 sword misses
        // only the name, and the Blade misses only the count. The last two tie at one missing
        // filter, and the earlier one supplies the box's missing list.
        Evaluation evaluation = ItemFilterMatcher.inspect(box(sword(1, null), sword(3, null), sword(1, "Blade")), criteria);

        assertEquals(MatchResult.PARTIAL, evaluation.result());
        assertEquals(List.of(FilterType.NAME),
                evaluation.missingFilters().stream().map(ItemFilterMatcher.MissingFilter::type).toList());
    }
}
