/*
 * Adapts a Runnable to a Bukkit command.
 */
package club.ralbevel.utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Executor implements CommandExecutor {

    private String name;
    private Runnable runnable;
    public String[] args;
    public CommandSender sender;
    public Command command;

    /**
     * The command must be declared in the plugin description, because getCommand looks it up
     * there.
     */
    public void addCommand(final JavaPlugin plugin, final String name, final Runnable runnable) {
        this.name = name;
        this.runnable = runnable;
        plugin.getCommand(name).setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // The public fields are filled before the runnable runs, and the runnable reads args and
        // sender from them. Returning true keeps Bukkit from showing the usage text.
        this.args = args;
        this.sender = commandSender;
        this.command = command;
        runnable.run();
        return true;
    }

}
