/*
 * Turns a media3 PlaybackException into one callback carrying a message, an optional code and a
 * PlayerErrorType reason chosen from the exception's cause.
 */
package com.valletia

import androidx.media3.common.PlaybackException
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.HttpDataSource

class PlayerErrorResolver(private val error: PlaybackException, private val callback: (message: String, code: String?, reason: String) -> Unit) {

  fun resolve() {
    PlayerLog.debug("PlayerErrorResolver", "handleSourceError $error")

    val cause = error.cause
    // A null cause falls to the else branch, and its message is then the string "null".
    when (cause) {
      is FileDataSource.FileDataSourceException -> {
        callback(cause.toString(), null, PlayerErrorType.BadUrl.value)
      }
      is HttpDataSource.InvalidResponseCodeException -> {
        PlayerLog.debug("PlayerErrorResolver", "headers: ${cause.headerFields}")

        val streamErrorCode = cause.headerFields["X-Mnd-Stream-Denied-Code"]?.firstOrNull()
        PlayerLog.debug("PlayerErrorResolver", "streamErrorCode: $streamErrorCode")
        // Only the first value of the X-Mnd-Stream-Denied-Code header counts. "5200" gives
        // VideoHasProtectedContent; any other value, or no header, gives VideoNotPlayable. The
        // header value itself is passed on as the code.
        val reason =
          if ("5200" == cause.headerFields["X-Mnd-Stream-Denied-Code"]?.firstOrNull()) PlayerErrorType.VideoHasProtectedContent.value
          else PlayerErrorType.VideoNotPlayable.value
        // A null responseMessage becomes an empty message.
        callback(cause.responseMessage ?: "", streamErrorCode, reason)
      }
      else -> {
        callback(cause.toString(), null, PlayerErrorType.StreamingError.value)
      }
    }
  }
}
