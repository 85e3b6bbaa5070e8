// Stand-in for the part of Minecraft's client that shows screens and runs client ticks.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class Gui {
    private final Minecraft minecraft;
    private Screen screen;
    /** The scaled window size, at first that of a 1920x1080 window at GUI scale 4. */
    private int width = 480;
    private int height = 270;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Shows the screen, or none for null, and initialises it with the window size. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(minecraft, width, height);
        }
    }

    /** A new window size or GUI scale: the open screen is initialised again with the new size. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        if (screen != null) {
            screen.init(minecraft, width, height);
        }
    }

    public Screen screen() {
        return screen;
    }

    /** One client tick. The stand-in's own parts have nothing to update on it. */
    public void tick() {
    }
}
