/*
 * Native view that React Native renders for RNVideoPlayerView. It holds the props the manager
 * copies in and sends events back to JS through RCTEventEmitter, addressed by this view's id; its
 * event names must match those the manager exports. After each layout request it also queues a
 * full measure and layout at its current size.
 */
package com.valletia

import android.view.View
import android.widget.FrameLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter

class VideoPlayerView(context: ThemedReactContext) : FrameLayout(context) {
  var localization: String? = null
  var videoUri: String? = null
  var videoUriWithSession: String? = null
  var adUri: String? = null

  var forceCleanup: Boolean = false

  private var brid: Boolean = false
  var currentPortal: String? = null
  private var paused: Boolean = true
  var bridInfoUrl: String = ""


  fun sendAdError(code: String?, message: String, reason: String, isAdError: Boolean) {
    val params = Arguments.createMap()
    params.putString("message", message)
    // code may be null, and it reaches JS as null.
    params.putString("code", code)
    params.putString("reason", reason)
    params.putBoolean("isAdError", isAdError)

    sendEvent("onAdError", params)
  }

  fun sendFullscreenChange(isFullscreen: Boolean) {
    val params = Arguments.createMap()
    params.putBoolean("event", isFullscreen)
    sendEvent("onFullscreenChange", params)
  }

  fun sendVideoError(code: String?, message: String, reason: String) {
    val params = Arguments.createMap()
    params.putString("message", message)
    params.putString("code", code)
    params.putString("reason", reason)
    sendEvent("onVideoError", params)
  }

  fun sendPlayerStateChange(isPlaying: Boolean) {
    val params = Arguments.createMap()
    params.putBoolean("event", isPlaying)
    sendEvent("onPlayerStateChange", params)
  }

  var isBrid: Boolean
    get() = brid
    set(value) {
      brid = value

    }

  var isPaused: Boolean
    get() = paused
    set(pause) {
      paused = pause
    }


  /**
   * If the context is not a ReactContext, the event is dropped.
   */
  private fun sendEvent(eventName: String, params: WritableMap) {
    (context as? ReactContext)
      ?.getJSModule(RCTEventEmitter::class.java)
      ?.receiveEvent(id, eventName, params)
  }

  init {
    inflate(context, ResourceIdsLayout.playerLayoutId, this)

  }

  override fun requestLayout() {
    super.requestLayout()

    // Measure and lay out again on the next frame after every layout request.
    post(layoutRunnable)
  }

  private val layoutRunnable = Runnable { measureAndLayout(this) }

  companion object {
    private fun measureAndLayout(view: View) {
      // EXACTLY specs built from the current width and height re-measure the children without
      // resizing this view, and layout reuses the view's own bounds.
      view.measure(
        MeasureSpec.makeMeasureSpec(view.width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(view.height, MeasureSpec.EXACTLY),
      )
      view.layout(view.left, view.top, view.right, view.bottom)
    }
  }
}
