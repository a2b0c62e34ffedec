package com.valletia

import r0.D_2

class PlayerErrorResolver(private val error: D_2, private val callback: (message: String, code: String?, reason: String) -> Unit) {

  fun resolve() {
    PlayerLog.debug("PlayerErrorResolver", "handleSourceError $error")

    val cause = error.cause
    when (cause) {
      is w0.p_2.b_2 -> {
        callback(cause.toString(), null, PlayerErrorType.BadUrl.value)
      }
      is w0.q_2.e_2 -> {
        PlayerLog.debug("PlayerErrorResolver", "headers: ${cause.y}")

        val streamErrorCode = cause.y["X-Mnd-Stream-Denied-Code"]?.let { Yc.n_2.a0(it) }
        PlayerLog.debug("PlayerErrorResolver", "streamErrorCode: $streamErrorCode")
        // Only the code "5200" marks protected content; any other or absent code gives
        // VideoNotPlayable.
        val reason =
          if ("5200" == cause.y["X-Mnd-Stream-Denied-Code"]?.let { Yc.n_2.a0(it) }) PlayerErrorType.VideoHasProtectedContent.value
          else PlayerErrorType.VideoNotPlayable.value
        // A null w becomes an empty message.
        callback(cause.w ?: "", streamErrorCode, reason)
      }
      else -> {
        // This branch also catches a null cause, whose toString gives "null".
        callback(cause.toString(), null, PlayerErrorType.StreamingError.value)
      }
    }
  }

  companion object {
  }
}
