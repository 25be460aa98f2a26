// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.block.data.type;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

/**
 * Bukkit's Door also has setHinge, a half and a powered state.
 */
public interface Door extends BlockData
{
    enum Hinge
    {
        LEFT, RIGHT
    }

    BlockFace getFacing();

    void setFacing(BlockFace face);

    boolean isOpen();

    void setOpen(boolean open);

    Hinge getHinge();
}
