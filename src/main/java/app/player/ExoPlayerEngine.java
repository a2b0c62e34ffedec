/*
 * Carries out PlayerEngine commands on the player. Most calls go to the PlayerController, so its
 * ad check and UI handling apply to them. Speed changes, playback parameters and stop go straight
 * to the ExoPlayer. PlayerController builds this engine with its own ExoPlayer and itself, so both
 * paths reach the same player. Status and event calls only write a log line through
 * PlayerUtils.log and change nothing.
 */
package app.player;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.HashMap;
import java.util.Map;

import app.player2.PlayerController;
import app.theme.PlayerUtils;
import playback.SetSpeedEvent;

/**
 * The player's engine: the strategies' and controllers' commands go to the PlayerController and
 * its media3 ExoPlayer; the settings panel sends its speed events here.
 */
public class ExoPlayerEngine implements PlayerEngine {
    private final ExoPlayer exoPlayer;
    private final PlayerController player;

    public ExoPlayerEngine(ExoPlayer exoPlayer, PlayerController player) {
        this.exoPlayer = exoPlayer;
        this.player = player;
    }

    /**
     * The speed is set on the ExoPlayer directly, so the controller emits no event for it.
     */
    public void send(SetSpeedEvent event) {
        exoPlayer.setPlaybackSpeed(event.getSpeed());
    }

    public PlaybackParameters getPlaybackParameters() {
        return exoPlayer.getPlaybackParameters();
    }

    @Override public void hideControls() { player.hideControls(); }
    @Override public void logEvent(String eventName, long timestamp) { PlayerUtils.log(ExoPlayerEngine.class, eventName, String.valueOf(timestamp)); }
    @Override public void mute() { player.setMuted(true); }
    @Override public void pause() { player.pause(); }
    @Override public void play() { player.play(); }
    /**
     * resume and start take the controller's play path, so during an ad they resume the ad, not
     * the content.
     */
    @Override public void resume() { player.play(); }
    @Override public void seekTo(long value) { player.seekTo(value); }
    @Override public void seekToLive(long value) { player.seekTo(value); }
    @Override public void setVolume(int volume) { player.setVolume(volume); }
    @Override public void reset() { player.reset(); }
    /**
     * rewind only seeks to 0 and leaves play or pause as it was; restart also plays.
     */
    @Override public void rewind() { player.seekTo(0); }
    @Override public void restart() { player.seekTo(0); player.play(); }
    @Override public void setStatus(int status, Boolean reason) { PlayerUtils.log(ExoPlayerEngine.class, "status " + status, String.valueOf(reason)); }
    @Override public void showControls() { player.showControls(); }
    @Override public void showNext() { player.next(); }
    @Override public void showPrevious() { player.previous(); }
    /**
     * Skipping hands the view back to content: resumePlayback clears the ad flag and plays.
     */
    @Override public void skipAd() { player.resumePlayback(); }
    @Override public void start() { player.play(); }
    /**
     * stop bypasses the controller, so its ad check does not apply.
     */
    @Override public void stop() { exoPlayer.stop(); }

    @Override
    public Map getAnalyticsParams() {
        // A new map is built on each call; the video value is null when no video is loaded.
        Map<String, String> params = new HashMap<>();
        params.put("video", player.getVideoId());
        params.put("rendition", getRenditionName());
        return params;
    }

    @Override
    public String getRenditionName() {
        // This is the label last picked through changeVideoSource, else the resolver's current
        // rendition.
        return player.getQualityInfo().getCurrentQuality();
    }
}
