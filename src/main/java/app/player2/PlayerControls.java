/*
 * Defines the player operations the rest of the package uses: playback and seeking, queue and
 * video changes, display and control options, listeners and lifecycle. Because it extends
 * AdProvider, any implementation also serves that contract. PlayerBuilder creates a
 * PlayerController as the instance it returns and calls the option setters on it right after
 * construction.
 */
package app.player2;

import ads.scheduler.AdProvider;

import android.view.View;

import tv.brid.domain.Video;
import tv.brid.sdk.player.BridStyledPlayerView;
import tv.brid.sdk.player.listeners.BridPlayerListener;

public interface PlayerControls extends AdProvider {

    void play();
    void pause();
    void reset();
    void next();
    void previous();
    boolean isBuffering();
    boolean isPlaying();
    void setSubtitlesEnabled(boolean value);
    void setSubtitleIndex(int index);
    void setFullscreen(boolean value);
    /**
     * Starts the given video at startSeconds with a quality string. Positions for seekTo,
     * getCurrentPosition and getDuration are longs instead.
     */
    void playVideo(Video video, int startSeconds, String quality);
    void seekTo(long value);
    long getCurrentPosition();
    long getDuration();
    BridStyledPlayerView getPlayerView();
    void setTheme(int index);
    void setSkipEnabled(boolean value);
    void setControlsEnabled(boolean value);
    void setSkipDuration(int value);
    void setRewindDelay(int value);
    void setControlsTimeout(int value);
    void setKeepScreenOn(boolean value);
    void setMaxDuration(int value);
    void setMaxBitrate(int value);
    void setMuted(boolean value);
    void setVolume(int value);
    void setRetryCount(int value);
    void setResizeMode(int value);
    /**
     * Takes position and size. PlayerBuilder calls it only when all four values are above 0.
     */
    void setViewport(int x, int y, int w, int h);
    void setLooping(boolean value);
    void setLoopCount(int value);
    void setAutoPlay(boolean value);
    void setLabel(String label);
    void setLanguage(String language);
    void setCountry(String country);
    void setProgressInterval(int value);
    void setRepeatCount(int value);
    void setRelatedEnabled(boolean value);
    void setHideUi(boolean value);
    void setTimeout(int value);
    void setAspectMode(int value);
    void setCropRange(int start, int end);
    void setAspectRatio(int w, int h);
    boolean isReady();
    void release();
    void addPlayerListener(BridPlayerListener callback);
    void prepare();

    void hideControls();
    void showControls();
    void showSpinner();
    void clearQueue();
    View getControlsView(boolean controller);
    String getVideoId();
    boolean isLive();
}
