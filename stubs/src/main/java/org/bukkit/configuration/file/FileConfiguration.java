// Stand-in for a Minecraft server's Bukkit API.
package org.bukkit.configuration.file;

import java.util.Map;

public record FileConfiguration(Map<String, Object> values)
{
    public boolean getBoolean(String path)
    {
        // Bukkit also resolves dotted paths into nested sections; this stub does not.
        return Boolean.TRUE.equals(values.get(path));
    }

    public double getDouble(String path)
    {
        return values.get(path) instanceof Number number ? number.doubleValue() : 0;
    }
}
