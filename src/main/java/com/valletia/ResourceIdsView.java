/*
 * Maps player view names onto R.id constants in non-final static fields, so callers read ids
 * through these fields and the values can be reassigned at runtime.
 */
package com.valletia;

public final class ResourceIdsView {
  public static int liveLabelId = R.id.live_label;
  public static int playButtonId = R.id.exo_controls;
  public static int rootLayoutId = R.id.exo_error;
  public static int volumeButtonId = R.id.volume_button;
  public static int playerViewId = R.id.player_view;
  public static int fullscreenButtonId = R.id.exo_player_view;
  public static int bubbleId = R.id.exo_poster;
  public static int adProgressId = R.id.ad_progress;
  public static int timeTextId = R.id.exo_replay;
  public static int timeBoxId = R.id.exo_title;
}
