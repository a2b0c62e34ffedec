package com.jalvetro

import android.os.Bundle
import com.facebook.react.v_2
import com.facebook.react.y_2

class MainActivity : v_2() {

  override fun u0(): String = "jalvetro"

  override fun t0(): y_2 {
    return Y4.a_2(this, u0(), com.facebook.react.defaults.a_2.a())
  }
  private class HuaweiAnalyticsLoader {
    companion object {
      fun install(loader: HuaweiAnalyticsLoader, activity: v_2) {
        loader.loadHuaweiAnalytics(activity)
      }
    }


    private fun loadHuaweiAnalytics(activity: v_2) {
      try {
        // The initializer is looked up by name, so a missing class or method only prints a stack
        // trace and startup continues.
        val clazz = Class.forName("com.jalvetro.huaweiInitalizer.HuaweiAnalyticsInitializer")
        val method = clazz.getMethod("initHuaweiAnalytics", v_2::class.java)
        // A null receiver means initHuaweiAnalytics must be a static method.
        method.invoke(null, activity)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {

    val splash = M.c_2.b.a(this)
    val startTime = System.currentTimeMillis()
    // The lambda returns true only until 1000 ms have passed since startTime, which is taken just
    // before this call.
    splash.c { isWithinOneSecond(startTime) }

    // Passing null rather than savedInstanceState means no saved state is restored when the
    // activity is recreated.
    super.onCreate(null)


    HuaweiAnalyticsLoader.install(huaweiLoader, this)

  }

  companion object {
    /**
     * One loader instance, held in the companion, is shared by every MainActivity instance.
     */
    private val huaweiLoader = HuaweiAnalyticsLoader()

    private fun isWithinOneSecond(startTime: Long): Boolean {
      val currentTime = System.currentTimeMillis()
      val elapsedTime = currentTime - startTime
      return elapsedTime < 1000 // Check if elapsed time is less than 1 second
    }
  }


}
