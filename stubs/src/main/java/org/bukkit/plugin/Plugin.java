// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.plugin;

public interface Plugin
{
    void onEnable();
}
