// Stand-in for the part of Minecraft's client that shows screens and runs client ticks.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class Gui {
    /** The scaled window size of a 1920x1080 window at GUI scale 4. */
    private static final int WIDTH = 480;
    private static final int HEIGHT = 270;

    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Shows the screen, or none for null, and initialises it with the window size. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(minecraft, WIDTH, HEIGHT);
        }
    }

    public Screen screen() {
        return screen;
    }

    /** One client tick. The stand-in's own parts have nothing to update on it. */
    public void tick() {
    }
}
