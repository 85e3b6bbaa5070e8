// Stand-in for Minecraft's text component: literal or translated text with a colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public interface Component {
    String getString();

    MutableComponent copy();

    /** The colour set on this component, or null when it has none. */
    ChatFormatting formatting();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, true, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, false, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
