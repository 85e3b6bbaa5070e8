/*
 * Treats any AbstractContainerScreen or ItemFilterScreen as one container flow and reacts to the
 * player leaving it. On each setScreen it cancels a scheduled filter clear if the next screen
 * stays in the flow. When the flow is left, it schedules a clear if the config asks for one and
 * cancels it otherwise. The tick hook passes ContainerFilterSession.tick whether the current
 * screen is in the flow.
 */
package com.velririx.advanceditemsearch.mixin;

import com.velririx.advanceditemsearch.config.AdvancedItemSearchConfig;
import com.velririx.advanceditemsearch.filter.ContainerFilterSession;
import com.velririx.advanceditemsearch.gui.ItemFilterScreen;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public abstract class MinecraftClientMixin {
    @Inject(method = "setScreen", at = @At("HEAD"))
    private void advancedItemSearch$clearFilterWhenContainerCloses(
            final Screen nextScreen, final CallbackInfo ci) {
        final Screen currentScreen = ((Gui) (Object) this).screen();
        // Checked first, so moving from a container to the filter screen and back never schedules
        // a clear. Closing to null or to another screen from inside the flow falls through to the
        // next branch.
        if (advancedItemSearch$isContainerFlow(nextScreen)) {
            ContainerFilterSession.cancelScheduledClear();
        } else if (advancedItemSearch$isContainerFlow(currentScreen)) {
            if (AdvancedItemSearchConfig.get().clearFilterAfterClosing()) {
                ContainerFilterSession.scheduleClear();
            } else {
                ContainerFilterSession.cancelScheduledClear();
            }
        }
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void advancedItemSearch$finishPendingContainerClose(final CallbackInfo ci) {
        final Screen currentScreen = ((Gui) (Object) this).screen();
        ContainerFilterSession.tick(advancedItemSearch$isContainerFlow(currentScreen));
    }

    private static boolean advancedItemSearch$isContainerFlow(final Screen screen) {
        return screen instanceof AbstractContainerScreen || screen instanceof ItemFilterScreen;
    }
}
