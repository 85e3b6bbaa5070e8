// Stand-in for Fabric Loader's client launcher: reads each fabric.mod.json on the class path,
// applies the mixin configs they name with the real Mixin transformer, starts the game stand-in in
// its own class loader, calls the "client" entrypoints and hands the "modmenu" entrypoints to the
// Mod Menu stand-in. A mixin that fails to apply stops the start with Mixin's own error.
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }

        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : mods) {
            strings(mod, "mixins").forEach(Mixins::addConfiguration);
        }
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        service.enterDefaultPhase();
        ClassLoader game = new GameClassLoader(service.createTransformer());
        Thread.currentThread().setContextClassLoader(game);

        for (JsonObject mod : mods) {
            for (String entrypoint : entrypoints(mod, "client")) {
                ((ClientModInitializer) game.loadClass(entrypoint).getConstructor().newInstance()).onInitializeClient();
            }
            for (String entrypoint : entrypoints(mod, "modmenu")) {
                game.loadClass("com.terraformersmc.modmenu.ModMenu").getMethod("register", String.class, Object.class)
                        .invoke(null, mod.get("id").getAsString(), game.loadClass(entrypoint).getConstructor().newInstance());
            }
        }
        game.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    private static List<String> entrypoints(JsonObject mod, String name) {
        return mod.has("entrypoints") ? strings(mod.getAsJsonObject("entrypoints"), name) : List.of();
    }

    private static List<String> strings(JsonObject object, String name) {
        List<String> values = new ArrayList<>();
        if (object.has(name)) {
            object.getAsJsonArray(name).forEach((JsonElement element) -> values.add(element.getAsString()));
        }
        return values;
    }
}
