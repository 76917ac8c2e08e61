// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import org.bukkit.event.*;

public interface PluginManager {

    void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin);
}
