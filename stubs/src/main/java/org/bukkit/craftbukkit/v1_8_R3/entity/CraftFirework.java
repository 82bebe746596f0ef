// Stand-in for CraftBukkit 1.8.8 (v1_8_R3): a firework rocket.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.v1_8_R3.EntityFireworks;

import org.bukkit.FireworkEffect;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class CraftFirework implements Firework {
    private final EntityFireworks entity;

    public CraftFirework(EntityFireworks entity) {
        this.entity = entity;
    }

    public EntityFireworks getHandle() {
        return entity;
    }

    @Override
    public FireworkMeta getFireworkMeta() {
        FireworkMeta meta = new Meta();
        meta.addEffects(entity.effects.toArray(new FireworkEffect[0]));
        meta.setPower(entity.power);
        return meta;
    }

    @Override
    public void setFireworkMeta(FireworkMeta meta) {
        entity.effects.clear();
        entity.effects.addAll(meta.getEffects());
        entity.power = meta.getPower();
    }

    @Override
    public void remove() {
        entity.die();
    }

    private static final class Meta implements FireworkMeta {
        private final List<FireworkEffect> effects = new ArrayList<>();
        private int power;

        @Override
        public void addEffects(FireworkEffect... effects) {
            this.effects.addAll(Arrays.asList(effects));
        }

        @Override
        public List<FireworkEffect> getEffects() {
            return effects;
        }

        @Override
        public void setPower(int power) {
            // Any power is kept here, where Bukkit's firework meta rejects values below 0 or above
            // 127.
            this.power = power;
        }

        @Override
        public int getPower() {
            return power;
        }
    }
}
