// Stand-in for the Bukkit API (1.8.8): loads plug-ins from jars, each in its own class loader through which
// it also sees the classes of the other plug-ins, and enables and disables them.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    private final Server server;
    private final List<PluginClassLoader> loaders = new ArrayList<>();

    public JavaPluginLoader(Server server) {
        this.server = server;
    }

    /** Loads the plug-in that the jar's plugin.yml names, or returns null when the jar holds none. */
    public Plugin loadPlugin(File jar) throws IOException, ReflectiveOperationException {
        PluginClassLoader loader = new PluginClassLoader(jar.toURI().toURL());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) {
            loader.close();
            return null;
        }
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        loaders.add(loader);
        return loadPlugin(description, loader);
    }

    /** Creates the plug-in's main class from the class loader. */
    public Plugin loadPlugin(PluginDescriptionFile description, ClassLoader classLoader)
            throws ReflectiveOperationException {
        JavaPlugin plugin = Class.forName(description.getMain(), true, classLoader).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.init(server, description, classLoader);
        return plugin;
    }

    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
    }

    private final class PluginClassLoader extends URLClassLoader {
        PluginClassLoader(URL jar) {
            super(new URL[] {jar}, JavaPluginLoader.class.getClassLoader());
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            try {
                return findOwnClass(name);
            } catch (ClassNotFoundException e) {
                for (PluginClassLoader other : loaders) {
                    if (other != this) {
                        try {
                            return other.findOwnClass(name);
                        } catch (ClassNotFoundException notThere) {
                            // try the next plug-in
                        }
                    }
                }
                throw e;
            }
        }

        private Class<?> findOwnClass(String name) throws ClassNotFoundException {
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : super.findClass(name);
            }
        }
    }
}
