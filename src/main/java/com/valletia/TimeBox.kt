/*
 * Bubble that shows the playback time above a seek track and slides along it. updateProgress
 * stores track width and duration; when both are positive it formats and places the time, shows
 * the box and hides the attached play/pause icon. reset hides the box and shows the icon again.
 */
package com.valletia

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import java.util.concurrent.TimeUnit

class TimeBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

  private val bubbleView: ImageView
  private val timeText: TextView

  private var trackWidth = 0f
  private var durationMs = 0L

  private val handleWidth =
    resources.getDimensionPixelSize(ResourceIdsPrimary.handleWidthId)

  private val handleOffset =
    resources.getDimensionPixelSize(ResourceIdsPrimary.timeBoxWidthId) / 2

  private var playPauseIcon: FontIconView? = null

  init {
    View.inflate(context, ResourceIdsLayout.timeBoxLayoutId, this)

    bubbleView = findViewById(ResourceIdsView.bubbleId)
    timeText = findViewById(ResourceIdsView.timeTextId)
  }

  private fun hasDuration() =
    trackWidth > 0f && durationMs > 0

  private fun formatTime(ms: Long): String {
    // Minutes are not wrapped into hours: 125000 ms gives "02:05", and 3725000 ms gives "62:05".
    return TimeUnit.MILLISECONDS.toMinutes(ms).toString().padStart(2, '0') + ":" +
        (TimeUnit.MILLISECONDS.toSeconds(ms) % 60).toString().padStart(2, '0')
  }


  private fun positionThumb(ms: Long) {

    val progress = ms.toFloat() / durationMs

    // Centres the box over the thumb, whose centre shifts inward by half the handle width at each
    // end. With trackWidth 1000, handleOffset 40 and handleWidth 20, 50% gives 460, and 0% gives
    // -30, which is clamped to 0 below.
    val adjustedX =
      progress * trackWidth - handleOffset +
          handleWidth * (0.5f - progress)

    x = adjustedX.coerceIn(
      0f,
      trackWidth - width
    )
  }

  fun reset() {
    trackWidth = 0f
    durationMs = 0

    visibility = View.GONE
    playPauseIcon?.visibility = View.VISIBLE
  }

  fun setPlayPauseIcon(view: FontIconView) {
    playPauseIcon = view
  }

  fun setTimePositionMs(ms: Long) {
    timeText.text = formatTime(ms)
    positionThumb(ms)
  }

  fun updateProgress(positionMs: Long, trackWidth: Int, durationMs: Long) {
    this.trackWidth = trackWidth.toFloat()
    this.durationMs = durationMs

    // Width and duration are stored even when this returns early, and visibility is left
    // unchanged.
    if (!hasDuration()) return

    setTimePositionMs(positionMs)

    visibility = View.VISIBLE
    playPauseIcon?.visibility = View.GONE
  }
}
