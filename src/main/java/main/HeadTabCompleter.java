/*
 * Suggests completions for the head command: for the first argument it offers the two subcommands,
 * and for the second or third argument after give it offers the names of online players. Matching
 * is a case-insensitive prefix test against the argument being typed, and any other position gets
 * an empty list.
 */
package main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import java.util.ArrayList;
import java.util.List;

public class HeadTabCompleter implements TabCompleter {

    // Completes /head <give|reload> and, after give, the <selector|name> and <target> player names
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // Only the last argument is matched, because the earlier ones are already complete. It is
        // lowercased so that "RE" still matches reload.
        String typed = args.length > 0 ? args[args.length - 1].toLowerCase() : "";

        if (args.length == 1) {
            for (String subCommand : new String[]{"give", "reload"}) {
                if (subCommand.startsWith(typed))
                    completions.add(subCommand);
            }
        } else if ((args.length == 2 || args.length == 3) && "give".equalsIgnoreCase(args[0])) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                // Both sides are lowercased for the test, but the player's name is added with its
                // real case.
                if (player.getName().toLowerCase().startsWith(typed))
                    completions.add(player.getName());
            }
        }
        return completions;
    }
}
