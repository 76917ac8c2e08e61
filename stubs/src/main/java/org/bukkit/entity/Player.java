// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public interface Player extends HumanEntity, CommandSender {

    UUID getUniqueId();

    InetSocketAddress getAddress();

    boolean hasPlayedBefore();

    boolean hasPermission(String name);

    void sendMessage(String message);

    Spigot spigot();

    boolean performCommand(String command);

    void openInventory(Inventory inventory);

    void closeInventory();

    abstract class Spigot {

        public abstract void sendMessage(BaseComponent component);
    }
}
