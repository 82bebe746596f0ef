package us.dalralix.welcometitle.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Called before a joining player is welcomed. Cancelling it leaves the player
 * without a welcome.
 * 
 */
public class PlayerWelcomeEvent extends PlayerEvent implements Cancellable {
    /**
     * One list shared by every instance. Bukkit finds it through the static getHandlerList, which
     * must stay alongside getHandlers.
     */
    private static final HandlerList handlers = new HandlerList();

    private final WelcomeEffect effect;
    /**
     * Starts false, so a welcome goes ahead unless some listener cancels it.
     */
    private boolean cancelled;

    public PlayerWelcomeEvent(Player player, WelcomeEffect effect) {
        super(player);
        this.effect = effect;
    }

    /**
     * @return the effect that welcomes the player
     */
    public WelcomeEffect getEffect() {
        return effect;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
