/*
 * Builds a 54-slot chest that holds one player head per online player, titled with the configured
 * menu-name, and handles clicks on it. The click listener, registered once in the constructor,
 * recognises the menu by its title. It maps the clicked head back to an online player through the
 * skull owner name, then applies the same guards, rewards and record-keeping as the gotinvitedby
 * command. Construction needs PlayerInviteRewards.event and PlayerInviteRewards.get to be set
 * already.
 */
package club.ralbevel.menu;

import club.ralbevel.PlayerInviteRewards;

import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class InviteRewardsMenu {

    public InviteRewardsMenu() {
        // The handler fires for every inventory click on the server; the title check below narrows
        // it to this menu.
        PlayerInviteRewards.event.listen(PlayerInviteRewards.get, (InventoryClickEvent e) -> {
            Player player = (Player) e.getWhoClicked();
            Inventory inventory = e.getInventory();
            ItemStack item = e.getCurrentItem();
            // Any inventory whose title equals the translated menu-name is treated as this menu.
            if (inventory.getTitle().equals(t(PlayerInviteRewards.get.getConfig().getString("menu-name")))) {
                // Clicking an empty slot gives a null item, and these clicks fall through without
                // being cancelled.
                if (item == null || item.getItemMeta() == null) {
                    return;
                }
                if (item.getType().equals(Material.SKULL_ITEM)) {
                    if (!player.hasPermission("inviterewards.invitedby")) {
                        player.sendMessage(t(PlayerInviteRewards.get.getConfig().getString("no-perms")));
                        return;
                    }
                    if (PlayerInviteRewards.get.getConfig().getBoolean("players."+player.getUniqueId())) {
                        player.sendMessage(t(PlayerInviteRewards.get.getConfig().getString("already-selected-a-player")));
                        return;
                    }
                    // This guard refuses players whose connection host name is already in the ips
                    // list, matching the gotinvitedby command.
                    if (PlayerInviteRewards.get.getConfig().getStringList("ips").contains(player.getAddress().getHostName())) {
                        player.sendMessage(t(PlayerInviteRewards.get.getConfig().getString("already-selected-a-player")));
                        return;
                    }
                    // The owner name was set in open; if that player has left since the menu
                    // opened, getPlayer returns null and the click is ignored with no message.
                    String skullOwner = ((SkullMeta) item.getItemMeta()).getOwner();
                    Player target = Bukkit.getPlayer(skullOwner);
                    if (target == null) {
                        return;
                    }
                    if (!target.equals(player)) {
                        player.sendMessage(t(PlayerInviteRewards.get.getConfig().getString("selected-player").replace("%target", target.getName())));
                        if (PlayerInviteRewards.get.getConfig().getBoolean("rewards-for-both-players")) {
                            String command = PlayerInviteRewards.get.getConfig().getString("rewards.command").replace("%player", player.getName());
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
                        }
                        String command = PlayerInviteRewards.get.getConfig().getString("rewards.command").replace("%player", target.getName());
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
                        // Cancelling stops the head from being taken out of the menu before the
                        // inventory is closed.
                        e.setCancelled(true);
                        player.closeInventory();
                        // The flag and host name are recorded, then saved, so the player cannot
                        // claim again through either path.
                        PlayerInviteRewards.get.getConfig().set("players."+player.getUniqueId(), true);
                        // getStringList returns a copy, so the updated list has to be stored back
                        List<String> ips = PlayerInviteRewards.get.getConfig().getStringList("ips");
                        ips.add(player.getAddress().getHostName());
                        PlayerInviteRewards.get.getConfig().set("ips", ips);
                        PlayerInviteRewards.get.saveConfig();
                    } else {
                        // A click on the player's own head is also cancelled but gives no reward.
                        e.setCancelled(true);
                        player.sendMessage(t(PlayerInviteRewards.get.getConfig().getString("cannot-reward-yourself")));
                    }
                }
            }
        });
    }

    public void open(Player player, int size) {
        // For a player who has played before, this returns without opening anything or sending a
        // message.
        if (!player.hasPlayedBefore()) {
            // 54 is six rows of nine, the largest chest size, so one head per player fits. With 55
            // players online the too-many message is sent instead.
            if (size <= 54) {
                // The title set here is what the click listener compares against.
                Inventory inventory = Bukkit.createInventory(null, 54, t(PlayerInviteRewards.get.getConfig().getString("menu-name")));
                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    String name = onlinePlayer.getName();
                    // Damage value 3 selects the player-head variant of the legacy SKULL_ITEM
                    // material.
                    ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
                    SkullMeta sm = (SkullMeta) skull.getItemMeta();
                    sm.setOwner(name);
                    // The display name is the configured color prefix followed by the name, for
                    // example "&e" plus "Steve".
                    sm.setDisplayName(t(PlayerInviteRewards.get.getConfig().getString("skull-displayname-color") + name));
                    sm.setLore(Collections.singletonList(t(PlayerInviteRewards.get.getConfig().getString("skull-lore"))));
                    skull.setItemMeta(sm);
                    // addItem fills the first free slot, so heads appear in online-player order,
                    // including the viewer's own head, which the click handler rejects.
                    inventory.addItem(skull);
                }
                player.openInventory(inventory);
            } else {
                player.sendMessage(t(PlayerInviteRewards.get.getConfig().getString("too-many-players-to-show-menu")));
            }
        }
    }

    private String t(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }

}
