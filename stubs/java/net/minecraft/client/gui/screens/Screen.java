// Stand-in for Minecraft's screen: widgets, focus, clicks, keys, typing and drawing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Called when the screen is shown: sets the size and builds the widgets anew. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        focused = null;
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() {
        return children;
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    /** Draws the widgets, then the tooltip of the one under the mouse. */
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : children) {
            widget.extractRenderState(context, mouseX, mouseY, delta);
        }
        for (AbstractWidget widget : children) {
            if (widget.isHovered() && widget.getTooltip() != null) {
                context.setTooltipForNextFrame(List.of(widget.getTooltip().message()));
            }
        }
    }

    /** The widget that takes the click gets the focus; a click elsewhere clears it. */
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        AbstractWidget clicked = children.stream().filter(widget -> widget.mouseClicked(click)).findFirst().orElse(null);
        if (focused != null) {
            focused.setFocused(false);
        }
        focused = clicked;
        if (clicked != null) {
            clicked.setFocused(true);
        }
        return clicked != null;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** Escape closes the screen; other keys go to the focused widget. */
    public boolean keyPressed(KeyEvent input) {
        if (input.key() == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(input);
    }

    public boolean charTyped(char character) {
        return focused != null && focused.charTyped(character);
    }
}
