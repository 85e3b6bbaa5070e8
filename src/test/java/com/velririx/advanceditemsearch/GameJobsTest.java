/*
 * Runs the mod end to end. Each test writes a console script, and play starts the launcher in a
 * separate JVM with a fresh temporary config folder. The printed transcript of screens, widgets,
 * draws and tooltips is then searched in order. filter builds the common script that applies a
 * name and item id filter from a chest, and assertInOrder checks that expected fragments occur one
 * after another. Every play call is its own process, so nothing carries over between calls except
 * the config file, which several tests write before starting.
 */
package com.velririx.advanceditemsearch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the mod, driven through the game stand-in's console with the mixins applied. */
class GameJobsTest {
    /**
     * Widget line the chest screen prints while a filter is applied. The tests expect it after
     * Apply and after Cancel, and expect it gone or marked hidden once the filter is cleared or
     * dropped.
     */
    private static final String CLEAR_BUTTON = "Button \"Clear filter\" 172,31 76x18";
    /**
     * Prefix of the filter icon's fill. The colour after it gives the state: grey C0C0C0 when
     * inactive, FF6666 with no match, then the partial colour, then the full colour.
     */
    private static final String ICON_BAR = "fill 156,36 166,38 ";

    /**
     * JUnit gives each test a new empty folder, which is passed to the game as its config folder,
     * so a config written by one test never reaches another.
     */
    @TempDir
    Path config;

    /** Starts the launcher in a new JVM, feeds it the commands and returns all it printed. */
    private String play(String commands) throws IOException, InterruptedException {
        // Uses the running JDK's java and this test's class path, so the child loads the same
        // classes. Stderr is merged into the output, so launch or game errors land in the
        // transcript that the assertions print.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfabric.configDir=" + config, "-Djoml.nounsafe=true", "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.launch.Launcher").redirectErrorStream(true).start();
        // Closing the stream after the write ends the game's input, so the child gets exactly the
        // script and nothing more.
        try (OutputStream input = game.getOutputStream()) {
            input.write(commands.getBytes(StandardCharsets.UTF_8));
        }
        // All output is read before waitFor, because a child that fills its output pipe would
        // block and never exit.
        String output = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit or any "error:" text fails the test, with the whole transcript as the
        // message.
        assertEquals(0, game.waitFor(), output);
        assertFalse(output.contains("error:"), output);
        return output;
    }

    /** Opens the editor from the chest, confirms a name and an item id, and applies them. */
    private static String filter(String name, String itemId) {
        // The script ends on Apply, so the filter is in force when the next command runs. An empty
        // itemId types an empty line.
        return "press Filter\nclick 140 60\ntype " + name + "\npress ✓\nclick 140 150\ntype " + itemId
                + "\npress ✓#4\npress Apply\n";
    }

