// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.event.block;

public enum Action
{
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
