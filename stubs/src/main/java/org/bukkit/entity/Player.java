// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;

/**
 * Declares only five of Bukkit's Player methods.
 */
public interface Player
{
    boolean hasPermission(String name);

    void sendMessage(String message);

    World getWorld();

    Location getLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
