// Stand-in for Minecraft's mutable text component. Translations come from every
// assets/*/lang/en_us.json on the class path; a missing key shows as itself.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;

public final class MutableComponent implements Component {
    /**
     * Loaded once from the class path when the class first loads, not from the language and
     * resource packs Minecraft's client has selected.
     */
    private static final Map<String, String> TRANSLATIONS = loadTranslations();

    private final String text;
    private final boolean translated;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting formatting;

    MutableComponent(String text, boolean translated, Object[] args) {
        this.text = text;
        this.translated = translated;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting formatting) {
        // Replaces any earlier formatting, whereas Minecraft merges each format into the style, so
        // a colour and bold can apply together there.
        this.formatting = formatting;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, translated, args);
        copy.siblings.addAll(siblings);
        copy.formatting = formatting;
        return copy;
    }

    @Override
    public ChatFormatting formatting() {
        return formatting;
    }

    @Override
    public String getString() {
        StringBuilder result = new StringBuilder(translated ? translate() : text);
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }

    private String translate() {
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        // Java's String.format accepts any of its specifiers and throws on a malformed one, while
        // Minecraft's translated text parses only its own %s-style placeholders.
        return String.format(Locale.ROOT, TRANSLATIONS.getOrDefault(text, text), values);
    }

    private static Map<String, String> loadTranslations() {
        Map<String, String> translations = new HashMap<>();
        try {
            for (URL assets : Collections.list(MutableComponent.class.getClassLoader().getResources("assets"))) {
                URI uri = assets.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                        // Opened for an earlier namespace folder of the same jar.
                    }
                }
                try (Stream<Path> namespaces = Files.list(Path.of(uri))) {
                    for (Path lang : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).toList()) {
                        if (Files.exists(lang)) {
                            try (Reader reader = Files.newBufferedReader(lang)) {
                                JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                        .forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
                            }
                        }
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (URISyntaxException exception) {
            throw new IllegalStateException(exception);
        }
        return translations;
    }
}
