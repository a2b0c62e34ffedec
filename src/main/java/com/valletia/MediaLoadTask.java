/*
 * Captures a controller, handler, two message strings, a delay, two URLs and a list of delays. On
 * run() it passes them unchanged, in that order, to ImaPlayerController.runDelayedCheck. As a
 * Runnable it can be posted to a Handler for deferred execution. All fields are final and set once
 * by the constructor.
 */
package com.valletia;

import android.os.Handler;

import java.net.URL;
import java.util.List;

public final class MediaLoadTask implements Runnable {
  @Override
  public final void run() {
    ImaPlayerController.runDelayedCheck(
      this.controller, 
      this.handler, 
      this.message, 
      this.reason, 
      this.delay, 
      this.initialInfoUrl, 
      this.updatedInfoUrl, 
      this.delays
    );
  }

  public MediaLoadTask(ImaPlayerController controller, Handler handler, String message, String reason, long delay, URL initialInfoUrl, URL updatedInfoUrl, List<Long> delays) {
    this.controller = controller;
    this.handler = handler;
    this.message = message;
    this.reason = reason;
    this.delay = delay;
    this.initialInfoUrl = initialInfoUrl;
    this.updatedInfoUrl = updatedInfoUrl;
    this.delays = delays;
  }

  public final ImaPlayerController controller;
  public final Handler handler;
  public final String message;
  public final String reason;
  public final long delay;
  public final URL initialInfoUrl;
  public final URL updatedInfoUrl;
  public final List<Long> delays;
}
