package us.dalralix.welcometitle.bukkit;

import org.bukkit.entity.Player;

public interface WelcomeEffect {
    void welcome(Player p);
}
