// Stand-in for Minecraft's text formatting codes: the colours that the mod and the stand-in use.
package net.minecraft;

public enum ChatFormatting {
    GRAY,
    GREEN,
    RED
}
