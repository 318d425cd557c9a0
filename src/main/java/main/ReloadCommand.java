/*
 * Handles a reload subcommand. A player who holds head.reload and passes reload as the first
 * argument gets config.yml reread from disk and applied through Main.loadConfig. Console senders,
 * players without the permission and any other arguments get false.
 */
package main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ReloadCommand implements CommandExecutor {

    private final JavaPlugin plugin;

    public ReloadCommand(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be executed by a player");
            return false;
        }

        Player player = (Player) sender;

        if (!player.hasPermission("head.reload")) {
            player.sendMessage(ChatColor.RED + "You do not have permission to execute this command");
            return false;
        }

        if (args.length > 0 && "reload".equalsIgnoreCase(args[0])) {

            // Must come before loadConfig, which reads the cached configuration that reloadConfig
            // refreshes; the cast expects the plugin to be Main.
            this.plugin.reloadConfig();
            ((Main) this.plugin).loadConfig();
            player.sendMessage(ChatColor.GREEN + "Configuration reloaded successfully !");
            return true;
        }


        return false;
    }
}
