package main;

import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

public class DimensionConfig {

    // Attributs liés aux configurations des dimensions
    private final boolean overworldEnabled;
    private final boolean netherEnabled;
    private final boolean endEnabled;

    // Constructeur pour initialiser les configurations des dimensions
    public DimensionConfig(FileConfiguration config) {
        // A key missing from the config counts as enabled, so drops stay on in every dimension
        // until one is set to false explicitly.
        this.overworldEnabled = config.getBoolean("drop_overworld", true);
        this.netherEnabled = config.getBoolean("drop_nether", true);
        this.endEnabled = config.getBoolean("drop_end", true);
    }

    /**
     * Vérifie si les drops sont autorisés pour une dimension donnée.
     *
     * @param environment L'environnement de la dimension (Overworld, Nether, End).
     * @return true si les drops sont autorisés, false sinon.
     */
    public boolean isDropAllowed(World.Environment environment) {
        switch (environment) {
            case NORMAL:
                return overworldEnabled;  // Overworld
            case NETHER:
                return netherEnabled;     // Nether
            case THE_END:
                return endEnabled;        // End
            // Any environment other than the three handled here, such as a custom one, never
            // allows drops.
            default:
                return false;
        }
    }
}
