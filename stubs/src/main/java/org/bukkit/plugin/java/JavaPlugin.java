// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin
{
    private File configFile;
    private FileConfiguration config;

    // Called by the stand-in server before onEnable.
    public void init(File dataFolder)
    {
        configFile = new File(dataFolder, "config.yml");
    }

    public void saveDefaultConfig()
    {
        configFile.getParentFile().mkdirs();
        if(!configFile.exists())
            io(() -> Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath()));
    }

    public FileConfiguration getConfig()
    {
        // Unlike in Bukkit, no bundled defaults back this, and a read failure throws instead of
        // being logged.
        if(config == null)
            config = new FileConfiguration(new Yaml().load(io(() -> Files.readString(configFile.toPath()))));
        return config;
    }

    private static <T> T io(Callable<T> action)
    {
        try
        {
            return action.call();
        }
        catch(Exception ex)
        {
            throw new IllegalStateException(ex);
        }
    }
}
