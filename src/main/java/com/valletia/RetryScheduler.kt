package com.valletia

import android.os.Handler
import android.os.Looper

/**
 * Keeps the background loopers that run the info checks after a player error, so that cancel()
 * stops the checks still pending on them.
 */
internal class RetryScheduler {
  private val loopers = mutableListOf<Looper>()

  fun watch(handler: Handler): Handler {
    synchronized(loopers) { loopers.add(handler.looper) }
    return handler
  }

  fun cancel() {
    synchronized(loopers) {
      loopers.forEach { it.quit() }
      loopers.clear()
    }
  }
}
