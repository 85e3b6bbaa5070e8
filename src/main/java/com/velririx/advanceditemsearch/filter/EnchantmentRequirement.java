/*
 * Stores a stripped, lower-cased enchantment query and a level clamped to zero or more, where zero
 * means any level.
 */
package com.velririx.advanceditemsearch.filter;

import java.util.Locale;

public record EnchantmentRequirement(String query, int level) {
    public EnchantmentRequirement {
        query = query == null ? "" : query.strip().toLowerCase(Locale.ROOT);
        level = Math.max(0, level);
    }
}
