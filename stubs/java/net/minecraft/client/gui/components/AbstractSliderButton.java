// Stand-in for Minecraft's slider: a click sets the value from 0 to 1 by where it lands.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /** The 8-pixel handle is centred on the click, so the track runs from x + 4 to right - 4. */
    @Override
    protected void onClick(MouseButtonEvent click) {
        double clicked = Math.clamp((click.x() - (getX() + 4)) / (getWidth() - 8), 0.0D, 1.0D);
        if (clicked != value) {
            value = clicked;
            applyValue();
        }
        updateMessage();
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.fill(getX(), getY(), getRight(), getBottom(), 0xFF3C3C3C);
        int handleX = getX() + (int) (value * (getWidth() - 8));
        context.fill(handleX, getY(), handleX + 8, getBottom(), isHovered() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.centeredText(Minecraft.getInstance().font, getMessage(), getX() + getWidth() / 2,
                getY() + (getHeight() - 8) / 2, 0xFFFFFFFF);
    }
}
