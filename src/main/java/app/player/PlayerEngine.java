/*
 * Control surface that the strategies drive: PauseStrategy calls pause and ResumeStrategy calls
 * play. AutoplayController only holds an engine and passes it to the chosen strategy.
 */
package app.player;

import java.util.Map;

public interface PlayerEngine {
    void hideControls();
    void logEvent(String eventName, long timestamp);
    void mute();
    void pause();
    void play();
    void resume();
    void seekTo(long value);
    void seekToLive(long value);
    void setVolume(int volume);
    void reset();
    void rewind();
    void restart();
    void setStatus(int status, Boolean reason);
    void showControls();
    void showNext();
    void showPrevious();
    void skipAd();
    void start();
    void stop();

    Map getAnalyticsParams();
    String getRenditionName();
}
