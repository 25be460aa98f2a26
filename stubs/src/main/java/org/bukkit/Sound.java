// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit;

public enum Sound
{
    BLOCK_WOOD_PLACE
}
