// Stand-in for Fabric Loader's game class loader: child-first over the class path, it passes every
// game and mod class through the real Mixin transformer. Mixin, ASM and the launcher itself come
// from the parent, so both sides share them.
package net.fabricmc.loader.launch;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Arrays;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class GameClassLoader extends URLClassLoader {
    private static final String[] SHARED_PACKAGES = {"org.spongepowered.", "org.objectweb.asm.", "net.fabricmc."};

    static {
        registerAsParallelCapable();
    }

    private final IMixinTransformer transformer;

    GameClassLoader(IMixinTransformer transformer) {
        super(classPath(), GameClassLoader.class.getClassLoader());
        this.transformer = transformer;
    }

    static URL[] classPath() {
        return Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator)).map(entry -> {
            try {
                return Path.of(entry).toUri().toURL();
            } catch (MalformedURLException exception) {
                throw new IllegalArgumentException(exception);
            }
        }).toArray(URL[]::new);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                URL url = Arrays.stream(SHARED_PACKAGES).anyMatch(name::startsWith)
                        ? null : findResource(name.replace('.', '/') + ".class");
                if (url == null) {
                    // JDK classes are not on the class path, so they come from the parent too.
                    return super.loadClass(name, resolve);
                }
                try (InputStream in = url.openStream()) {
                    byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                    loaded = defineClass(name, bytes, 0, bytes.length);
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                }
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }
}
