/*
 * Plugin entry that saves the default config, then builds the listener reading it.
 */
package gate;

import gate.listeners.InteractListener;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin 
{
    @Override
    public void onEnable() 
    {
        saveDefaultConfig();
        new InteractListener(this);
    }    
}
