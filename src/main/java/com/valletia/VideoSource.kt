package com.valletia

import android.net.Uri
import androidx.media3.common.MediaItem

class VideoSource(videoUri: String, secondaryUri: String?) {

  val uri: Uri = Uri.parse(videoUri)
  val secondaryUri: Uri? = secondaryUri?.let { Uri.parse(it) }
  /** The ad tag, for the ads loader; null plays the content without ads. */
  val adsConfiguration: MediaItem.AdsConfiguration? =
    this.secondaryUri?.let { MediaItem.AdsConfiguration.Builder(it).build() }
  /**
   * The type is chosen from a marker in the URL, e.g. "...player=dash..." gives DASH; it is null
   * when neither marker occurs.
   */
  val mimeType: String? = when {
    videoUri.contains("player=m3u8") -> "application/x-mpegURL"
    videoUri.contains("player=dash") -> "application/dash+xml"
    else -> null
  }

  companion object {
  }
}
