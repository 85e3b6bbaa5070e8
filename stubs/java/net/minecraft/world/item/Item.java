// Stand-in for Minecraft's item: its translation key and its durability (0 when it has none).
package net.minecraft.world.item;

public class Item {
    final String descriptionId;
    final int maxDamage;

    public Item(String descriptionId, int maxDamage) {
        this.descriptionId = descriptionId;
        this.maxDamage = maxDamage;
    }
}
