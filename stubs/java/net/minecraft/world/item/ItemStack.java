// Stand-in for Minecraft's item stack: an item, a count and data components (custom name,
// damage, enchantments, container contents).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    /**
     * A plain map with no item defaults, so get gives null for any component not set on this
     * stack, where Minecraft's item prototype supplies default values.
     */
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public boolean isDamageableItem() {
        return item.maxDamage > 0;
    }

    public int getMaxDamage() {
        return item.maxDamage;
    }

    public int getDamageValue() {
        Integer damage = get(DataComponents.DAMAGE);
        return damage == null ? 0 : damage;
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.clamp(damage, 0, item.maxDamage));
    }

    public Component getItemName() {
        return Component.translatable(item.descriptionId);
    }

    /** The custom name when the stack has one, else the item's name. */
    public Component getHoverName() {
        Component customName = get(DataComponents.CUSTOM_NAME);
        return customName == null ? getItemName() : customName;
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        set(DataComponents.ENCHANTMENTS, EnchantmentHelper.getEnchantmentsForCrafting(this).withLevel(enchantment, level));
    }

    /** The component values are never changed in place, so the copy may share them. */
    public ItemStack copy() {
        // Copying an empty stack gives a new stack here, whereas Minecraft's copy returns EMPTY
        // itself for any empty stack.
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }
}
