// Stand-in for Minecraft's item list: the items the mod names, and a few to put in containers.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;

public final class Items {
    public static final Item AIR = item("air", 0);
    public static final Item STONE = block("stone", new Block());
    public static final Item DIAMOND_SWORD = item("diamond_sword", 1561);
    public static final Item DIAMOND_PICKAXE = item("diamond_pickaxe", 1561);
    public static final Item SHULKER_BOX = block("shulker_box", new ShulkerBoxBlock());
    public static final Item ENCHANTED_BOOK = item("enchanted_book", 0);
    public static final Item NAME_TAG = item("name_tag", 0);
    public static final Item CLOCK = item("clock", 0);
    public static final Item COMPASS = item("compass", 0);

    private Items() {
    }

    /**
     * Items here record no maximum stack size, so nothing limits a stack's count, while in
     * Minecraft a sword or shulker box stacks to one.
     */
    private static Item item(String name, int maxDamage) {
        return BuiltInRegistries.ITEM.register(Identifier.parse(name), new Item("item.minecraft." + name, maxDamage));
    }

    private static Item block(String name, Block block) {
        return BuiltInRegistries.ITEM.register(Identifier.parse(name), new BlockItem(block, "block.minecraft." + name));
    }
}
