// Stand-in for Minecraft's text field: typing and backspace at the end of the text, a maximum
// length, a responder told of every change, and a hint shown while it is empty.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (responder != null) {
            responder.accept(this.value);
        }
    }

    public String getValue() {
        return value;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    /** The stand-in edits only at the end of the text, where its cursor always stands. */
    public void moveCursorToEnd(boolean select) {
    }

    @Override
    public boolean charTyped(char character) {
        // Any character is taken here, while Minecraft's field drops characters not allowed in
        // chat, such as control characters.
        if (!isFocused() || value.length() >= maxLength) {
            return false;
        }
        setValue(value + character);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // Only backspace is handled here, while Minecraft's field also handles Delete, the arrow
        // keys, Home, End and the clipboard shortcuts.
        if (!isFocused() || input.key() != GLFW.GLFW_KEY_BACKSPACE || value.isEmpty()) {
            return false;
        }
        setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.fill(getX(), getY(), getRight(), getBottom(), 0xFF000000);
        context.outline(getX(), getY(), getWidth(), getHeight(), isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        if (value.isEmpty() && hint != null) {
            context.text(font, hint, getX() + 4, getY() + (getHeight() - 8) / 2, 0xFF808080);
        } else {
            context.text(font, value, getX() + 4, getY() + (getHeight() - 8) / 2, 0xFFE0E0E0);
        }
    }

    @Override
    public String describe() {
        return super.describe() + " value \"" + value + "\"";
    }
}
