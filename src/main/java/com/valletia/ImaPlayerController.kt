/*
 * Runs an ExoPlayer with IMA ads inside a React Native host view, wiring its custom controls,
 * fullscreen moves and ad progress, and reporting play state and errors back to playerHost. When
 * playerHost.isBrid is false, playback goes through startPlayback, which first requests a JSON
 * info document over HTTP; on the main thread, a status of 200 resumes playback and any other
 * status reloads the video under a fresh session URI. When isBrid is true, playback starts at once
 * and the info is fetched only once. Player errors schedule rounds of delayed info checks on a
 * background HandlerThread, which share useNewSessionUrl, pendingErrorReport and errorCode with
 * main-thread code and end either by replaying through postPlayMedia or by reporting an error. The
 * player is built by initPlayer when the view attaches or playback is first requested, and release
 * and destroy tear it down.
 */
package com.valletia

import androidx.media3.exoplayer.ima.ImaAdsLoader
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.TimeBar
import androidx.media3.ui.PlayerView

import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.uimanager.ThemedReactContext
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

import java.io.IOException
import java.net.URL
import java.util.UUID
import kotlin.random.Random

import org.json.JSONException
import org.json.JSONObject

/**
 * One instance receives player events, IMA ad events and ad-player callbacks, React lifecycle
 * events and time-bar scrubbing. The fields below look up views by id during construction, so
 * playerHost must already contain every one of those views.
 */
