// Stand-in for Minecraft's GUI draw recorder. Instead of drawing, it records each call as one
// printable line, with the pose transform applied to its points, and keeps the frame's tooltip.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public final class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> calls = new ArrayList<>();
    private List<Component> tooltip = List.of();
    private int stratum;

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        calls.add("fill " + point(x1, y1) + " " + point(x2, y2) + " " + color(color));
    }

    public void outline(int x, int y, int width, int height, int color) {
        calls.add("outline " + point(x, y) + " " + point(x + width, y + height) + " " + color(color));
    }

    public void text(Font font, String text, int x, int y, int color) {
        calls.add("text \"" + text + "\" " + point(x, y) + " " + color(color));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        text(font, string, x - font.width(string) / 2, y, color);
    }

    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            calls.add("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " " + point(x, y));
        }
    }

    /** The count when it is not 1, and a durability bar when the item is damaged. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        if (stack.getCount() != 1) {
            String count = Integer.toString(stack.getCount());
            text(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF);
        }
        if (stack.isDamageableItem() && stack.getDamageValue() > 0) {
            int remaining = Math.round(13.0F * (stack.getMaxDamage() - stack.getDamageValue()) / stack.getMaxDamage());
            fill(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            // The bar is always green here, while Minecraft shades it from green toward red as the
            // damage grows.
            fill(x + 2, y + 13, x + 2 + remaining, y + 14, 0xFF00FF00);
        }
    }

    public void nextStratum() {
        calls.add("stratum " + ++stratum);
    }

    public void setTooltipForNextFrame(List<Component> lines) {
        tooltip = lines;
    }

    public List<String> calls() {
        return calls;
    }

    public List<Component> tooltip() {
        return tooltip;
    }

    private String point(float x, float y) {
        Vector2f point = pose.transformPosition(x, y, new Vector2f());
        return Math.round(point.x) + "," + Math.round(point.y);
    }

    private static String color(int argb) {
        return String.format(Locale.ROOT, "#%08X", argb);
    }
}
