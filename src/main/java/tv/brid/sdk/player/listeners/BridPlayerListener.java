package tv.brid.sdk.player.listeners;

/**
 * Hears the player's events by their PlayerEvents names, with the id of the current video.
 */
public interface BridPlayerListener {
    void onEvent(String eventName, String videoId);
}
