// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager
{
    void registerEvents(Listener listener, Plugin plugin);
}
