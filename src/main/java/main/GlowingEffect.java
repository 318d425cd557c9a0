package main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Item;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Colors dropped heads through the server's main scoreboard team "glowingHead", since an entity's
 * glow takes the color of the team that holds its UUID.
 */
public class GlowingEffect {

    // Variables pour la gestion de l'effet de brillance
    private final JavaPlugin plugin;
    private final boolean glowingEnabled;
    private final String glowingColor;
    private final int glowingDuration;

    private Team glowingTeam;
    private Scoreboard scoreboard;

    // Constructeur pour initialiser l'effet de brillant
    public GlowingEffect(JavaPlugin plugin, boolean glowingEnabled, String glowingColor, int glowingDuration) {
        this.plugin = plugin;
        this.glowingEnabled = glowingEnabled;
        // Upper-casing makes the color name case-insensitive, so "red" and "RED" both match the
        // switch below.
        this.glowingColor = glowingColor.toUpperCase();
        this.glowingDuration = glowingDuration;

        setupGlowingTeam();
    }

    // Initialise l'équipe du glowing et le scoreboard
    private void setupGlowingTeam() {
        scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();

        // Vérifie si une équipe existe déjà pour l'effet de brillant
        glowingTeam = scoreboard.getTeam("glowingHead");
        if (glowingTeam == null) {
            glowingTeam = scoreboard.registerNewTeam("glowingHead");
        }

        // Config la couleur de l'équipe en fonction de la configuration
        ChatColor color = ChatColor.WHITE;
        switch (glowingColor) {
            case "YELLOW":
                color = ChatColor.YELLOW;
                break;
            case "RED":
                color = ChatColor.RED;
                break;
            case "ORANGE":
                color = ChatColor.GOLD;
                break;
            case "BLUE":
                color = ChatColor.BLUE;
                break;
            case "GREEN":
                color = ChatColor.DARK_GREEN;
                break;
            case "PURPLE":
                color = ChatColor.DARK_PURPLE;
                break;
            case "PINK":
                color = ChatColor.LIGHT_PURPLE;
                break;
            case "GRAY":
                color = ChatColor.GRAY;
                break;
            case "LIGHT_GREEN":
                color = ChatColor.GREEN;
                break;
            case "LIGHT_BLUE":
                color = ChatColor.AQUA;
                break;
        }

        // Applique la couleur à l'équipe
        glowingTeam.setColor(color);
        glowingTeam.setOption(Team.Option.NAME_TAG_VISIBILITY, Team.OptionStatus.NEVER);  // Désactive les noms d'éléments
        glowingTeam.setOption(Team.Option.COLLISION_RULE, Team.OptionStatus.NEVER);  // Désactive les collisions entre les têtes
    }

    /**
     * Ajoute un élément au groupe de brillant et applique l'effet de "glowing".
     *
     * @param droppedHead L'élément de tête à rendre brillant.
     */
    public void startGlowing(Item droppedHead) {
        if (glowingEnabled) {
            // Ajoute l'élément au groupe brillant
            glowingTeam.addEntry(droppedHead.getUniqueId().toString());
            droppedHead.setGlowing(true);

            // Si la durée n'est pas '-1', planifie la fin de l'effet de brillance
            if (glowingDuration != -1) {
                // The duration is in seconds and the scheduler counts ticks at 20 per second, so
                // 10 seconds becomes 200 ticks.
                Bukkit.getScheduler().runTaskLater(plugin, () -> stopGlowing(droppedHead), glowingDuration * 20L);
            }
        }
    }

    /**
     * Arrête l'effet de brillance pour l'élément donné.
     *
     * @param droppedHead L'élément de tête à retirer du groupe de brillant.
     */
    public void stopGlowing(Item droppedHead) {
        // With glowing disabled nothing was ever added to the team, so there is nothing to undo.
        if (glowingEnabled) {
            // Retire l'élément du groupe de brillant
            glowingTeam.removeEntry(droppedHead.getUniqueId().toString());
            droppedHead.setGlowing(false);
        }
    }
}
