package main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class HeadGiveCommand {

    private final Main plugin;  // Référence à la classe principale du plugin

    public HeadGiveCommand(Main plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Vérifie si le nombre d'arguments est valide
        if (args.length < 3) {
            sender.sendMessage(ChatColor.RED + "Usage : /head give <selector|name> <target>");
            return false;
        }

        String selector = args[1];
        String target = args[2];

        // Vérifie si l'exécutant du commande est bien un joueur
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command must be executed by a player");
            return false;
        }

        // Vérifie si le joueur est en mode créatif ou est opérateur
        Player player = (Player) sender;
        // The game mode is compared by its enum name. Either creative mode or operator status is
        // enough.
        if (!player.getGameMode().toString().equals("CREATIVE") && !player.isOp()) {
            sender.sendMessage(ChatColor.RED + "You can only use this command in Creative mode or as an OP");
            return false;
        }

        // Récupère le joueur cible
        Player targetPlayer = getPlayerFromSelector(selector, target);
        if (targetPlayer == null) {
            sender.sendMessage(ChatColor.RED + "The target player could not be found");
            return false;
        }

        // Vérifie si l'inventaire du joueur est plein
        if (player.getInventory().firstEmpty() == -1) {
            sender.sendMessage(ChatColor.RED + "Your inventory is full. Cannot give the head.");
            return false;
        }

        // Donne la tête du joueur cible
        giveHead(player, targetPlayer);

        // Envoie un message de confirmation à l'exécutant de la commande
        player.sendMessage(ChatColor.GREEN + "You received the head of " + targetPlayer.getName());
        return true;
    }

    // Récupère le joueur cible par son nom (le sélecteur n'est pas utilisé)
    private Player getPlayerFromSelector(String selector, String target) {
        return Bukkit.getPlayer(target);
    }

    // Donne la tête du joueur cible à l'exécuteur
    private void giveHead(Player player, Player targetPlayer) {
        // Crée un item de type tête de joueur
        ItemStack playerHead = new ItemStack(Material.PLAYER_HEAD, 1);
        SkullMeta meta = (SkullMeta) playerHead.getItemMeta();

        // If no meta is returned, the head is still given, just without an owner.
        if (meta != null) {
            meta.setOwningPlayer(targetPlayer);  // Définit la tête du joueur cible
            playerHead.setItemMeta(meta);
        }

        // Ajoute la tête dans l'inventaire du joueur
        player.getInventory().addItem(playerHead);
    }
}
