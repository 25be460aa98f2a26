// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.event;

public interface Listener
{
}
