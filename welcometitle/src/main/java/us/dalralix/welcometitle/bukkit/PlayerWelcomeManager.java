/*
 * Keeps a map from player name to the flag given to put, and hands the same map to callers through
 * getWelcomePlayers. remove fetches and clears an entry in one step and returns null when the name
 * has none.
 */
package us.dalralix.welcometitle.bukkit;

import java.util.HashMap;
import java.util.Map;

public class PlayerWelcomeManager {

    private final Map<String, Boolean> welcomePlayers;

    PlayerWelcomeManager() {
        welcomePlayers = new HashMap<>();
    }

    public Map<String, Boolean> getWelcomePlayers() {
        return welcomePlayers;
    }

    Boolean remove(String playerName) {
        return welcomePlayers.remove(playerName);
    }

    Boolean put(String playerName, boolean isNew) {
        return welcomePlayers.put(playerName, isNew);
    }

}
