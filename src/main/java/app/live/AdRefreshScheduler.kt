package app.live

import ads.playback.AdPlaybackListener
import ads.playback.AdPlaybackRegistry
import ads.scheduler.AdScheduler
import app.theme.PlayerUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Counts intervalSeconds down in 1000 ms ticks. When the count reaches zero, asks the ad provider
 * to check mid-roll ads and ends that loop; start runs it again. A new interval counts from the
 * next countdown on.
 */
class AdRefreshScheduler(
    private var intervalSeconds: Int,
    val adScheduler: AdScheduler,
    val adSlots: List<AdSlotBind>
) : AdPlaybackListener {
    init {
        // Registers itself on construction, so pause, release and interval changes from the
        // registry reach this instance.
        AdPlaybackRegistry.getInstance().register(this)
    }

    override val type: Int
        get() = 1
    private var refreshJob: Job? = null
    val mutex = Mutex()
    private val delayMs = 1000L
    var remainingTime = intervalSeconds * 1000L

    fun start() {
        PlayerUtils.log(AdRefreshScheduler::class.java, "start", (refreshJob == null).toString())
        if (refreshJob == null) {
            // A fresh Job parents the loop, so cancelling it stops only this loop.
            refreshJob = Job()
            launchRefreshLoop(refreshJob!!, delayMs)
        }
    }

    /**
     * Restarts the refresh countdown loop if the countdown has already progressed.
     */
    fun restartRefresh() {
        PlayerUtils.log(AdRefreshScheduler::class.java, "continueRunning", remainingTime.toString())
        // Only restart once some of the interval has elapsed.
        if (remainingTime != intervalSeconds * 1000L) {
            refreshJob?.cancel()
            refreshJob = Job()
            launchRefreshLoop(refreshJob!!, delayMs)
        }
    }

    /**
     * Counts the remaining time down and checks the mid-roll ads once it runs out.
     */
    private fun launchRefreshLoop(scope: Job, delay: Long) = CoroutineScope(Dispatchers.Default + scope).launch {
        while (true) {
            // Example: intervalSeconds 30 gives 30000 ms, reached after 30 ticks. The value is
            // reset before the ad check, so the next run starts full.
            if (remainingTime <= 0) {
                remainingTime = intervalSeconds * 1000L
                // The loop runs on Dispatchers.Default, but the ad check is switched to the main
                // thread.
                withContext(Dispatchers.Main) {
                    adScheduler.checkMidrollAds(adSlots)
                }
                refreshJob = null
                break
            }
            mutex.withLock {
                remainingTime -= delayMs
            }
            delay(delay)
        }
    }

    fun stop() {
        PlayerUtils.log(AdRefreshScheduler::class.java, "stop", remainingTime.toString())
        refreshJob?.let {
            if (it.isActive) it.cancel()
        }
        refreshJob = null
    }


    override fun pause() = stop()
    override fun release() = stop()
    override fun onIntervalChanged(interval: Int) {
        intervalSeconds = interval
        restartRefresh()
    }
}
