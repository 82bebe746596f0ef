/*
 * Proxy plugin that registers a BungeeJoinListener when enabled and removes every listener
 * registered for this plugin when disabled.
 */
package us.dalralix.welcometitle.bungee;

import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;

public class WelcomeTitle extends Plugin implements Listener {

    @Override
    public void onEnable() {
        getProxy().getPluginManager().registerListener(this, new BungeeJoinListener(this));
    }

    @Override
    public void onDisable() {
        getProxy().getPluginManager().unregisterListeners(this);
    }
}
