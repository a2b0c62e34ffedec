/*
 * Error kinds whose value strings are sent to JavaScript as the reason field of error events.
 */
package com.valletia

enum class PlayerErrorType(val value: String) {
  StreamingError("streamingError"),
  AdError("adError"),
  BadUrl("badUrl"),
  VideoNotPlayable("videoNotPlayable"),
  VideoHasProtectedContent("videoHasProtectedContent"),
}
