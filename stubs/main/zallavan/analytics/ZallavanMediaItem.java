package zallavan.analytics;

import android.os.SystemClock;

/**
 * Part of the stand-in for the Zallavan SDK (see Zallavan): one tracked media item. Records play,
 * stop and buffering at their positions, and the time played (clock time between play and stop).
 */
public class ZallavanMediaItem {
  private final ZallavanMediaSettings settings;
  private long playingSince = -1;
  private long playedMs;

  private ZallavanMediaItem(ZallavanMediaSettings settings) {
    this.settings = settings;
  }

  public static ZallavanMediaItem createItem(ZallavanMediaSettings settings) {
    return new ZallavanMediaItem(settings);
  }

  public ZallavanMediaSettings getSettings() {
    return settings;
  }

  public void mediaPlay(long positionMs) {
    if (playingSince < 0) {
      playingSince = SystemClock.elapsedRealtime();
    }
    record("play at " + positionMs + "ms");
  }

  public void mediaStop(long positionMs) {
    endPlay();
    record("stop at " + positionMs + "ms");
  }

  public void mediaStartBuffering(long positionMs) {
    record("buffering at " + positionMs + "ms");
  }

  public void mediaForceStop() {
    endPlay();
    record("forceStop");
  }

  public void close() {
    endPlay();
    record("close");
  }

  public void saveCurrentState() {
    record("state");
  }

  private void endPlay() {
    if (playingSince >= 0) {
      playedMs += SystemClock.elapsedRealtime() - playingSince;
      playingSince = -1;
    }
  }

  private void record(String what) {
    Zallavan.record("media " + what + ", played " + playedMs + "ms: " + settings);
  }
}
