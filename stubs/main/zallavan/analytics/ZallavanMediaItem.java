package zallavan.analytics;

/**
 * Part of the stand-in for the Zallavan SDK (see Zallavan): one tracked media item. Records play,
 * stop and buffering at their positions, and the media time played (from play to stop positions;
 * a force stop, having no position, ends a play without adding to it).
 */
public class ZallavanMediaItem {
  private final ZallavanMediaSettings settings;
  private long playingFrom = -1;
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
    if (playingFrom < 0) {
      playingFrom = positionMs;
    }
    record("play at " + positionMs + "ms");
  }

  public void mediaStop(long positionMs) {
    if (playingFrom >= 0) {
      playedMs += Math.max(0, positionMs - playingFrom);
      playingFrom = -1;
    }
    record("stop at " + positionMs + "ms");
  }

  public void mediaStartBuffering(long positionMs) {
    record("buffering at " + positionMs + "ms");
  }

  public void mediaForceStop() {
    playingFrom = -1;
    record("forceStop");
  }

  public void close() {
    playingFrom = -1;
    record("close");
  }

  public void saveCurrentState() {
    record("state");
  }

  private void record(String what) {
    Zallavan.record("media " + what + ", played " + playedMs + "ms: " + settings);
  }
}
