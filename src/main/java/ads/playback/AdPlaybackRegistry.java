package ads.playback;

/**
 * Holds the ad player that plays now, so that the player's pause, resume and mute reach it.
 */
public final class AdPlaybackRegistry {
    private static final AdPlaybackRegistry instance = new AdPlaybackRegistry();
    private AdPlaybackListener listener;

    public static AdPlaybackRegistry getInstance() {
        return instance;
    }

    /**
     * Returns the listener held before.
     */
    public AdPlaybackListener setListener(AdPlaybackListener listener) {
        AdPlaybackListener previous = this.listener;
        this.listener = listener;
        return previous;
    }

    public AdPlaybackListener getListener() {
        return listener;
    }
}
