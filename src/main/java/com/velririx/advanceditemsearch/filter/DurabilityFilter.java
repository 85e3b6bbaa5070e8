/*
 * Lists durability conditions with display labels, cycled in declaration order by next(), and
 * tests a stack against one. Every condition except ANY rejects items that cannot take damage, and
 * the percentage checks use integer math on remaining durability.
 */
package com.velririx.advanceditemsearch.filter;

import net.minecraft.world.item.ItemStack;

public enum DurabilityFilter {
    ANY("Any"),
    FULL("Full"),
    DAMAGED("Damaged"),
    AT_LEAST_75("At least 75%"),
    AT_MOST_25("At most 25%");

    private final String label;

    DurabilityFilter(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public DurabilityFilter next() {
        DurabilityFilter[] values = values();
        // Wraps around, so AT_MOST_25.next() returns ANY.
        return values[(ordinal() + 1) % values.length];
    }

    public boolean matches(ItemStack stack) {
        if (this == ANY) {
            return true;
        }
        if (!stack.isDamageableItem()) {
            return false;
        }

        int remaining = stack.getMaxDamage() - stack.getDamageValue();
        return switch (this) {
            case ANY -> true;
            case FULL -> stack.getDamageValue() == 0;
            case DAMAGED -> stack.getDamageValue() > 0;
            // Cross-multiplying avoids division: with max damage 100 and 75 remaining, 300 >= 300
            // passes.
            case AT_LEAST_75 -> remaining * 4 >= stack.getMaxDamage() * 3;
            case AT_MOST_25 -> remaining * 4 <= stack.getMaxDamage();
        };
    }
}
