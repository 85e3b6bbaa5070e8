// Stand-in for Minecraft's widget base: bounds, label, tooltip, hover and focus, clicks and keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;
    public boolean visible = true;
    /**
     * Bounds are fixed once the widget is built here, while Minecraft's widget can be moved later
     * through setters such as setX and setY.
     */
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private Component message;
    private Tooltip tooltip;
    private boolean hovered;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    /** Whether the mouse was over the widget when it was last drawn. */
    public boolean isHovered() {
        return hovered;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public final void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        if (visible) {
            hovered = isMouseOver(mouseX, mouseY);
            extractContents(context, mouseX, mouseY, delta);
        }
    }

    protected abstract void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta);

    /** True when the click lands on an active widget, which then acts on it. */
    public boolean mouseClicked(MouseButtonEvent click) {
        // Events here carry no mouse button, so any click counts, while Minecraft's widget only
        // reacts to the buttons it accepts.
        if (!active || !isMouseOver(click.x(), click.y())) {
            return false;
        }
        // No click sound is played here, unlike Minecraft's widget.
        onClick(click);
        return true;
    }

    protected void onClick(MouseButtonEvent click) {
    }

    public boolean keyPressed(KeyEvent input) {
        return false;
    }

    public boolean charTyped(char character) {
        return false;
    }

    /** One line for the console: kind, label, bounds and state. */
    public String describe() {
        return getClass().getSimpleName() + " \"" + message.getString() + "\" " + x + "," + y + " " + width + "x" + height
                + (active ? "" : " inactive") + (visible ? "" : " hidden") + (focused ? " focused" : "");
    }
}
