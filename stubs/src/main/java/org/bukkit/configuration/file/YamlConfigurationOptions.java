// Stand-in for Bukkit's YamlConfigurationOptions.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private final FileConfiguration config;

    YamlConfigurationOptions(FileConfiguration config) {
        this.config = config;
    }

    public YamlConfigurationOptions header(String header) {
        config.header = header;
        return this;
    }

    public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
        config.copyDefaults = copyDefaults;
        return this;
    }
}
