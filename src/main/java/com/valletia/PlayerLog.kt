package com.valletia

import android.util.Log

object PlayerLog {
  /** The callers that write PlayerLog.instance reach this same object. */
  val instance get() = this


  /**
   * While this is false, all three methods do nothing.
   */
  private val debug = false
  fun info(tag: String, message: String) {
    if (debug) {
      Log.i(tag, message)
    }
  }

  fun error(tag: String, message: String) {
    if (debug) {
      Log.e(tag, message)
    }
  }

  fun debug(tag: String, message: String) {
    if (debug) {
      Log.d(tag, message)
    }
  }
}
