/*
 * Keeps per-player head-drop counts in stats.json as a JSON array of objects with name, uuid and
 * heads_dropped fields. The constructor loads the file or creates it empty. updatePlayerStats
 * raises a count or adds an entry, then rewrites the file each time. The lookups search the array
 * linearly by UUID string. The in-memory array holds the state, and saveStatsFile writes it out as
 * the file.
 */
package main;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class StatsManager {

    private final File statsFile;
    private JsonArray statsArray = new JsonArray();

    public StatsManager(File dataFolder) {
        this.statsFile = new File(dataFolder, "stats.json");
        loadStatsFile();
    }

    private void loadStatsFile() {
        // A missing file is created, along with its data folder, and written as an empty array.
        if (!statsFile.exists()) {
            try {
                statsFile.getParentFile().mkdirs();
                statsFile.createNewFile();
                statsArray = new JsonArray();
                saveStatsFile();
            } catch (IOException ignored) {
            }
        } else {
            try (FileReader reader = new FileReader(statsFile)) {
                statsArray = JsonParser.parseReader(reader).getAsJsonArray();
            } catch (IOException ignored) {
            }
        }
    }

    public void saveStatsFile() {
        try {
            if (statsArray == null) {
                statsArray = new JsonArray();
            }
            try (FileWriter writer = new FileWriter(statsFile)) {
                // Pretty printing puts one field per line, and each save rewrites the whole file.
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                gson.toJson(statsArray, writer);
            }
        } catch (IOException ignored) {
        }
    }

    public boolean hasReachedHeadLimit(UUID playerUUID, int maxHeads) {
        for (int i = 0; i < statsArray.size(); i++) {
            JsonObject playerStats = statsArray.get(i).getAsJsonObject();
            if (playerStats.get("uuid").getAsString().equals(playerUUID.toString())) {
                int headsDropped = playerStats.get("heads_dropped").getAsInt();
                // With maxHeads at 5, a player whose heads_dropped is 5 has reached the limit; a
                // player with no entry has not.
                return headsDropped >= maxHeads;
            }
        }
        return false;
    }

    public void updatePlayerStats(UUID playerUUID, String playerName) {
        // Built up front but used only when no entry exists; an existing entry keeps its stored
        // name and only its count changes.
        JsonObject playerStats = new JsonObject();
        playerStats.addProperty("name", playerName);
        playerStats.addProperty("uuid", playerUUID.toString());

        boolean found = false;
        for (int i = 0; i < statsArray.size(); i++) {
            JsonObject existingPlayer = statsArray.get(i).getAsJsonObject();
            if (existingPlayer.get("uuid").getAsString().equals(playerUUID.toString())) {
                int currentCount = existingPlayer.get("heads_dropped").getAsInt();
                existingPlayer.addProperty("heads_dropped", currentCount + 1);

                statsArray.set(i, existingPlayer);
                found = true;
                break;
            }
        }

        if (!found) {
            playerStats.addProperty("heads_dropped", 1);
            statsArray.add(playerStats);
        }

        saveStatsFile();
    }

    /**
     * Returns the live entry from the array, so changing it changes the stored stats; returns null
     * when the player has no entry.
     */
    public JsonObject getPlayerStats(UUID playerUUID) {
        for (int i = 0; i < statsArray.size(); i++) {
            JsonObject playerStats = statsArray.get(i).getAsJsonObject();
            if (playerStats.get("uuid").getAsString().equals(playerUUID.toString())) {
                return playerStats;
            }
        }
        return null;
    }

}
