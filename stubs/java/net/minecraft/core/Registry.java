// Stand-in for Minecraft's registry: values by id, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    private final ResourceKey<Registry<T>> key;
    private final Map<Identifier, Holder<T>> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<Registry<T>> key) {
        this.key = key;
    }

    /**
     * This stub never freezes, so registering always succeeds, while Minecraft's registries throw
     * once frozen after bootstrap.
     */
    public T register(Identifier id, T value) {
        entries.put(id, new Holder<>(new ResourceKey<>(key.identifier(), id), value));
        return value;
    }

    /** The holder registered under the id, or null. */
    public Holder<T> get(Identifier id) {
        return entries.get(id);
    }

    public Identifier getKey(T value) {
        return entries.values().stream().filter(holder -> holder.value() == value)
                .map(holder -> holder.key().identifier()).findFirst().orElse(null);
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return entries.values().stream().map(holder -> Map.entry(holder.key(), holder.value()))
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }
}
