// Stand-in for Mod Menu: keeps each mod's "modmenu" entrypoint, which the Fabric Loader stand-in
// hands over, and adds the console command "modmenu <mod id>", which opens that mod's config screen
// with the current screen as its parent.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.main.Main;

public final class ModMenu {
    private static final Map<String, ModMenuApi> ENTRYPOINTS = new HashMap<>();

    static {
        Main.COMMANDS.put("modmenu", ModMenu::openConfigScreen);
    }

    private ModMenu() {
    }

    public static void register(String modId, Object entrypoint) {
        ENTRYPOINTS.put(modId, (ModMenuApi) entrypoint);
    }

    private static void openConfigScreen(String modId) {
        ModMenuApi entrypoint = ENTRYPOINTS.get(modId);
        if (entrypoint == null) {
            throw new IllegalArgumentException("no config screen for " + modId);
        }
        Gui gui = Minecraft.getInstance().gui;
        gui.setScreen(entrypoint.getModConfigScreenFactory().create(gui.screen()));
    }
}
