package app.live

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.common.Timeline
import app.player2.PlayerControls
import app.theme.DrawableIds
import app.theme.ViewIds
import ui.AdContainerIds
import tv.brid.sdk.player.ui.BridPreviewTimeBar

/**
 * Swaps the time views on the controls view for a Live / Back to Live button. Construction
 * immediately shows the button.
 */
class LiveIndicatorTimeBar(private val player: PlayerControls) : LiveIndicatorListener {
    private var state = LiveState.LIVE
    private var animator: ValueAnimator? = null
    /**
     * Set in init through showLiveButton, before showLive or showBackToLive can read it.
     */
    lateinit var btnLiveStream: FrameLayout
    /**
     * Captured at construction, then the live edge that showLive seeks to. onPositionChanged
     * compares against it.
     */
    private var lastPosition = player.getCurrentPosition()

    init {
        showLiveButton()
    }

    override fun showTimeBar() {
        val timeViewGroup: LinearLayout = player.getControlsView(true).findViewById(AdContainerIds.timeViewGroup)
        val timeBar: BridPreviewTimeBar =
            player.getControlsView(true).findViewById(AdContainerIds.timeBar)
        btnLiveStream = timeViewGroup.findViewById(ViewIds.liveStreamFrame)

        // Hide the Live button
        btnLiveStream.visibility = View.GONE

        // Hides the Live frame and shows the time group and the TextView children that
        // showLiveButton hid.
        timeViewGroup.visibility = View.VISIBLE
        timeBar.visibility = View.VISIBLE

        for (i in 0..timeViewGroup.childCount) {
            if (timeViewGroup.getChildAt(i) is TextView) {
                timeViewGroup.getChildAt(i).visibility = View.VISIBLE
            }
        }
    }

    override fun showLiveButton() {
        val timeViewGroup: LinearLayout = player.getControlsView(true).findViewById(AdContainerIds.timeViewGroup)
        val timeBar: BridPreviewTimeBar =
            player.getControlsView(true).findViewById(AdContainerIds.timeBar)
        btnLiveStream = timeViewGroup.findViewById(ViewIds.liveStreamFrame)

        // Show the Live button
        btnLiveStream.visibility = View.VISIBLE
        // Tapping the button goes live without showing the spinner.
        btnLiveStream.setOnClickListener {
            showLive(false)
        }
        for (i in 0..timeViewGroup.childCount) {
            if (timeViewGroup.getChildAt(i) is TextView) {
                timeViewGroup.getChildAt(i).visibility = View.GONE
            }
        }

        timeBar.visibility = View.VISIBLE
    }

    override fun onPositionChanged(position: Long) {
        // A position past the captured one shows Back to Live. An equal or earlier position goes
        // live and shows the spinner.
        if (position > lastPosition) {
            showBackToLive()
        } else {
            showLive(true)
        }
    }

    override fun onPlayingChanged(isPlaying: Boolean) {

    }

    override fun onLiveChanged(isLive: Boolean) {
        if (isLive) {
            showLive(false)
        } else {
            showBackToLive()
        }
    }

    /**
     * Starts a pulsing colour animation on the live indicator.
     */
    fun startPulse(btnLiveStream: View) {
        val colorRed: Int = Color.RED
        val colorGrey: Int = Color.GRAY

        // Create an animator for the background color of the live indicator, in place of the
        // running one
        cancelAnimation()
        animator = ValueAnimator.ofObject(ArgbEvaluator(), colorRed, colorGrey).apply {
            duration = 1000 // 1 second animation duration
            repeatMode = ValueAnimator.REVERSE // Reverse on each repetition
            repeatCount = ValueAnimator.INFINITE

            // Update the indicator's background color on each animation frame
            addUpdateListener { animator ->
                val color = animator.animatedValue as Int
                val colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)

                // Apply the updated color filter to the background of the indicator
                val liveDot: View = btnLiveStream.findViewById(ViewIds.liveDot)
                // setBackgroundResource replaces the background drawable, so the filter has to be
                // applied after it.
                liveDot.setBackgroundResource(DrawableIds.liveDotIdle)
                liveDot.background.colorFilter = colorFilter
            }

            // Start the animation
            start()
        }
    }

    /**
     * Sets the UI to live state.
     */
    fun showLive(seek: Boolean) {
        val colorWhite: Int = Color.WHITE
        val colorFilter = PorterDuffColorFilter(colorWhite, PorterDuff.Mode.MULTIPLY)
        // MULTIPLY with white leaves the background colours unchanged.
        btnLiveStream.background.colorFilter = colorFilter

        // Set the indicator drawable
        val liveDot: View = btnLiveStream.findViewById(ViewIds.liveDot)
        liveDot.setBackgroundResource(DrawableIds.liveDotActive)

        // Change text color to white
        val textView: TextView = btnLiveStream.findViewById(ViewIds.liveText)
        textView.setTextColor(Color.WHITE)
        textView.text = "Live"
        state = LiveState.NOT_LIVE
        // The live edge is the default position of the live window.
        player.getPlayerView().player?.let {
            lastPosition = it.currentTimeline.getWindow(it.currentMediaItemIndex, Timeline.Window()).defaultPositionMs
        }
        player.seekTo(lastPosition)
        // Stops the pulse started by showBackToLive.
        cancelAnimation()
        if (seek) player.showSpinner()
    }

    /**
     * Sets the UI to back to live state.
     */
    fun showBackToLive() {
        val colorGrey: Int = Color.GRAY
        val colorFilter = PorterDuffColorFilter(colorGrey, PorterDuff.Mode.MULTIPLY)
        btnLiveStream.background.colorFilter = colorFilter

        // Set the indicator drawable
        val liveDot: View = btnLiveStream.findViewById(ViewIds.liveDot)
        liveDot.setBackgroundResource(DrawableIds.liveDotIdle)

        // Change text color to grey
        val textView: TextView = btnLiveStream.findViewById(ViewIds.liveText)
        // Opaque grey in ARGB. The literal exceeds Int.MAX_VALUE, so Kotlin types it as Long and
        // toInt is needed.
        textView.setTextColor(0xFF777777.toInt())
        textView.text = "Back to Live"
        startPulse(btnLiveStream)

        state = LiveState.LIVE
    }

    /**
     * Cancels the pulse animation.
     */
    fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }
}
