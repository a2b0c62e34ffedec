package com.valletia

import android.net.Uri
import androidx.media3.common.MediaItem

class VideoSource(videoUri: String, adTagUri: String?) {

  val uri: Uri = Uri.parse(videoUri)
  val adTagUri: Uri? = adTagUri?.let { Uri.parse(it) }
  /** The ad tag, for the ads loader; null plays the content without ads. */
  val adsConfiguration: MediaItem.AdsConfiguration? =
    this.adTagUri?.let { MediaItem.AdsConfiguration.Builder(it).build() }
  /**
   * The type is chosen from a marker in the URL, e.g. "...player=dash..." gives DASH; it is null
   * when neither marker occurs.
   */
  val mimeType: String? = when {
    videoUri.contains("player=m3u8") -> "application/x-mpegURL"
    videoUri.contains("player=dash") -> "application/dash+xml"
    else -> null
  }
}
