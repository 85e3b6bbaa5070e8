/*
 * Fabric client entry point that loads the saved highlight config when the client starts; its mod
 * id also names the logger and the config file.
 */
package com.velririx.advanceditemsearch;

import com.velririx.advanceditemsearch.config.AdvancedItemSearchConfig;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AdvancedItemSearchClient implements ClientModInitializer {
    public static final String MOD_ID = "advanced_item_search";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        AdvancedItemSearchConfig.load();
    }
}
