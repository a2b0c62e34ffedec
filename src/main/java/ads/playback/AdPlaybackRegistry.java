package ads.playback;

/**
 * Holds the ad player that plays now, so that the player's pause, resume and mute reach it.
 */
public final class AdPlaybackRegistry {
    private final java.util.List<AdPlaybackListener> registered = new java.util.ArrayList<>();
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

    /**
     * listener hears pause and release until release.
     */
    public void register(AdPlaybackListener listener) {
        registered.add(listener);
    }

    public void pause() {
        for (AdPlaybackListener listener : registered) {
            listener.pause();
        }
    }

    public void release() {
        for (AdPlaybackListener listener : registered) {
            listener.release();
        }
        registered.clear();
    }
}
