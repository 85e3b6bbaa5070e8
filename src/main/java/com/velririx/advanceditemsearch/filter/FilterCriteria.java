/*
 * Normalizes every field in the compact constructor, so matchers can compare against lower-cased
 * text directly and never see null. isActive() reports whether any condition is set, and EMPTY is
 * the inactive state.
 */
package com.velririx.advanceditemsearch.filter;

import java.util.List;
import java.util.Locale;

/*
 * Normalized immutable filter state.
 */
public record FilterCriteria(
        String name,
        List<EnchantmentRequirement> enchantments,
        DurabilityFilter durability,
        String itemId,
        int minimumCount
) {
    public static final FilterCriteria EMPTY =
            new FilterCriteria("", List.of(), DurabilityFilter.ANY, "", 0);

    public FilterCriteria {
        name = clean(name);
        // Requirements that are null or have an empty query are dropped, so they never count as
        // conditions; toList() also makes the list unmodifiable.
        enchantments = enchantments == null ? List.of() : enchantments.stream()
                .filter(requirement -> requirement != null && !requirement.query().isEmpty())
                .toList();
        itemId = clean(itemId);
        durability = durability == null ? DurabilityFilter.ANY : durability;
        // Negative counts become 0, which means no count condition.
        minimumCount = Math.max(0, minimumCount);
    }

    private static String clean(String value) {
        return value == null ? "" : value.strip().toLowerCase(Locale.ROOT);
    }

    public boolean isActive() {
        return !name.isEmpty()
                || !enchantments.isEmpty()
                || durability != DurabilityFilter.ANY
                || !itemId.isEmpty()
                || minimumCount > 0;
    }
}
