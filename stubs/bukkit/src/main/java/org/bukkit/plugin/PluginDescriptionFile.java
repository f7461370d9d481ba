// Stand-in for Bukkit's PluginDescriptionFile: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream stream) {
        yaml = new Yaml().load(stream);
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    public String getVersion() {
        // A missing version gives the text "null"; Bukkit rejects such a plugin.yml.
        return String.valueOf(yaml.get("version"));
    }

    public Set<String> getCommands() {
        return ((Map<String, ?>) yaml.getOrDefault("commands", Map.of())).keySet();
    }
}
