/*
 * Holds the highlight colors, opacity and clear-on-close flag in one shared instance, which get()
 * reads and load() or save() replace. load() reads JSON from the Fabric config directory and falls
 * back to defaults when the file is missing, empty or unreadable. save() normalizes the values,
 * swaps the instance in and then writes it. Colors are stored as 24-bit RGB and opacity as a
 * percent; overlayColor and borderColor combine the two into ARGB.
 */
package com.velririx.advanceditemsearch.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velririx.advanceditemsearch.AdvancedItemSearchClient;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class AdvancedItemSearchConfig {
    public static final int DEFAULT_FULL_MATCH_COLOR = 0x4DFF78;
    public static final int DEFAULT_PARTIAL_MATCH_COLOR = 0xFFB52E;
    public static final int DEFAULT_OPACITY = 40;
    public static final boolean DEFAULT_CLEAR_FILTER_AFTER_CLOSING = true;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance()
            .getConfigDir().resolve(AdvancedItemSearchClient.MOD_ID + ".json");

    /**
     * Starts as defaults, so get() returns usable values even before load() runs.
     */
    private static AdvancedItemSearchConfig instance = defaults();

    private int fullMatchColor = DEFAULT_FULL_MATCH_COLOR;
    private int partialMatchColor = DEFAULT_PARTIAL_MATCH_COLOR;
    private int highlightOpacity = DEFAULT_OPACITY;
    private boolean clearFilterAfterClosing = DEFAULT_CLEAR_FILTER_AFTER_CLOSING;

    private AdvancedItemSearchConfig() {
    }

    public static AdvancedItemSearchConfig get() {
        return instance;
    }

    public static void load() {
        if (!Files.exists(PATH)) {
            instance = defaults();
            return;
        }

        try (Reader reader = Files.newBufferedReader(PATH)) {
            AdvancedItemSearchConfig loaded = GSON.fromJson(reader, AdvancedItemSearchConfig.class);
            // Gson returns null for an empty file; otherwise the parsed object is masked and
            // clamped in place before it becomes the instance.
            instance = loaded == null ? defaults() : loaded.validated();
        } catch (IOException | RuntimeException exception) {
            AdvancedItemSearchClient.LOGGER.warn("Could not load config from {}. Using defaults.", PATH, exception);
            instance = defaults();
        }
    }

    public static void save(
            int fullMatchColor, int partialMatchColor, int highlightOpacity, boolean clearFilterAfterClosing
    ) {
        AdvancedItemSearchConfig updated = new AdvancedItemSearchConfig();
        // Masking drops any alpha byte so only RGB is stored; the alpha always comes from the
        // opacity setting.
        updated.fullMatchColor = fullMatchColor & 0x00FFFFFF;
        updated.partialMatchColor = partialMatchColor & 0x00FFFFFF;
        updated.highlightOpacity = Math.clamp(highlightOpacity, 0, 100);
        updated.clearFilterAfterClosing = clearFilterAfterClosing;
        // The instance is replaced before writing, so the new values apply in memory even if the
        // write below fails.
        instance = updated;

        try {
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException exception) {
            AdvancedItemSearchClient.LOGGER.error("Could not save config to {}.", PATH, exception);
        }
    }

    public int fullMatchColor() {
        return fullMatchColor;
    }

    public int partialMatchColor() {
        return partialMatchColor;
    }

    public int highlightOpacity() {
        return highlightOpacity;
    }

    public boolean clearFilterAfterClosing() {
        return clearFilterAfterClosing;
    }

    public int overlayColor(int rgb) {
        // Puts the opacity-derived alpha in the top byte above the RGB; at the default 40%, alpha
        // is 102 (0x66).
        return opacityAsAlpha() << 24 | rgb & 0x00FFFFFF;
    }

    public int borderColor(int rgb) {
        // Scales the overlay alpha by 221/102, so the default 40% (alpha 102) gives a border alpha
        // of 221; at 100% the raw 553 is capped at 255.
        int alpha = Math.min(255, Math.round(opacityAsAlpha() * 221.0F / 102.0F));
        return alpha << 24 | rgb & 0x00FFFFFF;
    }

    private int opacityAsAlpha() {
        // Maps the 0..100 percent to 0..255, e.g. 40 becomes 102.
        return Math.round(highlightOpacity * 255.0F / 100.0F);
    }

    /**
     * Mutates the freshly parsed object rather than copying it, applying the same masking and
     * clamping as save().
     */
    private AdvancedItemSearchConfig validated() {
        fullMatchColor &= 0x00FFFFFF;
        partialMatchColor &= 0x00FFFFFF;
        highlightOpacity = Math.clamp(highlightOpacity, 0, 100);
        return this;
    }

    private static AdvancedItemSearchConfig defaults() {
        return new AdvancedItemSearchConfig();
    }
}
