/*
 * Keeps a media item's details; only format reads back, and toString prints them all.
 */
package zallavan.analytics;

/** Part of the stand-in for the Zallavan SDK (see Zallavan): what is known of one media item. */
public class ZallavanMediaSettings {
  public enum MediaType { VIDEO_LIVE, AUDIO_LIVE, VIDEO_ON_DEMAND, AUDIO_ON_DEMAND }

  private String name;
  private MediaType type;
  private String playerName;
  private String format = "";
  private long duration;

  public void setName(String name) {
    this.name = name;
  }

  public void setType(MediaType type) {
    this.type = type;
  }

  public void setPlayerName(String playerName) {
    this.playerName = playerName;
  }

  public String getFormat() {
    return format;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  @Override
  public String toString() {
    return "'" + name + "' " + type + " " + format + " " + duration + "ms by " + playerName;
  }
}
