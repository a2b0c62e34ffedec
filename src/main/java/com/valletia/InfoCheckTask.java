package com.valletia;

import android.os.Handler;

import java.net.URL;
import java.util.List;

/**
 * Captures every argument at construction and forwards them unchanged to runDelayedCheck. The
 * fields are final, so a later run sees the values from creation time.
 */
public final class MediaLoadTask implements Runnable {
  @Override
  public final void run() {
    ImaPlayerController.runDelayedCheck(
      this.player, 
      this.handler, 
      this.contentKey, 
      this.contentType, 
      this.timestamp, 
      this.primaryUrl, 
      this.fallbackUrl, 
      this.extraUrls
    );
  }

  public MediaLoadTask(ImaPlayerController player, Handler handler, String contentKey, String contentType, long timestamp, URL primaryUrl, URL fallbackUrl, List extraUrls) {
    this.player = player;
    this.handler = handler;
    this.contentKey = contentKey;
    this.contentType = contentType;
    this.timestamp = timestamp;
    this.primaryUrl = primaryUrl;
    this.fallbackUrl = fallbackUrl;
    this.extraUrls = extraUrls;
  }

  public final ImaPlayerController player;
  public final Handler handler;
  public final String contentKey;
  public final String contentType;
  public final long timestamp;
  public final URL primaryUrl;
  public final URL fallbackUrl;
  public final List extraUrls;
}
