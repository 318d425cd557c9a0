// Stand-in for a Minecraft server's console: starts the Server, loads plugins/*.jar
// (and any jar or folder of classes named as an argument), then runs one verb a line from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Team;

public class Console {
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        Server server = new Server(new File("."));
        server.loadPlugins();
        for (String source : args) {
            server.load(new File(source));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (!line.isBlank()) {
                try {
                    run(server, line);
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
            }
        }
        server.stop();
        System.out.println("Server stopped");
        System.exit(0);
    }

    private static void run(Server server, String line) {
        String[] words = line.trim().split("\\s+");
        // what follows "verb NAME ", kept as typed, so that a trailing space starts a new argument for tab
        String rest = line.replaceFirst("^\\s*\\S+\\s+\\S+\\s", "");
        switch (words[0]) {
            case "join" -> server.join(words[1]);
            case "op" -> player(server, words[1]).setOp(true);
            // Takes the player before the mode, the reverse of the vanilla gamemode command; an
            // unknown mode name throws and is printed as an error.
            case "gamemode" -> player(server, words[1]).setGameMode(GameMode.valueOf(words[2].toUpperCase()));
            // Moves to a world's spawn by world name, unlike vanilla tp, which takes coordinates
            // or a target entity.
            case "tp" -> player(server, words[1]).teleport(server.getWorld(words[2]).getSpawnLocation());
            case "hold" -> player(server, words[1]).getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[2].toUpperCase()), 1));
            // Kills with an optional killer named second, unlike vanilla kill, which takes only
            // targets.
            case "kill" -> server.kill(player(server, words[1]), words.length > 2 ? player(server, words[2]) : null);
            case "pickup" -> System.out.println(words[1] + " picked up " + server.pickup(player(server, words[1])));
            case "tick" -> server.tick(Integer.parseInt(words[1]));
            case "items" -> printItems(server);
            case "inv" -> {
                for (ItemStack stack : player(server, words[1]).getInventory().getContents()) {
                    if (stack != null) {
                        System.out.println("  " + stack);
                    }
                }
            }
            case "as" -> server.dispatchCommand(player(server, words[1]), rest);
            case "tab" -> System.out.println(server.tabComplete(player(server, words[1]), rest));
            default -> server.dispatchCommand(server.getConsoleSender(), line);
        }
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player online named " + name);
        }
        return player;
    }

    private static void printItems(Server server) {
        for (World world : server.getWorlds()) {
            for (Item item : world.getItems()) {
                String team = "none";
                for (Team candidate : server.getScoreboardManager().getMainScoreboard().getTeams()) {
                    if (candidate.hasEntry(item.getUniqueId().toString())) {
                        team = candidate.getColor().name();
                    }
                }
                System.out.println(world.getName() + ": " + item + " team=" + team);
            }
            System.out.println(world.getName() + ": particles " + world.getParticles() + ", sounds " + world.getSounds());
        }
    }
}
