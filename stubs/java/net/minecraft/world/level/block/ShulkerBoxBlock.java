// Stand-in for Minecraft's shulker box block, whose item keeps its contents.
package net.minecraft.world.level.block;

public class ShulkerBoxBlock extends Block {
}