    /**
     * Each part is searched from the end of the previous match, so parts must occur in the given
     * order without overlapping, and two equal parts need two separate occurrences. On failure the
     * message gives the index reached and the full output.
     */
    private static void assertInOrder(String output, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = output.indexOf(part, from);
            assertTrue(at >= 0, "missing after index " + from + ": " + part + "\n" + output);
            from = at + part.length();
        }
    }

    @Test
    void clientStartLoadsTheConfigClampedOrDefaultsWhenBroken() throws Exception {
        // 1193046 is 0x123456 and 250 is above the limit, so the screen must show #123456 and
        // 100%.
        Files.writeString(config.resolve("advanced_item_search.json"),
                "{\"fullMatchColor\": 1193046, \"highlightOpacity\": 250, \"clearFilterAfterClosing\": false}");
        assertInOrder(play("modmenu advanced_item_search\n"), "value \"#123456\"", "Highlight opacity: 100%", "closing: Off");

        // With unparsable JSON, loading reports the problem and every field falls back to its
        // default.
        Files.writeString(config.resolve("advanced_item_search.json"), "{ broken");
        assertInOrder(play("modmenu advanced_item_search\n"), "Could not load config", "value \"#4DFF78\"", "opacity: 40%");
    }

    @Test
    void configScreenValidatesCancelsAndSavesColoursUsedAtOnce() throws Exception {
        // Seven backspaces remove the whole default "#4DFF78" before typing. "#12345" has one
        // digit too few, so Done turns inactive, and Cancel must leave the default in place.
        String output = play("""
                put chest 0 stone name=Blade
                open chest
                modmenu advanced_item_search
                click 270 75
                key backspace 7
                type #12345
                look
                press Cancel
                modmenu advanced_item_search
                click 270 75
                key backspace 7
                type #123456
                click 240 145
                press Clear filter after closing: On
                press Done
                """ + filter("blade", "") + "look\n");
        // The second opening shows #4DFF78 again, which proves Cancel saved nothing. After Done
        // the new colour is used at once, and 50% opacity gives overlay alpha 80 with a full FF
        // outline.
        assertInOrder(output, "Button \"Done\" 288,207 78x20 inactive", "text \"Colours must be #RRGGBB\"",
                "> press Cancel\nscreen: Chest", "AdvancedItemSearchConfigScreen)\n  EditBox \"\" 262,67 92x20 value \"#4DFF78\"",
                "opacity: 50%", "> press Done\nscreen: Chest", "fill 160,69 176,85 #80123456", "outline 160,69 176,85 #FF123456");
        // The file keeps the colour as decimal RGB without alpha (1193046 is 0x123456), along with
        // the chosen opacity and the toggled flag.
        assertInOrder(Files.readString(config.resolve("advanced_item_search.json")),
                "\"fullMatchColor\": 1193046", "\"highlightOpacity\": 50", "\"clearFilterAfterClosing\": false");
    }

    @Test
    void filterButtonOnChestScreensOpensTheEditorWithTheCurrentFilter() throws Exception {
        String output = play("open inventory\nopen creative\nopen chest\n" + filter("blade", "") + "press Filter\n");
        // The inventory and creative screens are followed directly by the next command, so they
        // list no widgets and only the chest gets the Filter button. Reopening the editor after
        // Apply shows the name field filled with blade.
        assertInOrder(output, "screen: Inventory (InventoryScreen)\n> open creative\nscreen: Creative Inventory"
                + " (CreativeModeInventoryScreen)\n> open chest\nscreen: Chest (ContainerScreen)\n"
                + "  FilterIconButton \"Filter\" 152,31 18x18\n", "screen: Item Filter",
                "> press Filter\nscreen: Item Filter (ItemFilterScreen)\n  EditBox \"\" 136,53 126x20 value \"blade\"");
    }

    @Test
    void filterEditorAddsChecksListsAndRemovesFilters() throws Exception {
        // The script browses enchantment suggestions and leaves with escape and enter. It then
        // autocompletes "fire", has level 300 and count "1x" refused, and adds three filters.
        // Finally it removes one, then applies, cancels and clears.
        String output = play("""
                open chest
                press Filter
                click 140 90
                look
                scroll 140 110 -1
                key down 9
                look
                key escape
                key enter
                click 140 90
                type fire
                key enter
                click 215 90
                type 300
                press ✓#2
                look
                click 215 90
                key backspace 3
                type 2
                press ✓#2
                press ✓#2
                look
                click 140 180
                type 1x
                press ✓#5
                look
                click 140 150
                type diamond
                press ✓#4
                press Any
                press ✓#3
                look
                click 435 50
                look
                press Apply
                press Filter
                press Cancel
                press Filter
                press Clear
                """);
        // The suggestion rows change after the scroll and key down 9. A second ✓ right after
        // adding shows that the field was emptied. Pressing Any cycles durability to Full.
        assertInOrder(output, "text \"Bane of Arthropods (I \" 152,104", "text \"Protection (I - IV)\" 152,202",
                "text \"Fortune (I - III)\" 152,104", "text \"Smite (I - V)\" 152,202",
                "> key escape\n> key enter\n> click 140 90", "value \"Fire Aspect\"",
                "text \"Level must be a number from 0 to 255\"", "text \"Enter an enchantment\"",
                "text \"Count must be a number from 0 to 999\"", "Button \"Full\"", "text \"Filters (3)\"",
                "text \"Fire Aspect II\"", "text \"Durability: Full\"", "text \"ID: diamond\"", "text \"Filters (2)\"",
                "> press Apply\nscreen: Chest", CLEAR_BUTTON, "> press Cancel\nscreen: Chest", CLEAR_BUTTON);
        // The last look follows the removal click, so Fire Aspect II must be gone from the filter
        // list.
        assertFalse(output.substring(output.lastIndexOf("> look")).contains("Fire Aspect II"), output);
        // Clear leaves only the Filter button on the chest, whereas the Cancel before it kept the
        // applied filter and its Clear filter button.
        assertTrue(output.endsWith("> press Clear\nscreen: Chest (ContainerScreen)\n  FilterIconButton \"Filter\" 152,31 18x18\n"),
                output);
    }

    @Test
    void sideListScrollsToTheNewestPastFourteenRows() throws Exception {
        // Fifteen name filters, q0 to q14, which is one more than the list shows.
        StringBuilder commands = new StringBuilder("open chest\npress Filter\n");
        for (int i = 0; i < 15; i++) {
            commands.append("click 140 90\ntype q").append(i).append("\npress ✓#2\n");
        }
        String output = play(commands + "look\nscroll 350 60 1\nlook\n");
        // Before the scroll the newest 14 rows, q1 to q14, are shown. After scrolling by one, q0
        // to q13 are shown.
        int scrolled = output.lastIndexOf("> scroll");
        assertInOrder(output.substring(0, scrolled), "text \"Filters (15)\"", "text \"q1\"", "text \"q14\"");
        assertFalse(output.substring(0, scrolled).contains("text \"q0\""), output);
        assertInOrder(output.substring(scrolled), "text \"q0\"", "text \"q13\"");
        assertFalse(output.substring(scrolled).contains("text \"q14\""), output);
    }

    @Test
    void chestSlotsGetFullOrPartialHighlightsAndShulkerBoxesCount() throws Exception {
        // The entries 2/0 and 2/0/3 fill the shulker box in slot 2. Its unnamed sword meets the
        // item id but not the name, so the box gets the partial colour.
        String output = play("""
                put chest 0 diamond_sword name=Blade
                put chest 1 stone
                put chest 2 shulker_box
                put chest 2/0 shulker_box
                put chest 2/0/3 diamond_sword
                put inv 0 diamond_sword name=Blade
                open chest
                """ + filter("blade", "diamond_sword") + "look\n");
        // Only the last frame is checked, which is drawn after the filter was applied.
        String frame = output.substring(output.lastIndexOf("draws:"));
        // The default opacity 40 gives overlay alpha 66 and outline alpha DD, and the named sword
        // gets the full colour.
        assertInOrder(frame, "item minecraft:diamond_sword 160,69", "fill 160,69 176,85 #664DFF78",
                "outline 160,69 176,85 #DD4DFF78", "item minecraft:stone 178,69", "item minecraft:shulker_box 196,69",
                "fill 196,69 212,85 #66FFB52E", "outline 196,69 212,85 #DDFFB52E", "item minecraft:diamond_sword 160,194\n");
        // Neither the stone nor the sword drawn at 160,194 in the player's inventory gets a fill,
        // even though that sword matches fully.
        assertFalse(frame.contains("fill 178,69") || frame.contains("fill 160,194"), frame);
    }

    @Test
    void filterIconShowsInactiveNoPartialAndFullMatch() throws Exception {
        String output = play("open chest\nlook\n" + filter("blade", "diamond_sword") + """
                look
                put chest 0 diamond_sword
                look
                put chest 1 diamond_sword name=Blade
                look
                """);
        // The expected icon colours in order are: grey before any filter, no-match red for an
        // empty chest, partial when an unnamed sword meets only the id, and full once a named
        // sword is added.
        assertInOrder(output, ICON_BAR + "#FFC0C0C0", ICON_BAR + "#FFFF6666", ICON_BAR + "#FFFFB52E", ICON_BAR + "#FF4DFF78");
    }

    @Test
    void clearFilterButtonClearsAndHidesItself() throws Exception {
        String output = play("put chest 0 diamond_sword name=Blade\nopen chest\n" + filter("blade", "")
                + "press Clear filter\nlook\n");
        // After Clear filter the button is still listed but hidden, the icon returns to grey, and
        // no full-match overlay is drawn.
        assertInOrder(output, "> press Apply\nscreen: Chest", CLEAR_BUTTON, "> press Clear filter\n  " + CLEAR_BUTTON
                + " hidden", ICON_BAR + "#FFC0C0C0");
        assertFalse(output.substring(output.lastIndexOf("draws:")).contains("#664DFF78"), output);
    }

    @Test
    void tooltipsShowMatchedEnchantmentsAndMissingFilters() throws Exception {
        // The hover points fall inside the chest slot drawn at 160,69 and inside the inventory
        // slot at 160,194. The filter asks for "sharp" and Fire Aspect II.
        String output = play("""
                put chest 0 diamond_sword ench=sharpness:5,unbreaking:3 name=Blade
                put inv 0 diamond_sword ench=sharpness:5
                open chest
                press Filter
                click 140 90
                type sharp
                key enter
                press ✓#2
                click 140 90
                type fire
                key enter
                click 215 90
                type 2
                press ✓#2
                press Apply
                hover 162 70
                look
                hover 162 196
                look
                """);
        // In the chest tooltip the matched Sharpness V turns green, the unrequested Unbreaking III
        // stays gray, and the missing Fire Aspect II is added in red with ×. The inventory sword
        // keeps Sharpness V gray.
        assertInOrder(output, "tooltip:\n  [plain] Blade\n  [green] Sharpness V\n  [gray] Unbreaking III\n"
                + "  [red] × Fire Aspect II\n", "tooltip:\n  [plain] Diamond Sword\n  [gray] Sharpness V\n");
    }

    @Test
    void filterIsDroppedThreeTicksAfterLeavingUnlessAContainerReopens() throws Exception {
        // After applying the filter the chest is closed. Reopening it after 2 ticks must keep the
        // filter, while 3 closed ticks must drop it.
        String scenario = "open chest\n" + filter("blade", "") + "close\ntick 2\nopen chest\nclose\ntick 3\nopen chest\n";
        String reopened = "> open chest\nscreen: Chest (ContainerScreen)\n  FilterIconButton \"Filter\" 152,31 18x18\n";
        String output = play(scenario);
        assertInOrder(output, "> tick 2", reopened + "  " + CLEAR_BUTTON, "> tick 3");
        // The output ends at the Filter button, so the final reopen shows no Clear filter button.
        assertTrue(output.endsWith(reopened), output);

        // With clearing turned off in the config, the filter survives the 3 ticks.
        Files.writeString(config.resolve("advanced_item_search.json"), "{\"clearFilterAfterClosing\": false}");
        assertInOrder(play(scenario), "> tick 3", reopened + "  " + CLEAR_BUTTON);
    }
}
