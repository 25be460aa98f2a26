// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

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

    public void onEnable()
    {
    }

    public void saveDefaultConfig()
    {
        try
        {
            configFile.getParentFile().mkdirs();
            if(!configFile.exists())
                Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
        }
        catch(IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }

    public FileConfiguration getConfig()
    {
        try
        {
            if(config == null)
                config = new FileConfiguration(new Yaml().load(Files.readString(configFile.toPath())));
            return config;
        }
        catch(IOException ex)
        {
            throw new UncheckedIOException(ex);
        }
    }
}
