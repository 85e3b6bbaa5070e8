// Stand-in for Minecraft's block: only its type matters here.
package net.minecraft.world.level.block;

public class Block {
}
