/*
 * Reacts to block clicks by mirroring gate and door toggles onto adjacent blocks and by playing a
 * knock sound to nearby players. Config values are read once in the constructor into fields that
 * switch each feature on or off. A permitted right click on a gate or door goes to openNextGate or
 * openNextDoor, which pick neighbours by facing or hinge and copy open state and facing onto them.
 * A permitted left click on a door starts a three-sound knock guarded by a static flag.
 */
package gate.listeners;

import gate.Main;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Door;
import org.bukkit.block.data.type.Gate;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class InteractListener implements Listener
{
    private Main plugin;
    /**
     * Static, so every instance shares it: while one knock sequence runs, knocks from any player
     * are ignored until the last scheduled sound clears it.
     */
    private static boolean playing = false;
    
    //config settings
    private boolean updown;
    private double maxDist;
    private long time;
    private boolean knocking;
    private boolean doors;
    private boolean gates;
    private boolean diagonal;
    
    /**
     * Registers itself, then copies config values into fields; they are read only here, so later
     * config edits do not reach this instance.
     */
    public InteractListener(Main plugin)
    {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
        
        updown = plugin.getConfig().getBoolean("doubleGatesUpDown");
        maxDist = plugin.getConfig().getDouble("doorKnockRange");
        // Milliseconds to server ticks of 50 ms. For example, 250.9 becomes 5.
        time = (long)(plugin.getConfig().getDouble("doorTimeBetweenKnocking")) / 50;
        knocking = plugin.getConfig().getBoolean("doorKnock");
        doors = plugin.getConfig().getBoolean("doubleDoors");
        gates = plugin.getConfig().getBoolean("doubleGates");
        diagonal = plugin.getConfig().getBoolean("doubleGatesDiagonal");
    }
    
    @EventHandler
    public void onPlayerInteractBlock(PlayerInteractEvent event)
    {
        Player player = event.getPlayer();
        Action action = event.getAction();
        
        if(action.equals(Action.RIGHT_CLICK_BLOCK))
        {
            Block block = event.getClickedBlock();
            
            // Each branch also needs its config switch set; a player without the permission only
            // gets a message.
            if((block.getBlockData() instanceof Gate )&&gates)
            {
                if(player.hasPermission("BetterDoors.gate"))
                    this.openNextGate(block);
                else
                    player.sendMessage("You don't have permission to use this feature!");
            }
            else if((block.getBlockData() instanceof Door )&&doors)
            {
                if(player.hasPermission("BetterDoors.door.double"))
                    this.openNextDoor(block);
                else
                    player.sendMessage("You don't have permission to use this feature!");
            }
        }
        else if(action.equals(Action.LEFT_CLICK_BLOCK))
        {
            Block block = event.getClickedBlock();
            
            if((block.getBlockData() instanceof Door )&&knocking)
            {
                if(player.hasPermission("BetterDoors.door.knock"))
                    this.knock(block, player);
                else
                    player.sendMessage("You don't have permission to use this feature!");
            }
        }
    }
    
    /**
     * A gate facing east or west stands in a north-south row, so its row neighbours lie north and
     * south; north or south facing uses east and west, and other facings do nothing. Diagonal
     * calls must follow the straight ones because they copy the state just written to the row
     * neighbours.
     */
    private void openNextGate(Block block)
    {
        BlockFace face = ((Gate) block.getBlockData()).getFacing();
        
        if((face == BlockFace.EAST)||(face == BlockFace.WEST))
        {
            this.openNeibourGate(block, BlockFace.NORTH);
            this.openNeibourGate(block, BlockFace.SOUTH);
            if(updown)
            {
                this.openNeibourGate(block, BlockFace.UP);
                this.openNeibourGate(block, BlockFace.DOWN);
            }
            if(diagonal)
            {
                Block neibour = block.getRelative(BlockFace.NORTH);
                this.openDiagonalGate(neibour, BlockFace.UP);
                this.openDiagonalGate(neibour, BlockFace.DOWN);
                
                neibour = block.getRelative(BlockFace.SOUTH);
                this.openDiagonalGate(neibour, BlockFace.UP);
                this.openDiagonalGate(neibour, BlockFace.DOWN);
            }
        }
        else if((face == BlockFace.SOUTH)||(face == BlockFace.NORTH))
        {
            this.openNeibourGate(block, BlockFace.EAST);
            this.openNeibourGate(block, BlockFace.WEST);
            if(updown)
            {
                this.openNeibourGate(block, BlockFace.UP);
                this.openNeibourGate(block, BlockFace.DOWN);
            }
            if(diagonal)
            {
                Block neibour = block.getRelative(BlockFace.EAST);
                this.openDiagonalGate(neibour, BlockFace.UP);
                this.openDiagonalGate(neibour, BlockFace.DOWN);
                
                neibour = block.getRelative(BlockFace.WEST);
                this.openDiagonalGate(neibour, BlockFace.UP);
                this.openDiagonalGate(neibour, BlockFace.DOWN);
            }
        }
    }
    /**
     * The neighbour gets the opposite of the clicked gate's current open flag because the interact
     * event fires before the clicked gate toggles, so both end alike; it also takes the clicked
     * gate's facing.
     */
    private void openNeibourGate(Block block, BlockFace blockFace)
    {
        if(block.getRelative(blockFace).getBlockData() instanceof Gate)
        {
            BlockFace face = ((Gate) block.getBlockData()).getFacing();
            boolean opened = !((Gate) block.getBlockData()).isOpen();
            BlockData data = block.getRelative(blockFace).getBlockData();
            
            
            ((Gate) data).setOpen(opened);
            ((Gate) data).setFacing(face);
            block.getRelative(blockFace).setBlockData(data);
        }
    }
    /**
     * Here block is a row neighbour already updated by openNeibourGate, so its open flag is copied
     * without inverting, and the corner is skipped if that neighbour is no gate. For example,
     * opening a closed gate opens its north neighbour, then the gate above that neighbour.
     */
    private void openDiagonalGate(Block block, BlockFace blockFace)
    {
        if((block.getBlockData() instanceof Gate)&&(block.getRelative(blockFace).getBlockData() instanceof Gate))
        {
            BlockFace face = ((Gate) block.getBlockData()).getFacing();
            boolean opened = ((Gate) block.getBlockData()).isOpen();
            BlockData data = block.getRelative(blockFace).getBlockData();
            
            
            ((Gate) data).setOpen(opened);
            ((Gate) data).setFacing(face);
            block.getRelative(blockFace).setBlockData(data);
        }
    }
    
    /**
     * The hinge side shows where a partner door would stand: a door facing east with a right hinge
     * looks north, with a left hinge south. Facings other than the four compass directions do
     * nothing.
     */
    private void openNextDoor(Block block)
    {
        BlockFace face = ((Door) block.getBlockData()).getFacing();
        
        if(face == BlockFace.EAST)
        {
            if(((Door) block.getBlockData()).getHinge() == Door.Hinge.RIGHT)
                this.openNeibourDoor(block, BlockFace.NORTH);
            else
                this.openNeibourDoor(block, BlockFace.SOUTH);
        }
        else if(face == BlockFace.WEST)
        {
            if(((Door) block.getBlockData()).getHinge() == Door.Hinge.RIGHT)
                this.openNeibourDoor(block, BlockFace.SOUTH);
            else
                this.openNeibourDoor(block, BlockFace.NORTH);
        }
        else if(face == BlockFace.SOUTH)
        {
            if(((Door) block.getBlockData()).getHinge() == Door.Hinge.RIGHT)
                this.openNeibourDoor(block, BlockFace.EAST);
            else
                this.openNeibourDoor(block, BlockFace.WEST);
        }
        else if(face == BlockFace.NORTH)
        {
            if(((Door) block.getBlockData()).getHinge() == Door.Hinge.RIGHT)
                this.openNeibourDoor(block, BlockFace.WEST);
            else
                this.openNeibourDoor(block, BlockFace.EAST);
        }
    }
    /**
     * Only a neighbour with the same facing and the opposite hinge counts as the mirrored half of
     * a double door; two doors hinged on the same side are left alone. As with gates, it gets the
     * inverse of the clicked door's current open flag.
     */
    private void openNeibourDoor(Block block, BlockFace blockFace)
    {
        BlockData data = block.getRelative(blockFace).getBlockData();
        
        if(data instanceof Door)
        {
            BlockFace face = ((Door) block.getBlockData()).getFacing();
            boolean opened = !((Door) block.getBlockData()).isOpen();
            Door.Hinge hinge = ((Door) block.getBlockData()).getHinge();
            
            if((((Door) data).getFacing() == face)&&!(((Door) data).getHinge() == hinge))
            {
                ((Door) data).setOpen(opened);
                ((Door) data).setFacing(face);
                block.getRelative(blockFace).setBlockData(data);
            }
        }
    }
    
    /**
     * Knocks sound at 0, time and 2 * time ticks; with time 5 that is ticks 0, 5 and 10. Clearing
     * the flag only in the last task keeps repeated clicks from stacking sounds.
     */
    private void knock(Block block, Player player)
    {
        if(!playing)
        {
            playing = true;
            knockSound(player, maxDist);
            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> knockSound(player, maxDist), time);
            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () ->
            {
                knockSound(player, maxDist);
                playing = false;
            }, 2 * time);
        }
    }
    /**
     * Each online player within maxDist blocks of the knocker hears it at their own location, so
     * loudness does not fade with distance; the world test comes first because Location.distance
     * throws across worlds.
     */
    private void knockSound(Player player, double maxDist)
    {
        for(Player other : Bukkit.getOnlinePlayers())
            if(other.getWorld().equals(player.getWorld()) && other.getLocation().distance(player.getLocation()) <= maxDist)
                other.playSound(other.getLocation(), Sound.BLOCK_WOOD_PLACE, 100, 1);
    }   
}
