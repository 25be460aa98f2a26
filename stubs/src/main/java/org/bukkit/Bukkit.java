// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit
{
    /**
     * These are set directly and stay null until set; Bukkit gets them from the server.
     */
    public static PluginManager pluginManager;
    public static BukkitScheduler scheduler;
    public static final List<Player> onlinePlayers = new ArrayList<>();

    public static PluginManager getPluginManager()
    {
        return pluginManager;
    }

    public static Collection<? extends Player> getOnlinePlayers()
    {
        return onlinePlayers;
    }

    public static BukkitScheduler getScheduler()
    {
        return scheduler;
    }
}
