// Stand-in for the Bukkit API (1.8.8).
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.FireworkEffect;

public interface FireworkMeta {
    void addEffects(FireworkEffect... effects);

    List<FireworkEffect> getEffects();

    void setPower(int power);

    int getPower();
}
