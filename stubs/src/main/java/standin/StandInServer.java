// Stand-in for a Minecraft server: loads the plug-in of plugin.yml and plays typed lines as a world.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Door;
import org.bukkit.block.data.type.Gate;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer
{
    private static final Map<Spot, BlockData> blocks = new LinkedHashMap<>();
    private static final Map<Method, Object> handlers = new LinkedHashMap<>();
    private static final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private static PrintStream out;
    private static final World world = new World()
    {
    };

    public static void main(String[] args) throws Exception
    {
        run(Path.of(""), new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    public static void run(Path folder, BufferedReader in, PrintStream printTo) throws Exception
    {
        out = printTo;
        blocks.clear();
        handlers.clear();
        tasks.clear();
        Bukkit.onlinePlayers.clear();
        Bukkit.pluginManager = (listener, plugin) ->
        {
            for(Method method : listener.getClass().getMethods())
                if(method.isAnnotationPresent(EventHandler.class))
                    handlers.put(method, listener);
        };
        Bukkit.scheduler = (plugin, task, delay) ->
        {
            // The delay only orders tasks. All pending tasks run after the current line rather
            // than after that many ticks, a task scheduled during that pass waits for the next
            // line, and the id is just the pending count.
            tasks.put(task, delay);
            return tasks.size();
        };
        Map<String, String> description = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).getConstructor().newInstance();
        plugin.init(folder.resolve("plugins/" + description.get("name")).toFile());
        plugin.onEnable();
        out.println("enabled " + description.get("name"));
        for(String line; (line = in.readLine()) != null; )
        {
            try
            {
                if(!line.isBlank())
                    handle(line.trim().split("\\s+"));
                // Scheduled tasks run before the next line, in the order of their delays.
                for(Runnable task : tasks.keySet().stream().sorted(Comparator.comparing(tasks::get)).toList())
                {
                    tasks.remove(task);
                    task.run();
                }
            }
            catch(Exception ex)
            {
                out.println("error in '" + line + "': " + (ex.getCause() == null ? ex : ex.getCause()));
            }
        }
    }

    private static void handle(String[] word) throws Exception
    {
        switch(word[0])
        {
            case "gate", "door" ->
            {
                Opening data = word[0].equals("gate") ? new GateData() : new DoorData();
                data.facing = BlockFace.valueOf(word[4]);
                data.hinge = word.length > 6 ? Door.Hinge.valueOf(word[5]) : null;
                data.open = word[word.length - 1].equals("open");
                // A door fills one block here, not the game's upper and lower halves.
                blocks.put(spot(word, 1), data);
            }
            case "join" -> Bukkit.onlinePlayers.add(new Online(word[1], new Location(Double.parseDouble(word[2]), Double.parseDouble(word[3]), Double.parseDouble(word[4])), world, Set.of(Arrays.copyOfRange(word, 5, word.length))));
            case "right", "left" ->
            {
                Player player = Bukkit.onlinePlayers.stream().filter(online -> ((Online) online).name.equals(word[1])).findFirst().orElseThrow();
                Spot spot = spot(word, 2);
                boolean right = word[0].equals("right");
                PlayerInteractEvent event = new PlayerInteractEvent(player, right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK, spot);
                for(Map.Entry<Method, Object> handler : handlers.entrySet())
                    handler.getKey().invoke(handler.getValue(), event);
                // The game toggles a right-clicked gate or door after the listeners have seen the click.
                if(right && spot.getBlockData() instanceof Opening data)
                    data.open = !data.open;
                blocks.forEach((at, data) -> out.println(at + ": " + data));
            }
            default -> throw new IllegalArgumentException("unknown command");
        }
    }

    private static Spot spot(String[] word, int first)
    {
        return new Spot(Integer.parseInt(word[first]), Integer.parseInt(word[first + 1]), Integer.parseInt(word[first + 2]));
    }

    private record Spot(int x, int y, int z) implements Block
    {
        public BlockData getBlockData()
        {
            return blocks.get(this);
        }

        public void setBlockData(BlockData data)
        {
            blocks.put(this, data);
        }

        public Block getRelative(BlockFace face)
        {
            return new Spot(x + face.modX, y + face.modY, z + face.modZ);
        }

        public String toString()
        {
            return x + " " + y + " " + z;
        }
    }

    private record Online(String name, Location getLocation, World getWorld, Set<String> nodes) implements Player
    {
        public boolean hasPermission(String node)
        {
            return nodes.contains(node);
        }

        public void sendMessage(String message)
        {
            out.println("to " + name + ": " + message);
        }

        public void playSound(Location location, Sound sound, float volume, float pitch)
        {
            // Location, volume and pitch are ignored, so distance never changes who hears a sound.
            out.println(name + " hears " + sound);
        }
    }

    private static class Opening implements BlockData
    {
        BlockFace facing;
        Door.Hinge hinge;
        boolean open;

        public BlockFace getFacing()
        {
            return facing;
        }

        public void setFacing(BlockFace face)
        {
            facing = face;
        }

        public boolean isOpen()
        {
            return open;
        }

        public void setOpen(boolean open)
        {
            this.open = open;
        }

        public Door.Hinge getHinge()
        {
            return hinge;
        }

        public String toString()
        {
            return (this instanceof Gate ? "gate " : "door ") + facing + (hinge == null ? "" : " " + hinge) + (open ? " open" : " closed");
        }
    }

    private static class GateData extends Opening implements Gate
    {
    }

    private static class DoorData extends Opening implements Door
    {
    }
}