internal class ImaPlayerController(private val playerHost: VideoPlayerView) :
    RNVideoPlayerViewManager.PlayerController, Player.Listener, AdEvent.AdEventListener,
    AdErrorEvent.AdErrorListener, AdPlayerListener, LifecycleEventListener, TimeBar.OnScrubListener {

    /**
     * One client serves every info request. Its callbacks arrive on OkHttp dispatcher threads,
     * which is why enqueueInfoRequest and postPlayMedia post player work to mainHandler.
     */
    private val httpClient = OkHttpClient()
    private var fullscreen = false
    /**
     * Set to true by onResponse when an info status falls outside 200..299 and retry_at is not
     * zero, so the next requestInfo in the round asks for the fresh-session URL. It is set back to
     * false by markPlaying, by the isBrid branch of startPlayback and by the last delayed check.
     */
    private var useNewSessionUrl = false
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Both views are captured once, at construction; if the context had no current activity, they
     * stay null and the system-UI calls and the add to the fullscreen container do nothing.
     */
    private var decorView: View? = null
    private var contentView: ViewGroup? = null
    private val rootLayout: LinearLayout = playerHost.findViewById(ResourceIdsView.rootLayoutId)
    private val playerView: PlayerView = playerHost.findViewById(ResourceIdsView.playerViewId)
    private val playButton: FontIconView = playerHost.findViewById(ResourceIdsView.playButtonId)
    private val volumeButton: FontIconView = playerHost.findViewById(ResourceIdsView.volumeButtonId)
    private val fullscreenButton: FontIconView = playerHost.findViewById(ResourceIdsView.fullscreenButtonId)
    private val controlBar: LinearLayout = playerHost.findViewById(androidx.media3.ui.R.id.exo_time)
    private val timeBar: DefaultTimeBar = playerHost.findViewById(androidx.media3.ui.R.id.exo_progress)
    private val liveLabel: TextView = playerHost.findViewById(ResourceIdsView.liveLabelId)
    private val progressBar = playerHost.findViewById<ProgressBar>(ResourceIdsView.adProgressId)
    private val videoPlayerSeekTimeBox: TimeBox = playerHost.findViewById(ResourceIdsView.timeBoxId)
    private val context = playerHost.context as ThemedReactContext
    private val activity: Activity? = context.currentActivity
    /**
     * Used by requestInfoAndPlay; reloadWithNewSession replaces it with a new session URI, and
     * postPlayMedia replaces it with the URI that passed the info check.
     */
    private var currentUri: String? = playerHost.videoUriWithSession

    // Content position saved before the info checks after a player error, restored on the next play
    private var savedPosition: Long? = null

    /**
     * Created only by initPlayer. Apart from the attach listener, onPausedChanged and release,
     * which check isInitialized, every method that touches player assumes initPlayer has already
     * run.
     */
    private lateinit var player: ExoPlayer

    private lateinit var adsLoader: ImaAdsLoader
    /**
     * Holds the last "code" value from an info response, as a string. Reports fall back to "0",
     * "4235" or "4236" while it is still null.
     */
    private var errorCode: String? = null
    /**
     * Set when an info response has a retry_at of zero; the next runDelayedCheck of the round
     * sends the report and clears the flag.
     */
    private var pendingErrorReport = false

    private var statusOk = false
    /**
     * Stays false until the first info response has been dispatched on the main thread, so
     * resumePlayback runs its live or ads-loader branch only from the second response on.
     */
    private var resumeAfterAd = false

    /**
     * Counts startPlayback calls on the isBrid path; only the first call, at count 0, fetches the
     * video info.
     */
    private var playCount = 0
    /**
     * Only ever incremented, so across the controller's life the first five counted errors are
     * retried and every counted error from the sixth on is reported at once.
     */
    private var retryCount = 0

    // Set when a detach released the player; the new player built on attach, or any other release, clears it
    private var releasedOnDetach = false

    /**
     * No player exists yet at this point; setupControls only installs listeners, and the player is
     * created by the attach listener below.
     */
    init {
        setupControls()

        decorView = activity?.window?.decorView
        contentView = activity?.findViewById(android.R.id.content)

        playerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // A view attached again after a detach released its player gets a new one.
                if (!::player.isInitialized || releasedOnDetach) {
                    // The flag is cleared after initPlayer so that the new player is not torn down
                    // again on this attach.
                    initPlayer()
                    releasedOnDetach = false
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // While fullscreen is true, moving playerView between rootLayout and contentView
                // detaches it. Releasing here would stop playback in the middle of the move.
                if (fullscreen) { // Keep alive when full screen
                } else {
                    release()
                    // release() clears releasedOnDetach, so the flag must be set after the call.
                    releasedOnDetach = true
                }
            }
        })
    }

    private fun setupControls() {
        videoPlayerSeekTimeBox.setPlayPauseIcon(playButton)

        applyTypeface(playButton, volumeButton, fullscreenButton)

        playButton.setOnClickListener {
            // This reads player, so a tap before the first attach or play request would hit an
            // uninitialized lateinit.
            if (player.isPlaying()) pausePlayback() else startPlayback()
        }

        volumeButton.setOnClickListener { toggleMute() }
        fullscreenButton.setOnClickListener { toggleFullscreen() }

        // Controls start hidden, and onPlaybackStateChanged shows them once the player reports
        // STATE_READY.
        setControlsVisible(false)
        setLiveLabelVisible(false)
    }

    private fun setControlsVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        // Only controlBar's visibility is checked, so timeBar is kept in step by always changing
        // the two together.
        if (controlBar.visibility != visibility) {
            controlBar.visibility = visibility
            timeBar.visibility = visibility
        }
    }

    private fun setLiveLabelVisible(visible: Boolean) {
        liveLabel.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updateProgress(progress: Int) {
        // Values of zero or less are ignored. For example, an ad update with currentTimeMs 0
        // leaves the bar where it was.
        if (progress > 0 && progressBar.progress != progress) {
            progressBar.progress = progress
        }
    }

    private fun setAdDuration(duration: Int) {
        // A non-positive duration leaves the current max unchanged. The Long from the IMA update
        // is narrowed to Int by the caller.
        if (duration > 0 && progressBar.max != duration) {
            progressBar.max = duration
        }
    }

    private fun isLiveContent(): Boolean = player.isCurrentMediaItemLive() && !player.isPlayingAd()

    private fun updateControlsForState() {
        // Controls show only for non-live content outside an ad, and the live label only for live
        // content outside an ad, so during an ad both are hidden.
        setControlsVisible(!player.isCurrentMediaItemLive() && !player.isPlayingAd())
        setLiveLabelVisible(isLiveContent())
    }

    private fun applyTypeface(vararg views: FontIconView) {
        // The typeface is resolved from playerHost.currentPortal once, during setup, and shared by
        // all three icon views.
        val typeface = IconFontProvider.fromPortal(playerHost.currentPortal)
        views.forEach { it.setTypefaceFor(typeface) }
    }

    private fun isMuted(): Boolean = player.volume == 0f

    private fun toggleMute() {
        // Muted means a volume of exactly 0. The toggle switches between 0 and 1, then reads the
        // new value back for the button state.
        player.volume = if (isMuted()) 1f else 0f
        volumeButton.isSelected = isMuted()
    }

    private fun toggleFullscreen() {
        if (fullscreen) exitFullscreen() else enterFullscreen()
        // The host is told the state after the switch, so it receives true after entering
        // fullscreen and false after leaving it.
        playerHost.sendFullscreenChange(fullscreen)
        fullscreenButton.isSelected = fullscreen
    }

    private fun enterFullscreen() {
        // The flag is set before playerView is removed, so the detach listener sees fullscreen and
        // keeps the player alive.
        fullscreen = true
        hideSystemUi()
        setLandscape()
        removeFromParent(rootLayout)
        addToParent(contentView)
    }

    private fun exitFullscreen() {
        showSystemUi()
        setPortrait()
        // Detach the player view from the fullscreen container and re-add it to the root layout
        removeFromParent(contentView)
        addToParent(rootLayout)
        // The flag is cleared only after the removal for the same reason: the detach caused by
        // removeView must not release the player.
        fullscreen = false
    }

    private fun hideSystemUi() {
        // The immersive sticky flags hide both the status bar and the navigation bar. A swipe
        // shows them for a moment, and they hide again without any call from this code.
        decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun setPortrait() {
        // Set the activity orientation to portrait
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun setLandscape() {
        // Set the activity orientation to landscape
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun showSystemUi() {
        // Clears every flag set in hideSystemUi at once.
        decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    private fun removeFromParent(view: ViewGroup?) {
        // Does nothing when view is null or when playerView is not one of its children.
        view?.removeView(playerView)
    }

    private fun addToParent(parent: ViewGroup?) {
        parent?.apply {
            // The add is posted to the parent's queue, so it runs after the removal done in the
            // same call, and the host is asked to lay out again afterwards.
            post {
                addView(playerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                playerHost.requestLayout()
            }
        }
    }

    /**
     * Each call builds a new ads loader and a new player and overwrites both fields. The ads
     * loader must exist before the media source factory asks for it, and it can get the player
     * only after the player is built.
     */
    private fun initPlayer() {
        PlayerLog.instance.debug("ImaPlayerController", "Initializing player")

        val userAgent: String = Util.getUserAgent(playerHost.context, "react-native-video-player")
        val dataSourceFactory: DefaultDataSourceFactory = DefaultDataSourceFactory(playerHost.context, userAgent)
        val imaSdkSettings: ImaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
        // The !! throws when playerHost.localization is null, so the host must set it before the
        // view attaches.
        imaSdkSettings.setLanguage(playerHost.localization!!)
        adsLoader = ImaAdsLoader.Builder(playerHost.context)
            .setImaSdkSettings(imaSdkSettings)
            .setMediaLoadTimeoutMs(3000)
            .setAdEventListener(this)
            .setAdErrorListener(this)
            .setVideoAdPlayerCallback(this)
            .build()

        val mediaSourceFactory: DefaultMediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
            .setAdsLoaderProvider { adsLoader }
            .setAdViewProvider(playerView)

        player = ExoPlayer.Builder(playerHost.context)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()

        player.addListener(this)

        context.addLifecycleEventListener(this)
        this.timeBar.addListener(this)

        playerView.player = player
        adsLoader.setPlayer(player)
        // Playback starts automatically only if the host is not paused; the play button mirrors
        // this just below.
        player.setPlayWhenReady(!playerHost.isPaused)

        playButton.isSelected = player.playWhenReady
        volumeButton.isSelected = isMuted()

        // The ad tag URI is attached only here. Media items built later pass null, so they carry
        // no ads, and a null video URI throws from buildMediaItem.
        val mediaItem = buildMediaItem(currentVideoUri(), playerHost.adUri)
        player.setMediaItem(mediaItem)
        player.prepare()
    }

    private fun currentVideoUri(): String? =
        if (playerHost.isBrid) playerHost.videoUri else playerHost.videoUriWithSession

    /**
     * Handle media when isPaused gets updated
     * */
    override fun onPausedChanged(isPaused: Boolean, videoUri: String?) {
        PlayerLog.instance.debug("ImaPlayerController", "playMedia - isPaused: $isPaused")
        if (isPaused) pausePlayback()
        else {
            // When a player already exists, seeking to its own content position also prepares it
            // again if it had been stopped, for example live content stopped by pausePlayback.
            if (!::player.isInitialized) initPlayer() else seekTo(player.getContentPosition())

            // Must run before startPlayback, because startPlayback clears savedPosition.
            resumeFromPosition(videoUri)
            startPlayback()
        }
    }

    override fun onHostResume() {
        PlayerLog.instance.debug("ImaPlayerController", "onHostResume")
    }

    override fun onHostPause() {
        PlayerLog.instance.debug("ImaPlayerController", "onHostPause")
        // Pauses only if playback is actually running; onHostResume never restarts it.
        if (player.isPlaying()) pausePlayback()
    }

    override fun onHostDestroy() {
        destroy()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> updateControlsForState()
            Player.STATE_ENDED -> {
                pausePlayback()
                // After the end, the player is stopped and prepared again at 0 with playWhenReady
                // false, ready to replay from the start without playing on its own.
                stopAndSeek()
            }
        }
    }

    private fun resumeFromPosition(videoUri: String?) {
        val position = savedPosition
        // savedPosition is non-null only after scheduleInfoChecks has run for a player error, so
        // ordinary resumes skip this block.
        if (position != null) {
            // videoUri carries the URI passed by postPlayMedia. Without it the session URI is
            // used. The media item is replaced before seeking to the saved position.
            val mediaItem = buildMediaItem(videoUri ?: playerHost.videoUriWithSession ?: "", null)
            player.setMediaItem(mediaItem)
            seekTo(position)
        }
    }

    private fun pausePlayback() {
        PlayerLog.instance.debug("ImaPlayerController", "pause")
        // Any pending round of info checks is cancelled first, so a delayed check cannot restart
        // playback after the user paused.
        retryScheduler.cancel()
        // Live content is stopped rather than only paused; later resumes prepare it again or jump
        // to the default position.
        if (isLiveContent()) player.stop()
        playerHost.sendPlayerStateChange(false)
        playButton.isSelected = false
        player.setPlayWhenReady(false)
    }

    private fun startPlayback() {
        PlayerLog.instance.debug("ImaPlayerController", "play()")
        PlayerLog.instance.debug("ImaPlayerController", "currentVideoUri is: $currentUri")
        // When isBrid is false, nothing is set to play here. markPlaying does that on the main
        // thread once the info response arrives. If currentUri is not an http or https URL,
        // requestInfoAndPlay returns and playback does not start.
        if (!playerHost.isBrid) {
            requestInfoAndPlay()
        } else {
            fetchVideoInfoOnce()
            useNewSessionUrl = false
            playerHost.sendPlayerStateChange(true)
            playButton.isSelected = true
            // A live video that pausePlayback stopped loads again.
            player.prepare()
            player.setPlayWhenReady(true)
        }
        // Cleared on both paths, so a saved position is used only by the resume that follows the
        // error.
        savedPosition = null
    }

    private fun seekTo(time: Long) {
        player.seekTo(time)
        // prepare has effect only when the player is idle, as after stop; on an already prepared
        // player it does nothing and only the seek applies.
        player.prepare()
    }

    private fun stopAndSeek(position: Long = 0) {
        // The position argument is evaluated before stop runs, so a caller passing
        // player.currentPosition keeps the position from before the stop.
        player.stop()
        seekTo(position)
    }

    /**
     * pausePlayback calls its cancel, and scheduleInfoChecks passes each round's handler through
     * watch before posting to it.
     */
    private val retryScheduler: RetryScheduler = RetryScheduler()

    /**
     * Reports a player error, or checks the video info again when retries are left
     * */
    override fun onPlayerError(error: PlaybackException) {
        // Reports use errorCode from the latest info response, not the code handed to this lambda,
        // and fall back to "0".
        PlayerErrorResolver(error) { message, code, errorReason ->
            PlayerLog.instance.debug("ImaPlayerController", "onPlayerError message: $message ; reason: $errorReason")
            // Errors that arrive while player.isPlayingAd() holds are dropped without being counted.
            if (player.isPlayingAd()) return@PlayerErrorResolver

            // When isBrid is true, errors are reported at once and never retried.
            if (playerHost.isBrid) {
                playerHost.sendVideoError(errorCode ?: "0", message, errorReason)
            } else {
                // For example, the first through fifth counted errors go to handlePlayerError, and
                // the sixth is reported with the current errorCode.
                retryCount += 1
                if (retryCount > 5) playerHost.sendVideoError(errorCode ?: "0", message, errorReason)
                else handlePlayerError(message, errorReason)
            }
        }.resolve()
    }

    private fun handlePlayerError(message: String, reason: String) {
        // The check uses videoUriWithSession because both info URLs in the round are built from
        // it.
        val httpUrl = playerHost.videoUriWithSession?.toHttpUrlOrNull()

        // A URI that toHttpUrlOrNull rejects, or whose scheme is not http or https, is reported at
        // once. 4236 is used when no code has been received.
        if (httpUrl == null || (httpUrl.scheme != "http" && httpUrl.scheme != "https")) {
            println("Invalid URL in onPlayerError")
            playerHost.sendVideoError(errorCode ?: "4236", message, reason)
            return
        }

        scheduleInfoChecks(message, reason)
    }

    private fun scheduleInfoChecks(message: String, reason: String) {
        // The failing position is kept here so that postPlayMedia can resume from it through
        // resumeFromPosition.
        savedPosition = player.getContentPosition()
        // Both info URLs are built once per round, so every check in the round uses the same new
        // session UUID. One task is posted per delay, all to the same background looper.
        val delays = buildRetryDelays()
        val handler = retryScheduler.watch(createHandlerThreadHandler())
        val initialInfoUrl = getInfoUrl()
        val updatedInfoUrl = getInfoUrlWithNewSession()

        // Check the video info once per delay on the background handler
        delays.forEach { delay ->
            handler.postDelayed(
                MediaLoadTask(this, handler, message, reason, delay, initialInfoUrl, updatedInfoUrl, delays),
                delay
            )
        }
    }

    private fun buildRetryDelays(): List<Long> {
        val list = ArrayList<Long>()
        // Eleven delays, for i from 0 to 10. Each falls in [i*1000+500, i*1000+1000) ms, for
        // example 500..999 for i=0 and 10500..10999 for i=10. The ranges do not overlap, so the
        // values are distinct and increasing, and only the final check matches delays.last().
        for (i in 0..10) {
            val start = (i * 1000) + 500
            val end = start + 500
            val randomDelay = Random.nextLong(start.toLong(), end.toLong())
            list.add(randomDelay)
        }
        return list
    }

    private fun createHandlerThreadHandler(): Handler {
        // Each round of checks starts its own thread. Its looper is quit by postPlayMedia, by a
        // pending error report, after the last check, or by RetryScheduler.cancel() when playback
        // pauses.
        val handlerThread = HandlerThread("HandlerThread${Random.nextLong(0, 100)}")
        // The thread must be started before its looper exists to build the Handler on.
        handlerThread.start()
        return Handler(handlerThread.looper)
    }

    /**
     * The info flag is joined with "&", so the session URI is expected to already have a query
     * string.
     */
    private fun getInfoUrl(): URL = URL(playerHost.videoUriWithSession + "&info=true")

    /**
     * Returns null when videoUri is null. Every call adds a new random UUID as the session value.
     */
    private fun buildNewSessionUri(): String? = playerHost.videoUri?.let {
        it + "&session=" + UUID.randomUUID()
    }

    private fun getInfoUrlWithNewSession(): URL = URL(buildNewSessionUri() + "&info=true")


    companion object {
        /**
         * One info check of a round that scheduleInfoChecks posts; MediaLoadTask runs it on the
         * round's background looper.
         */
        @JvmStatic
        fun runDelayedCheck(controller: ImaPlayerController, handler: Handler, message: String, reason: String,
                            delay: Long, initialInfoUrl: URL, updatedInfoUrl: URL, delays: List<Long>) {
            // apply gives the static function access to the controller's private state and
            // methods.
            controller.apply {
                // The flag comes from the response to an earlier check in the same round.
                if (pendingErrorReport) {
                    // Stop the background looper and report the pending error
                    handler.looper.quit()
                    playerHost.sendVideoError(errorCode ?: "0", message, reason)
                    pendingErrorReport = false
                }

                PlayerLog.instance.debug("ImaPlayerController", "postDelayed time delay is ? $delay")
                // The request is asynchronous. Its response sets flags or posts playback only
                // later, so it affects the following checks, not this one.
                requestInfo(handler.looper, initialInfoUrl, updatedInfoUrl)

                when {
                    // This is the last check of the round: the error is reported and the thread
                    // stops, unless postPlayMedia has already quit the looper before this task
                    // ran.
                    delay == delays.last() -> {
                        useNewSessionUrl = false
                        playerHost.sendVideoError(errorCode ?: "0", message, reason)
                        handler.looper.quit()
                    }
                }
            }
        }
    }

    /**
     * Requests the video info and handles the response
     * */
    private fun requestInfo(looper: Looper, initialInfoUrl: URL, updatedInfoUrl: URL) {
        // pickInfoUrl and resolveUri read useNewSessionUrl together, so the URI handed to onResponse
        // always matches the URL requested. newSessionUri is the new-session URI without its info flag.
        val newSessionUri = updatedInfoUrl.toString().replace("&info=true", "")
        val infoUrl = pickInfoUrl(updatedInfoUrl, initialInfoUrl)
        val videoUri = resolveUri(newSessionUri)
        val request: Request = Request.Builder().url(infoUrl).build()

        FirebasePerfOkHttpClient.enqueue(
            httpClient.newCall(request),
            object : Callback {
                // A failed request is only logged, and the round goes on with its next check.
                override fun onFailure(call: Call, e: IOException) {
                    PlayerLog.instance.debug("ImaPlayerController", "e.message : ${e.message}")
                    e.printStackTrace()
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    // use closes the response body whether or not parsing succeeds.
                    response.use {
                        val responseBody = parseInfoBody(response)
                        // This calls the controller's private onResponse, not the Callback method
                        // of the same name.
                        responseBody?.let { onResponse(it, looper, videoUri) }
                    }
                }
            }
        )
    }

    private fun pickInfoUrl(updated: URL, initial: URL): URL = if (!useNewSessionUrl) initial else updated

    private fun resolveUri(newSessionUri: String): String =
        if (useNewSessionUrl) newSessionUri else (playerHost.videoUriWithSession ?: "")

    @Throws(IOException::class)
    private fun parseInfoBody(response: Response): JSONObject? {
        // The body can be read only once, and the media type comes from the Content-Type header,
        // so "application/json" passes and "text/plain" does not.
        val body: String? = response.body?.string()
        val mediaType: MediaType? = response.body?.contentType()
        val infoContentType: String? = mediaType?.subtype

        // Only a body whose media type's subtype is exactly "json" is parsed. In every other case
        // the error is reported here, so callers that get null need not report again. A JSON parse
        // failure returns null without a report.
        if (body != null && infoContentType == "json") {
            PlayerLog.instance.debug("ImaPlayerController", "Response body in onResponse is : $body")
            try {
                return JSONObject(body)
            } catch (e: JSONException) {
                PlayerLog.instance.error("ImaPlayerController", "Failed to parse response body as JSON.")
                return null
            }
        } else {
            // Handle the case where the response body is null or not JSON
            PlayerLog.instance.error("ImaPlayerController", "Response body is null or not a JSON.")
            // Falls back to 4235 when no info response has yet provided a code.
            playerHost.sendVideoError(errorCode ?: "4235", "Response is not in JSON format", PlayerErrorType.VideoNotPlayable.value)
            return null
        }
    }

    private fun requestInfoAndPlay() {
        // Unlike handlePlayerError, an invalid URI here is neither reported nor played.
        val httpUrl = currentUri?.toHttpUrlOrNull()

        if (httpUrl == null || (httpUrl.scheme != "http" && httpUrl.scheme != "https")) {
            println("Invalid URL in infoRequestAndHandlePlay")
            return
        }

        val request = Request.Builder().url(currentUri + "&info=true").build()
        enqueueInfoRequest(request)
    }

    private fun fetchVideoInfoOnce() {
        // For example, the first call sees 0, fetches the info and leaves 1; every later call only
        // increments the count.
        if (playCount < 1) fetchVideoInfo()
        playCount ++
    }

    /**
     * Requests the video info and reports protected or unplayable content
     * */
    private fun fetchVideoInfo() {
        // The request uses playerHost.bridInfoUrl as it stands; OkHttp's url(String) throws for a
        // value that is not an http or https URL.
        val request = Request.Builder().url(playerHost.bridInfoUrl).build()

        FirebasePerfOkHttpClient.enqueue(
            httpClient.newCall(request),
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    PlayerLog.instance.debug("ImaPlayerController", "e.message : ${e.message}")
                    e.printStackTrace()
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    response.use {
                        parseInfoBody(response)?.let {
                            // Only the first entry of the "Video" array is examined.
                            val videoInfo = it.getJSONArray("Video").get(0) as JSONObject
                            val hasError = videoInfo.has("error")
                            validateVideoInfo(videoInfo.has("id"), hasError, videoInfo)
                        }
                    }
                }
            }
        )
    }

    private fun validateVideoInfo(hasId: Boolean, hasError: Boolean, videoInfo: JSONObject) {
        // The id check comes first: a matching id is reported as protected content, and the error
        // flag is then not looked at.
        if (hasId) {
            val id = videoInfo.get("id").toString()
            if (id == "3104") {
                playerHost.sendVideoError(id, "Video has protected content.", PlayerErrorType.VideoHasProtectedContent.value)
                return
            }
        }

        if (hasError) {
            // The cast assumes "error" holds a JSON boolean; any other type throws a
            // ClassCastException.
            val error = videoInfo.get("error") as Boolean
            if (error) {
                playerHost.sendVideoError("4234", "Video is not playable.", PlayerErrorType.VideoNotPlayable.value)
                return
            }
        }
    }

    private fun enqueueInfoRequest(request: Request) {
        FirebasePerfOkHttpClient.enqueue(
            httpClient.newCall(request),
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    PlayerLog.instance.debug("ImaPlayerController", "e.message : ${e.message}")
                    e.printStackTrace()
                    // Nothing plays without the info: the host is told.
                    playerHost.sendVideoError(errorCode ?: "0", e.message ?: "", PlayerErrorType.StreamingError.value)
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    response.use {
                        parseInfoBody(response)?.let {
                            // This is an object equality check against the Int 200, so a status
                            // parsed as 200 passes, while "200" as a string or 200.0 takes the
                            // reload path.
                            statusOk = it.get("status") == 200
                            // The player must be driven from the main thread, so the decision is
                            // posted there from the OkHttp thread.
                            mainHandler.post {
                                when (statusOk) {
                                    true -> resumePlayback()
                                    else -> reloadWithNewSession()
                                }
                                // Set after the first dispatch, so the first response never takes
                                // resumePlayback's inner branch.
                                resumeAfterAd = true
                            }
                        }
                    }
                }
            }
        )
    }

    private fun resumePlayback() {
        statusOk = false

        // Live content jumps to its default position to rejoin the stream. For non-live content
        // the ads loader may be released, and the ad progress bar is hidden.
        if (!player.isPlayingAd() && resumeAfterAd) {
            when (player.isCurrentMediaItemLive()) {
                true -> {
                    player.seekToDefaultPosition()
                    player.prepare()
                }
                else -> {
                    releaseAdsLoaderNearStart()
                    progressBar.visibility = View.GONE
                }
            }
        }
        markPlaying()
    }

    private fun reloadWithNewSession() {
        if (!player.isPlayingAd()) {
            // Same live handling as resumePlayback.
            if (player.isCurrentMediaItemLive()) {
                player.seekToDefaultPosition()
                player.prepare()
            }
        }

        if (!player.isPlayingAd()) {
            if (!player.isCurrentMediaItemLive()) {
                // When videoUri is null, buildNewSessionUri returns null and the media item falls
                // back to videoUriWithSession.
                currentUri = buildNewSessionUri()
                releaseAdsLoaderNearStart()
                val mediaItem = buildMediaItem(currentUri ?: playerHost.videoUriWithSession, null)
                // Passing false keeps the current position instead of resetting it to the start of
                // the new item.
                player.setMediaItem(mediaItem, false)
                progressBar.visibility = View.GONE
                // Stopping and then seeking prepares the new session URI again at the position the
                // player was at.
                stopAndSeek(player.currentPosition)
            }
        }
        markPlaying()
    }

    private fun markPlaying() {
        // Clearing the flag makes the next info request use the initial URL again.
        useNewSessionUrl = false
        playerHost.sendPlayerStateChange(true)
        playButton.isSelected = true
        player.setPlayWhenReady(true)
    }

    private fun onResponse(
        videoInfoJson: JSONObject,
        looper: Looper,
        videoUri: String
    ) {
        // "code" must hold an integer; anything else throws a NumberFormatException on this OkHttp
        // thread.
        setErrorCode(videoInfoJson.get("code").toString().toInt())
        val statusCode = videoInfoJson.get("status")
        val retryAt = videoInfoJson.get("retry_at").toString()

        // A retry_at of 0 makes the next delayed check report the error. Any other value lets a
        // 2xx status replay the video through postPlayMedia, and any other status switch the next
        // check to the new session URL.
        if (retryAt.toLong() == 0L) {
            pendingErrorReport = true
        } else {
            when {
                statusCode in 200..299 -> postPlayMedia(videoUri, looper)
                else -> useNewSessionUrl = true
            }
        }
    }

    fun destroy() {
        // Detaching the player from the view and removing the lifecycle listener come before the
        // release of the player and the ads loader.
        playerView.player = null
        context.removeLifecycleEventListener(this)
        release()
    }

    override fun release() {
        releasedOnDetach = false
        // Returns early when initPlayer never ran, so destroy can be called before the first
        // attach.
        if (!::player.isInitialized) return
        player.release()
        adsLoader.release()
    }

    override fun onAdProgress(adMediaInfo: AdMediaInfo, adProgress: VideoProgressUpdate) {
        // The duration is set before the position, so the bar's max is in place when its progress
        // moves.
        setAdDuration(adProgress.durationMs.toInt())
        updateProgress(adProgress.currentTimeMs.toInt())
    }

    override fun onEnded(adMediaInfo: AdMediaInfo) {
        super.onEnded(adMediaInfo)
        // After an ad ends, the controls return to their content state and startPlayback runs
        // again; when isBrid is false, that includes a new info request.
        setupControlsForAdEnd()
    }

    override fun onAdEvent(adEvent: AdEvent) {
        when (adEvent.type) {
            // A tap on the ad shows or hides the player controller, and a click-through pauses
            // playback.
            AdEvent.AdEventType.TAPPED -> toggleController()
            AdEvent.AdEventType.CLICKED -> pausePlayback()
            else -> {} // Do nothing on other actions
        }
    }

    override fun onScrubMove(timeBar: TimeBar, position: Long) {
        videoPlayerSeekTimeBox.setTimePositionMs(position)
    }

    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        // Pauses first. onScrubStop then resumes or stays paused according to playerHost.isPaused.
        pausePlayback()
        // The time box is given the scrub position, the bar's width in pixels and the player's
        // duration.
        videoPlayerSeekTimeBox.updateProgress(position, this.timeBar.width, player.duration)
    }

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        if (playerHost.isPaused) pausePlayback() else startPlayback()
        // The preview is cleared after playback resumes or stays paused.
        videoPlayerSeekTimeBox.reset()
    }

    override fun handleBackPressed() {
        toggleFullscreen()
    }

    override fun onPlay(adMediaInfo: AdMediaInfo) {
        super.onPlay(adMediaInfo)
        // When an ad starts, the content controls and the live label are hidden and the ad
        // progress bar is shown.
        setupControlsForAdStart()
    }

    override fun onAdError(adErrorEvent: AdErrorEvent) {
        PlayerLog.instance.debug("ImaPlayerController", "on AD error")
        // The IMA numeric error code is forwarded as a string, with an empty message when IMA
        // gives none.
        playerHost.sendAdError(
            adErrorEvent.error.errorCodeNumber.toString(),
            adErrorEvent.error.message ?: "",
            PlayerErrorType.AdError.value,
            true
        )
    }


    private fun toggleController() {
        // Shows the controller when it is not fully visible and hides it otherwise.
        if (playerView.isControllerFullyVisible()) playerView.hideController() else playerView.showController()
    }

    private fun setupControlsForAdStart() {
        PlayerLog.instance.debug("ImaPlayerController", "setupControlsForAdStart")
        setControlsVisible(false)
        setLiveLabelVisible(false)
        progressBar.visibility = View.VISIBLE
    }

    private fun setupControlsForAdEnd() {
        PlayerLog.instance.debug("ImaPlayerController", "setupControlsForAdEnd")
        updateControlsForState()
        progressBar.visibility = View.GONE
        startPlayback()
    }

    /**
     * Creates a new media item for a video URI and an optional ad tag URI.
     *
     * @param videoUri The video URI
     * @param adUri The ad tag URI, or null
     */
    private fun buildMediaItem(videoUri: String?, adUri: String?): MediaItem {
        // This is the only check for a null URI; callers that pass "" or a fallback get a media
        // item anyway.
        if (videoUri == null) throw IllegalStateException("Video URI can't be null")
        val videoSource = VideoSource(videoUri, adUri)
        return MediaItem.Builder().setUri(videoSource.uri).setAdsConfiguration(videoSource.adsConfiguration).setMimeType(videoSource.mimeType).build()
    }

    private fun setErrorCode(code: Int) {
        errorCode = code.toString()
    }

    private fun postPlayMedia(videoUri: String, looper: Looper) {
        mainHandler.post {
            // Runs on the main thread. currentUri is set first so that later info requests use the
            // URI that passed the check. onPausedChanged then replaces the media item and seeks to
            // savedPosition. Finally, quitting the round's looper drops the checks that have not
            // yet run.
            currentUri = videoUri
            onPausedChanged(false, videoUri)
            looper.quit()
        }
    }

    // Calls the ads loader only while the content position is below 1000 ms
    private fun releaseAdsLoaderNearStart() { if (player.getContentPosition() < 1000) adsLoader.release() }

}
