// Stand-in for a Minecraft server: loads a plug-in jar and plays the players from typed lines.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.function.Consumer;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements PluginManager, CommandSender {

    public final List<String> output = new ArrayList<>();
    final Map<String, ConsolePlayer> players = new LinkedHashMap<>();
    private final Set<String> joined = new HashSet<>();
    private final Map<String, Boolean> permissionDefaults = new HashMap<>();
    private final List<Consumer<Event>> handlers = new ArrayList<>();
    JavaPlugin plugin;

    public ConsoleServer() {
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer();
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void load(File jarOrFolder) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jarOrFolder.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        ((Map<String, Map<String, Object>>) description.get("permissions")).forEach((name, permission) ->
                permissionDefaults.put(name, Boolean.TRUE.equals(permission.get("default"))));
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
        plugin.onEnable();
    }

    public void run(String line) {
        String[] words = line.split(" ");
        if (words[0].equals("join") && words.length == 3) {
            players.put(words[1], new ConsolePlayer(words[1], words[2]));
            fire(new PlayerJoinEvent(players.get(words[1])));
        } else if (words[0].equals("quit") && words.length == 2) {
            // quit only drops the player; a Bukkit server also fires PlayerQuitEvent.
            players.remove(words[1]);
        } else if (words[0].equals("click") && words.length == 3) {
            Inventory inventory = players.get(words[1]).view;
            fire(new InventoryClickEvent(players.get(words[1]), inventory, inventory.getItem(Integer.parseInt(words[2]))));
        } else if (words[0].equals("perm") && words.length == 4) {
            players.get(words[1]).permissions.put(words[2], Boolean.valueOf(words[3]));
        } else if (words.length > 1 && words[1].startsWith("/")) {
            players.get(words[0]).performCommand(line.substring(words[0].length() + 2));
        } else {
            print("Unknown line: " + line);
        }
    }

    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin) {
        // Priority and plugin are ignored, so handlers run in registration order; Bukkit runs them
        // by priority.
        handlers.add(fired -> {
            if (event.isInstance(fired)) {
                executor.execute(listener, fired);
            }
        });
    }

    public String getName() {
        return "CONSOLE";
    }

    private void fire(Event event) {
        handlers.forEach(handler -> handler.accept(event));
    }

    void print(String line) {
        System.out.println(line);
        output.add(line);
    }

    class ConsolePlayer implements Player {

        private final String name;
        private final InetSocketAddress address;
        private final boolean playedBefore;
        private final Map<String, Boolean> permissions = new HashMap<>(permissionDefaults);
        private Inventory view;

        ConsolePlayer(String name, String address) {
            this.name = name;
            this.address = InetSocketAddress.createUnresolved(address, 25565);
            // playedBefore comes from an in-memory set, so a new server forgets earlier joins;
            // Bukkit reads it from saved player data.
            playedBefore = !joined.add(name);
        }

        public String getName() {
            return name;
        }

        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        }

        public InetSocketAddress getAddress() {
            return address;
        }

        public boolean hasPlayedBefore() {
            return playedBefore;
        }

        public boolean hasPermission(String name) {
            return Boolean.TRUE.equals(permissions.get(name));
        }

        public void sendMessage(String message) {
            print("[" + name + "] " + message);
        }

        public Spigot spigot() {
            return new Spigot() {
                public void sendMessage(BaseComponent component) {
                    ConsolePlayer.this.sendMessage(component.toPlainText() + " (click " + component.getClickEvent().getValue()
                            + ", hover " + BaseComponent.toPlainText(component.getHoverEvent().getValue()) + ")");
                }
            };
        }

        public boolean performCommand(String command) {
            return Bukkit.dispatchCommand(this, command);
        }

        public void openInventory(Inventory inventory) {
            sendMessage("opens " + inventory.getTitle());
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                ItemStack item = inventory.getItem(slot);
                if (item != null) {
                    sendMessage(slot + ": " + item.getItemMeta());
                }
            }
            view = inventory;
        }

        public void closeInventory() {
            view = null;
        }
    }
}
