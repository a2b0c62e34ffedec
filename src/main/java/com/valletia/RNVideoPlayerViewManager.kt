/*
 * Exposes VideoPlayerView to React Native as RNVideoPlayerView, copying JS props onto the view and
 * keeping one PlayerController per view id. Within an update batch the prop setters run first.
 * onAfterUpdateTransaction then creates a controller if none exists and cleanup isn't forced.
 * Later paused, back and cleanup props go to that controller. Cleanup releases the controller and
 * clears its entry, so a later batch can build a fresh one.
 */
package com.valletia

import com.facebook.react.common.MapBuilder
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import java.util.UUID

class RNVideoPlayerViewManager : ViewGroupManager<VideoPlayerView>() {
  /**
   * After release a view keeps its key with a null value, which getViewController treats like an
   * absent key.
   */
  private val imaControllerMap = mutableMapOf<Int, PlayerController?>()

  private fun getViewController(view: VideoPlayerView): PlayerController? =
    imaControllerMap[view.id]

  private fun setViewController(view: VideoPlayerView, controller: PlayerController?) {
    imaControllerMap[view.id] = controller
  }

  override fun getName() = COMPONENT_NAME

  /**
   * Each registrationName equals its event name, so JS receives these as props of the same names;
   * VideoPlayerView sends the same literal strings.
   */
  override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> =
    MapBuilder.builder<String, Any>()
      .put(EVENT_ERROR,             MapBuilder.of("registrationName", EVENT_ERROR))
      .put(EVENT_AD_ERROR,          MapBuilder.of("registrationName", EVENT_AD_ERROR))
      .put(EVENT_ON_PLAYER_STATE_CHANGE, MapBuilder.of("registrationName", EVENT_ON_PLAYER_STATE_CHANGE))
      .put(EVENT_FULLSCREEN_CHANGE, MapBuilder.of("registrationName", EVENT_FULLSCREEN_CHANGE))
      .build()

  override fun createViewInstance(reactContext: ThemedReactContext) = VideoPlayerView(reactContext)

  @ReactProp(name = PROP_LOCALIZATION)
  fun setLocalization(view: VideoPlayerView, prop: String) {
    view.localization = prop
  }

  @ReactProp(name = PROP_PAUSED, defaultBoolean = true)
  fun setPaused(view: VideoPlayerView, paused: Boolean) {
    view.isPaused = paused
    // In the first batch no controller exists yet, so only the view field changes. videoUri is
    // always null here.
    getViewController(view)?.onPausedChanged(paused, null)
  }

  @ReactProp(name = PROP_IS_BACK)
  fun onBackPressed(view: VideoPlayerView, prop: Boolean) {
    if (prop) getViewController(view)?.handleBackPressed()
  }

  /**
   * The default of true applies when the prop is reset to null, and it then releases the
   * controller.
   */
  @ReactProp(name = PROP_CLEAN_UP, defaultBoolean = true)
  fun forceCleanup(view: VideoPlayerView, isCleanup: Boolean) {
    view.forceCleanup = isCleanup
    if (isCleanup) {
      getViewController(view)?.release()
      setViewController(view, null)
    }
  }

  @ReactProp(name = PROP_IS_BRID)
  fun setIsBrid(view: VideoPlayerView, isBrid: Boolean) {
    view.isBrid = isBrid
  }

  @ReactProp(name = PROP_BRID_INFO_URL)
  fun setBridInfoURL(view: VideoPlayerView, bridInfoUrl: String) {
    view.bridInfoUrl = bridInfoUrl
  }

  @ReactProp(name = PROP_IMA_URI)
  fun setUri(view: VideoPlayerView, prop: ReadableMap) {
    val videoUri = prop.getString(PROP_KEY_VIDEO_URI)
    if (videoUri != null) {
      // Each call makes a new session id: "v?id=1" becomes "v?id=1&session=" plus a random UUID.
      // The "&" assumes videoUri already has a query string.
      val videoUriWithSession = videoUri + "&session=" + UUID.randomUUID();
      val adUri = prop.getString(PROP_KEY_AD_URI)
      // The fields change only when both keys are non-null; otherwise the view keeps its previous
      // values.
      if (adUri != null) {
        view.videoUriWithSession = videoUriWithSession
        view.videoUri = videoUri
        view.adUri = adUri
      }
    }
  }

  @ReactProp(name = PROP_CURRENT_PORTAL)
  fun setCurrentPortal(view: VideoPlayerView, currentPortal: String) {
    view.currentPortal = currentPortal
  }

  override fun onAfterUpdateTransaction(view: VideoPlayerView) {
    if (getViewController(view) == null) {
      // While forceCleanup is true no controller is made; setting it back to false in a later
      // batch creates a new one.
      if (!view.forceCleanup) {
        setViewController(view, ImaPlayerController(view))
      }
    }
  }

  companion object {
    private const val COMPONENT_NAME = "RNVideoPlayerView"

    private const val PROP_IMA_URI = "source"
    private const val PROP_KEY_AD_URI = "adURI"
    private const val PROP_KEY_VIDEO_URI = "videoURI"
    private const val PROP_PAUSED = "isPaused"
    private const val PROP_LOCALIZATION = "localization"
    private const val PROP_IS_BACK = "isBack"
    private const val PROP_CLEAN_UP = "forceCleanup"
    private const val PROP_IS_BRID = "isBrid"
    private const val PROP_BRID_INFO_URL = "bridInfoUrl"
    private const val PROP_CURRENT_PORTAL = "currentPortal"

    const val EVENT_ON_PLAYER_STATE_CHANGE = "onPlayerStateChange"
    const val EVENT_ERROR = "onVideoError"
    const val EVENT_AD_ERROR = "onAdError"
    const val EVENT_FULLSCREEN_CHANGE = "onFullscreenChange"
  }

  /**
   * What the manager calls on a controller: paused changes, back presses when isBack is true, and
   * release on forced cleanup.
   */
  interface PlayerController {
    fun onPausedChanged(paused: Boolean, videoUri: String?)
    fun handleBackPressed()
    fun release()
  }
}
