/*
 * Covers the rules around a filter: how FilterCriteria normalises its parts and decides whether it
 * is active, where each durability threshold lies, and how ContainerFilterSession counts closed
 * ticks before a scheduled clear. The session is static shared state, so each scenario starts by
 * calling set.
 */
package com.velririx.advanceditemsearch.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class FilterRulesTest {
    /**
     * This filter has only a name, so it is active and can be told apart from EMPTY by identity.
     */
    private static final FilterCriteria NAMED = new FilterCriteria("x", null, null, null, 0);

    private static ItemStack pickaxe(int damage) {
        ItemStack stack = new ItemStack(Items.DIAMOND_PICKAXE);
        stack.setDamageValue(damage);
        return stack;
    }

    @Test
    void criteriaAreStrippedLowercasedAndBlankEnchantmentsDropped() {
        // The constructor trims and lowercases the name and enchantment ids and drops null and
        // blank enchantments. A negative level or count becomes 0, null durability becomes ANY,
        // and a null item id becomes "".
        FilterCriteria criteria = new FilterCriteria("  Sword ", Arrays.asList(
                new EnchantmentRequirement(" Sharpness ", -2), null, new EnchantmentRequirement("  ", 3)),
                null, null, -4);

        assertEquals(new FilterCriteria("sword", List.of(new EnchantmentRequirement("sharpness", 0)),
                DurabilityFilter.ANY, "", 0), criteria);
        // A blank name, an enchantment with no id, ANY, an empty id and count 0 leave the filter
        // inactive. DAMAGED alone or count 1 alone activates it.
        assertFalse(new FilterCriteria(" ", List.of(new EnchantmentRequirement(null, 1)), null, "", 0).isActive());
        assertTrue(new FilterCriteria("", List.of(), DurabilityFilter.DAMAGED, "", 0).isActive());
        assertTrue(new FilterCriteria("", List.of(), null, "", 1).isActive());
    }

    @Test
    void durabilityThresholdsIncludeTheirBoundary() {
        // 1561 uses: 75% left is 1170.75, so 1171 left (damage 390) passes; 25% is 390.25.
        assertTrue(DurabilityFilter.AT_LEAST_75.matches(pickaxe(390)));
        assertFalse(DurabilityFilter.AT_LEAST_75.matches(pickaxe(391)));
        // Damage 1171 leaves 390 uses, which is within the 25% mark of 390.25. Damage 1170 leaves
        // 391, which is over it.
        assertTrue(DurabilityFilter.AT_MOST_25.matches(pickaxe(1171)));
        assertFalse(DurabilityFilter.AT_MOST_25.matches(pickaxe(1170)));
        assertTrue(DurabilityFilter.FULL.matches(pickaxe(0)));
        assertFalse(DurabilityFilter.DAMAGED.matches(pickaxe(0)));
        assertTrue(DurabilityFilter.DAMAGED.matches(pickaxe(1)));
        // Stone has no durability, so FULL fails on it while ANY passes.
        assertFalse(DurabilityFilter.FULL.matches(new ItemStack(Items.STONE)));
        assertTrue(DurabilityFilter.ANY.matches(new ItemStack(Items.STONE)));
        // next wraps from AT_MOST_25 back to ANY.
        assertSame(DurabilityFilter.ANY, DurabilityFilter.AT_MOST_25.next());
    }

    @Test
    void scheduledClearFiresOnTheThirdClosedTickUnlessAContainerOpens() {
        ContainerFilterSession.set(NAMED);
        ContainerFilterSession.scheduleClear();
        // Two closed ticks keep the filter, and the clear fires on the third.
        ContainerFilterSession.tick(false);
        ContainerFilterSession.tick(false);
        assertSame(NAMED, ContainerFilterSession.get());
        ContainerFilterSession.tick(false);
        assertSame(FilterCriteria.EMPTY, ContainerFilterSession.get());

        ContainerFilterSession.set(NAMED);
        ContainerFilterSession.scheduleClear();
        ContainerFilterSession.tick(false);
        // A tick with a container open cancels the pending clear, so the five closed ticks after
        // it keep the filter.
        ContainerFilterSession.tick(true);
        for (int i = 0; i < 5; i++) {
            ContainerFilterSession.tick(false);
        }
        assertSame(NAMED, ContainerFilterSession.get());

        // Setting null stores EMPTY, so get returns EMPTY and not null.
        ContainerFilterSession.set(null);
        assertSame(FilterCriteria.EMPTY, ContainerFilterSession.get());
    }
}
