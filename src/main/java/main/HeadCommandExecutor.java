package main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HeadCommandExecutor implements CommandExecutor {

    // Attributs liés à la gestion des commandes
    private final Main plugin;
    private final HeadGiveCommand headGiveCommand;
    private final ReloadCommand reloadCommand;
    
    // Constructeur pour initialiser les commandes
    public HeadCommandExecutor(Main plugin) {
        this.plugin = plugin;
        this.headGiveCommand = new HeadGiveCommand(plugin);
        this.reloadCommand = new ReloadCommand(plugin);
    }

    /**
     * Returning false also makes Bukkit print the usage text registered for the command.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Vérifie si aucun argument n'est fourni
        if (args.length == 0) {
            sender.sendMessage(ChatColor.RED + "Usage : /head <give|reload>");
            return false;
        }

        // Switch sur le premier argument de la commande
        switch (args[0].toLowerCase()) {
            case "give":
                // The full argument array is passed on, so the give handler reads the selector and
                // target at indexes 1 and 2.
                return headGiveCommand.onCommand(sender, command, label, args);  // Délègue à la commande 'give'
            case "reload":
                return reloadCommand.onCommand(sender, command, label, args);  // Délègue à la commande 'reload'
            default:
                sender.sendMessage(ChatColor.RED + "Usage : /head <give|reload>");
                return false;
        }
    }

    // Gère l'action 'reload' du plugin
    private boolean handleReload(CommandSender sender) {
        // Vérifie si l'exécuteur de la commande est bien un joueur
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be executed by a player");
            return false;
        }

        // Tente de recharger la configuration
        Player player = (Player) sender;
        // This must run before loadConfig, otherwise loadConfig would read the values cached
        // before the file changed.
        plugin.reloadConfig();  // Relit le fichier de configuration depuis le disque
        plugin.loadConfig();    // Recharge la configuration du plugin

        player.sendMessage(ChatColor.GREEN + "Configuration reloaded successfully !");  // Message de succès

        return true;
    }
}
