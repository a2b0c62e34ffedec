/*
 * Gives each VideoAdPlayerCallback method a default body that only logs the event name through
 * PlayerLog under a fixed tag. An implementer then overrides just the ad-player events it reacts
 * to. While PlayerLog's debug flag is false, these defaults do nothing visible.
 */
package com.valletia

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer

internal interface AdPlayerListener : VideoAdPlayer.VideoAdPlayerCallback {
  override fun onEnded(adMediaInfo: AdMediaInfo) {
    PlayerLog.info("AdPlayerListener", "onEnded")
  }
  override fun onError(adMediaInfo: AdMediaInfo) {
    PlayerLog.info("AdPlayerListener", "onError")
  }
  override fun onPause(adMediaInfo: AdMediaInfo) {
    PlayerLog.info("AdPlayerListener", "onPause")
  }
  override fun onPlay(adMediaInfo: AdMediaInfo) {
    PlayerLog.info("AdPlayerListener", "onPlay")
  }
  override fun onResume(adMediaInfo: AdMediaInfo) {
    PlayerLog.info("AdPlayerListener", "onResume")
  }
  /**
   * Only the event name is logged; the percentage is ignored.
   */
  override fun onVolumeChanged(adMediaInfo: AdMediaInfo, percentage: Int) {
    PlayerLog.info("AdPlayerListener", "onVolumeChanged")
  }
  override fun onBuffering(adMediaInfo: AdMediaInfo) {
    PlayerLog.info("AdPlayerListener", "onBuffering")
  }
  override fun onContentComplete() {
    PlayerLog.info("AdPlayerListener", "onContentComplete")
  }
  override fun onLoaded(adMediaInfo: AdMediaInfo) {
    PlayerLog.info("AdPlayerListener", "onLoaded")
  }
}
