// Stand-in for Minecraft's font: every character is 6 pixels wide.
package net.minecraft.client.gui;

public final class Font {
    private static final int CHARACTER_WIDTH = 6;

    public int width(String text) {
        return text.length() * CHARACTER_WIDTH;
    }

    public String plainSubstrByWidth(String text, int width) {
        return text.substring(0, Math.min(text.length(), width / CHARACTER_WIDTH));
    }
}
