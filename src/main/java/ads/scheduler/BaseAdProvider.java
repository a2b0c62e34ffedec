package ads.scheduler;

import android.os.Looper;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * Registers triggers on the content player: the listener's checkAd runs when the playback
 * reaches the position.
 */
public class BaseAdProvider {
    private final ExoPlayer player;

    public BaseAdProvider(ExoPlayer player) {
        this.player = player;
    }

    protected final void scheduleAdAt(long positionMs, AdCheckListener listener, Integer tag) {
        player.createMessage((type, payload) -> listener.checkAd(positionMs, tag))
                .setLooper(Looper.getMainLooper()).setPosition(positionMs).send();
    }
}
