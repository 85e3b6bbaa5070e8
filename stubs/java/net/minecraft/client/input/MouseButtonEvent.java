// Stand-in for Minecraft's mouse button event: where the left button was pressed.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y) {
}
