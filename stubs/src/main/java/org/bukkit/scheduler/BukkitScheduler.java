// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler
{
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
}
