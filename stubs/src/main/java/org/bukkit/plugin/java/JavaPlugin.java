// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final File configFile;
    private FileConfiguration config;

    @SuppressWarnings("unchecked")
    public JavaPlugin() {
        // Reads plugin.yml from whatever loader loaded the class; Bukkit's constructor throws
        // unless a plugin class loader loaded it.
        Map<String, Object> description = new Yaml().load(resource("plugin.yml"));
        ((Map<String, ?>) description.get("commands")).keySet().forEach(name -> commands.put(name, new PluginCommand()));
        configFile = new File("plugins/" + description.get("name"), "config.yml");
    }

    public void onEnable() {
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            Map<String, Object> values = new LinkedHashMap<>();
            try (InputStream in = new FileInputStream(configFile)) {
                values = new Yaml().load(in);
            } catch (IOException e) {
                // no config saved yet
            }
            config = new FileConfiguration(values, new Yaml().load(resource("config.yml")));
        }
        return config;
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            write(resource("config.yml"));
        }
    }

    public void saveConfig() {
        write(new ByteArrayInputStream(getConfig().saveToString().getBytes(StandardCharsets.UTF_8)));
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    private InputStream resource(String name) {
        return getClass().getClassLoader().getResourceAsStream(name);
    }

    private void write(InputStream content) {
        try {
            configFile.getParentFile().mkdirs();
            Files.copy(content, configFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
