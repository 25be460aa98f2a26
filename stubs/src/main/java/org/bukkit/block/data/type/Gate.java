// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.block.data.type;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public interface Gate extends BlockData
{
    BlockFace getFacing();

    void setFacing(BlockFace face);

    boolean isOpen();

    void setOpen(boolean open);
}
