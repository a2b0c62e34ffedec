package app.live

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.player2.PlayerControls
import app.theme.DrawableIds
import app.theme.ViewIds
import ui.AdContainerIds
import tv.brid.sdk.player.ui.BridPreviewTimeBar

/**
 * Unlike the other indicators, nothing is shown at construction. showLiveButton must run before
 * showLive, showBackToLive or onLiveChanged, because they read btnLiveStream.
 */
class LiveIndicatorStub(private val player: PlayerControls) : LiveIndicatorListener {
    private var state = LiveState.LIVE
    private var animator: ValueAnimator? = null
    /**
     * Reading this before showLiveButton throws UninitializedPropertyAccessException.
     */
    lateinit var btnLiveStream: FrameLayout
    private var lastPosition = player.getCurrentPosition()

    override fun showTimeBar() {
        val timeViewGroup: LinearLayout = player.getControlsView(true).findViewById(AdContainerIds.timeViewGroup)
        // This local shadows the property, so showTimeBar alone does not initialise btnLiveStream.
        val btnLiveStream: FrameLayout = timeViewGroup.findViewById(ViewIds.liveStreamFrame)
        val timeBar: BridPreviewTimeBar =
            player.getControlsView(true).findViewById(AdContainerIds.timeBar)

        // Show the timebar and hide the Live button
        timeBar.visibility = View.VISIBLE
        btnLiveStream.visibility = View.GONE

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

        btnLiveStream.visibility = View.VISIBLE
        // Going live from the button always shows the spinner.
        btnLiveStream.setOnClickListener {
            showLive()
        }

        for (i in 0..timeViewGroup.childCount) {
            if (timeViewGroup.getChildAt(i) is TextView) {
                timeViewGroup.getChildAt(i).visibility = View.GONE
            }
        }

        // INVISIBLE keeps the time bar's layout space, unlike GONE.
        timeBar.visibility = View.INVISIBLE
    }

    override fun onPositionChanged(position: Long) {
        Log.d("TEST", "TEST")
    }

    override fun onPlayingChanged(isPlaying: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onLiveChanged(isLive: Boolean) {
        if (isLive) {
            showLive()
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

        // Create an animator for the background color of the live indicator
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
                // setBackgroundResource replaces the drawable, so the filter must be set after it.
                liveDot.setBackgroundResource(DrawableIds.liveDotIdle)
                liveDot.background.colorFilter = colorFilter
            }

            // Start the animation
            start()
        }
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
        // The literal exceeds Int.MAX_VALUE, so it is a Long and needs toInt.
        textView.setTextColor(0xFF777777.toInt())
        textView.text = "Back to Live"
        startPulse(btnLiveStream)

        state = LiveState.LIVE
    }

    /**
     * Sets the UI to live state.
     */
    fun showLive() {
        val colorWhite: Int = Color.WHITE
        val colorFilter = PorterDuffColorFilter(colorWhite, PorterDuff.Mode.MULTIPLY)
        // Set the color filter for the background of the button
        btnLiveStream.background.colorFilter = colorFilter

        // Stops the pulse before the active drawable is set, so no further frame can put the idle
        // drawable back.
        cancelAnimation()

        // Set the indicator drawable
        val liveDot: View = btnLiveStream.findViewById(ViewIds.liveDot)
        liveDot.setBackgroundResource(DrawableIds.liveDotActive)

        // Change text color to white
        val textView: TextView = btnLiveStream.findViewById(ViewIds.liveText)
        textView.setTextColor(Color.WHITE)
        textView.text = "Live"
        state = LiveState.NOT_LIVE
        player.seekTo(lastPosition)
        // The spinner is always shown, including when this is reached from onLiveChanged.
        player.showSpinner()
    }

    /**
     * Cancels the pulse animation.
     */
    fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }
}
