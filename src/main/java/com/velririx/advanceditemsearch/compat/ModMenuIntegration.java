/*
 * Registers the settings screen with Mod Menu, using the screen's constructor reference as the
 * factory that builds it from the parent screen.
 */
package com.velririx.advanceditemsearch.compat;

import com.velririx.advanceditemsearch.gui.AdvancedItemSearchConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return AdvancedItemSearchConfigScreen::new;
    }
}
