// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.block;

import org.bukkit.block.data.BlockData;

public interface Block
{
    BlockData getBlockData();

    void setBlockData(BlockData data);

    Block getRelative(BlockFace face);
}
