/*
 * Checks the config's load, save and colour helpers in-process. Each case writes
 * advanced_item_search.json into FabricLoader's config folder, calls load, and reads the result
 * through get, so get reflects the file only after load has run. The file is deleted before every
 * test, so no earlier case leaks into the next.
 */
package com.velririx.advanceditemsearch.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AdvancedItemSearchConfigTest {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("advanced_item_search.json");

    @BeforeEach
    void removeFile() throws IOException {
        Files.deleteIfExists(FILE);
    }

    /**
     * load replaces the values that get returns. Without the load call, get would show the
     * previous state.
     */
    private static AdvancedItemSearchConfig loaded(String json) throws IOException {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, json);
        AdvancedItemSearchConfig.load();
        return AdvancedItemSearchConfig.get();
    }

    private static void assertDefaults(AdvancedItemSearchConfig config) {
        assertEquals(0x4DFF78, config.fullMatchColor());
        assertEquals(0xFFB52E, config.partialMatchColor());
        assertEquals(40, config.highlightOpacity());
        assertTrue(config.clearFilterAfterClosing());
    }

    @Test
    void loadUsesAValidFileClampsItAndFallsBackToDefaults() throws IOException {
        // -16777216 is 0xFF000000, and only the low 24 bits are kept, giving 0. 250 is clamped to
        // 100.
        AdvancedItemSearchConfig config = loaded("{\"fullMatchColor\": -16777216, \"partialMatchColor\": 255,"
                + " \"highlightOpacity\": 250, \"clearFilterAfterClosing\": false}");
        assertEquals(0, config.fullMatchColor());
        assertEquals(255, config.partialMatchColor());
        assertEquals(100, config.highlightOpacity());
        assertFalse(config.clearFilterAfterClosing());
        // Absent fields keep their defaults.
        assertEquals(0, loaded("{\"highlightOpacity\": -5}").highlightOpacity());
        // That file has no partialMatchColor, so the default FFB52E comes back even though the
        // previous load set 255.
        assertEquals(0xFFB52E, AdvancedItemSearchConfig.get().partialMatchColor());

        // Broken JSON, an empty file and a missing file each give every default.
        assertDefaults(loaded("{ broken"));
        assertDefaults(loaded(""));
        Files.delete(FILE);
        AdvancedItemSearchConfig.load();
        assertDefaults(AdvancedItemSearchConfig.get());
    }

    @Test
    void saveStripsAlphaClampsAndLoadsBack() throws IOException {
        // Saving drops the alpha bytes FF and 80 and clamps 120 to 100, as the reload shows.
        AdvancedItemSearchConfig.save(0xFF123456, 0x80ABCDEF, 120, false);
        AdvancedItemSearchConfig.load();
        AdvancedItemSearchConfig config = AdvancedItemSearchConfig.get();
        assertEquals(0x123456, config.fullMatchColor());
        assertEquals(0xABCDEF, config.partialMatchColor());
        assertEquals(100, config.highlightOpacity());
        assertFalse(config.clearFilterAfterClosing());
    }

    @Test
    void opacityGivesOverlayAlphaAndAMoreOpaqueCappedBorder() throws IOException {
        AdvancedItemSearchConfig config = loaded("{\"highlightOpacity\": 40}");
        // overlayColor replaces the given FF alpha with 0x66, which is 102, 40% of 255. At 47% the
        // overlay alpha is 0x78 = 120, so the exact 119.85 is not truncated, while the border
        // already caps at 0xFF. At 0% the border is fully transparent.
        assertEquals(0x664DFF78, config.overlayColor(0xFF4DFF78));
        assertEquals(0xDD4DFF78, config.borderColor(0x4DFF78));
        config = loaded("{\"highlightOpacity\": 47}");
        assertEquals(0x78, config.overlayColor(0) >>> 24);
        assertEquals(0xFF, config.borderColor(0) >>> 24);
        assertEquals(0, loaded("{\"highlightOpacity\": 0}").borderColor(0xFFFFFF) >>> 24);
    }
}
