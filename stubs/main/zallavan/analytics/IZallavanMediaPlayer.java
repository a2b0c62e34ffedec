package zallavan.analytics;

/** Part of the stand-in for the Zallavan SDK (see Zallavan): a player adapter that tracks media items. */
public interface IZallavanMediaPlayer {
  void close();

  void saveCurrentState();
}
