package com.valletia;

/**
 * These ids are read from R when the class loads, so they follow regenerated resource ids.
 */
public final class ResourceIdsView {
  public static int bufferingId = R.id.live_label;
  public static int controlsId = R.id.exo_controls;
  public static int errorId = R.id.exo_error;
  public static int fullscreenId = R.id.volume_button;
  public static int overlayId = R.id.player_view;
  public static int playerViewId = R.id.exo_player_view;
  public static int posterId = R.id.exo_poster;
  public static int progressId = R.id.ad_progress;
  public static int replayId = R.id.exo_replay;
  public static int titleId = R.id.exo_title;
}
