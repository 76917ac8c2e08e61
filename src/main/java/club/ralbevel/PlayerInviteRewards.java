/*
 * Greets first-time joiners with five clickable chat lines that run "/open menu", and handles two
 * commands that let a player name who invited them. "/open menu" opens the head menu from
 * InviteRewardsMenu, and "/gotinvitedby <name>" rewards the named online player directly. Both the
 * command path and the menu click path check the same "players.<uuid>" flag and the "ips" host
 * list in the plugin config, and both record them after a reward. The static fields event and get
 * must be set before InviteRewardsMenu is constructed, because its constructor reads both.
 */
package club.ralbevel;

import club.ralbevel.menu.InviteRewardsMenu;
import club.ralbevel.utils.EventComponent;
import club.ralbevel.utils.Executor;

import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerInviteRewards extends JavaPlugin {

    /**
     * Shared listener helper, also used by InviteRewardsMenu's constructor to register its click
     * handler.
     */
    public static EventComponent event;
    /**
     * Each command has its own Executor because an Executor keeps one command's runnable and its
     * last sender and args.
     */
    private Executor openExecutor;
    private Executor gotInvitedByExecutor;
    /**
     * Static handle to the running plugin, read by InviteRewardsMenu for config access and
     * listener registration.
     */
    public static PlayerInviteRewards get;
    private InviteRewardsMenu menu;

    @Override
    public void onEnable() {
        event = new EventComponent();
        openExecutor = new Executor();
        gotInvitedByExecutor = new Executor();
        get = this;
        // Must come after event and get are assigned, since the menu constructor registers through
        // them.
        menu = new InviteRewardsMenu();
        // copyDefaults merges keys from the bundled config.yml into the loaded config, and
        // saveDefaultConfig writes the file only when it does not exist yet; saveConfig then
        // writes the merged result.
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();
        saveConfig();

        event.listen(this, (PlayerJoinEvent e) -> {
            Player player = e.getPlayer();
            // Only players on their first join get the invite message.
            if (!player.hasPlayedBefore()) {

                // Each line reads join-message.lineN, swaps %player for the joiner's name, then
                // turns & codes into colors. For example, "&aWelcome %player" for Steve becomes
                // "Welcome Steve" in green. If a key is missing, getString returns null and
                // replace throws, so none of the lines are sent.
                TextComponent message1 = new TextComponent(t(getConfig().getString("join-message.line1").replace("%player", player.getName())));
                TextComponent message2 = new TextComponent(t(getConfig().getString("join-message.line2").replace("%player", player.getName())));
                TextComponent message3 = new TextComponent(t(getConfig().getString("join-message.line3").replace("%player", player.getName())));
                TextComponent message4 = new TextComponent(t(getConfig().getString("join-message.line4").replace("%player", player.getName())));
                TextComponent message5 = new TextComponent(t(getConfig().getString("join-message.line5").replace("%player", player.getName())));

                // Every line runs "/open menu" when clicked, which lands in the open command
                // below, and all lines show the same hover text.
                message1.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/open menu"));
                message1.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(t(getConfig().getString("join-message.hover-message"))).create()));
                message2.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/open menu"));
                message2.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(t(getConfig().getString("join-message.hover-message"))).create()));
                message3.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/open menu"));
                message3.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(t(getConfig().getString("join-message.hover-message"))).create()));
                message4.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/open menu"));
                message4.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(t(getConfig().getString("join-message.hover-message"))).create()));
                message5.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/open menu"));
                message5.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(t(getConfig().getString("join-message.hover-message"))).create()));

                player.spigot().sendMessage(message1);
                player.spigot().sendMessage(message2);
                player.spigot().sendMessage(message3);
                player.spigot().sendMessage(message4);
                player.spigot().sendMessage(message5);
            }
        });
        openExecutor.addCommand(this, "open", () -> {
            String[] args = openExecutor.args;
            // The cast needs a player sender; run from the console it throws ClassCastException.
            final Player player = (Player) openExecutor.sender;
            if (!player.hasPermission("inviterewards.menu")) {
                player.sendMessage(t(getConfig().getString("no-perms")));
                return;
            }
            // The flag is stored as true once a player has rewarded someone, which blocks any
            // further choice.
            if (getConfig().getBoolean("players."+player.getUniqueId())) {
                player.sendMessage(t(getConfig().getString("already-selected-a-player")));
                return;
            }
            // Only exactly one argument equal to "menu", ignoring case, opens the menu; "/open" or
            // "/open menu x" gets wrong-syntax.
            if (args.length == 1) {
                if (args[0].equalsIgnoreCase("menu")) {
                    // The online count is passed so open can refuse when there are more players
                    // than the 54 slots.
                    menu.open(player, Bukkit.getOnlinePlayers().size());
                    player.sendMessage(t(getConfig().getString("opened-menu")));
                    // This sets the value in memory only; it reaches disk when some later
                    // saveConfig call runs.
                    getConfig().set("players." + player.getUniqueId(), "true");
                } else {
                    player.sendMessage(t(getConfig().getString("wrong-syntax")));
                }
            } else {
                player.sendMessage(t(getConfig().getString("wrong-syntax")));
            }
        });
        gotInvitedByExecutor.addCommand(this, "gotinvitedby", () -> {
            String[] args = gotInvitedByExecutor.args;
            final Player player = (Player) gotInvitedByExecutor.sender;
            if (!player.hasPermission("inviterewards.invitedby")) {
                player.sendMessage(t(getConfig().getString("no-perms")));
                return;
            }
            if (getConfig().getBoolean("players."+player.getUniqueId())) {
                player.sendMessage(t(getConfig().getString("already-selected-a-player")));
                return;
            }
            // This second guard keys on the connection's host name, so another account from the
            // same host is also refused. Note that getHostName may do a reverse DNS lookup.
            if (get.getConfig().getStringList("ips").contains(player.getAddress().getHostName())) {
                player.sendMessage(t(get.getConfig().getString("already-selected-a-player")));
                return;
            }
            // Bukkit.getPlayer looks up online players by name and can match a name prefix, so
            // "/gotinvitedby ste" may resolve to Steve.
            if (args.length == 1 && Bukkit.getPlayer(args[0]) != null) {
                Player target = Bukkit.getPlayer(args[0]);
                if (!target.equals(player)) {
                    player.sendMessage(t(getConfig().getString("selected-player")).replace("%target", target.getName()));
                    // The sender is rewarded only when rewards-for-both-players is on, while the
                    // target is always rewarded. Both commands run as the console. For example,
                    // "give %player diamond 1" becomes "give Steve diamond 1".
                    if (get.getConfig().getBoolean("rewards-for-both-players")) {
                        String command = get.getConfig().getString("rewards.command").replace("%player", player.getName());
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
                    }
                    String command = get.getConfig().getString("rewards.command").replace("%player", target.getName());
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
                    // The UUID flag and the host name are recorded before saving, so both guards
                    // above hold after a restart.
                    getConfig().set("players."+player.getUniqueId(), true);
                    // getStringList returns a copy, so the updated list has to be stored back
                    List<String> ips = get.getConfig().getStringList("ips");
                    ips.add(player.getAddress().getHostName());
                    get.getConfig().set("ips", ips);
                    saveConfig();
                } else {
                    player.sendMessage(t(getConfig().getString("cannot-reward-yourself")));
                }
            } else {
                player.sendMessage(t(getConfig().getString("wrong-syntax")));
            }
        });

    }

    /**
     * Converts & color codes to Minecraft's section-sign codes, so "&cNo" shows as a red "No".
     */
    private String t(String msg) {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }



}
