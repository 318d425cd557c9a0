// Stand-in for Bukkit's JavaPlugin: a plug-in's base class, set up by load.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private URLClassLoader loader;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    /** Reads plugin.yml from the jar or folder, creates its main class and its commands. */
    public static JavaPlugin load(Server server, File source) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{source.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        URL pluginYml = loader.findResource("plugin.yml");
        if (pluginYml == null) {
            throw new IllegalArgumentException(source + " holds no plugin.yml");
        }
        PluginDescriptionFile description;
        try (InputStream stream = pluginYml.openStream()) {
            description = new PluginDescriptionFile(stream);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.loader = loader;
        plugin.description = description;
        plugin.dataFolder = new File(server.getPluginsFolder(), description.getName());
        plugin.logger = Logger.getLogger(description.getName());
        // Only each command's usage is kept; Bukkit also reads its description, aliases,
        // permission and more.
        description.getCommands().forEach((name, values) ->
                plugin.commands.put(name, new PluginCommand(values == null ? null : (String) values.get("usage"))));
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public Server getServer() {
        return server;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String name) {
        // Exact, case-sensitive lookup with no aliases, where Bukkit lower-cases the name and also
        // finds plugin-prefixed commands.
        return commands.get(name);
    }

    /** Reads a file from the plug-in's own jar or folder; null when it holds none. */
    public InputStream getResource(String name) {
        try {
            URL url = loader.findResource(name);
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream stream = getResource("config.yml")) {
                dataFolder.mkdirs();
                Files.copy(stream, file.toPath());
            } catch (IOException e) {
                logger.severe("Could not save config.yml: " + e);
            }
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Reads only the data-folder file; Bukkit also sets the jar's own config.yml as defaults,
        // which this stub skips.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }
}
