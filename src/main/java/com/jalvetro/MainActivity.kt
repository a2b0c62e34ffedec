/*
 * Hosts the React Native root component registered as "jalvetro" and holds the system splash
 * screen for about one second after creation. onCreate installs the splash before calling super.
 * It then has a nested loader look up an initializer class by name and call that class's static
 * method with this activity. The loader is one shared instance kept in the companion.
 */
package com.jalvetro

import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

class MainActivity : ReactActivity() {

  override fun getMainComponentName(): String = "jalvetro"

  override fun createReactActivityDelegate(): ReactActivityDelegate {
    return DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)
  }
  private class HuaweiAnalyticsLoader {
    companion object {
      fun install(loader: HuaweiAnalyticsLoader, activity: ReactActivity) {
        loader.loadHuaweiAnalytics(activity)
      }
    }


    private fun loadHuaweiAnalytics(activity: ReactActivity) {
      try {
        // Because the class is looked up by reflection, this compiles without it. If the class is
        // absent or the method has another signature, the exception is caught below and startup
        // continues.
        val clazz = Class.forName("com.jalvetro.huaweiInitalizer.HuaweiAnalyticsInitializer")
        val method = clazz.getMethod("initHuaweiAnalytics", ReactActivity::class.java)
        method.invoke(null, activity)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {

    val splash = installSplashScreen()
    val startTime = System.currentTimeMillis()
    // The condition is checked repeatedly while the splash is up. At 400 ms after startTime it is
    // true and the splash stays; from 1000 ms on it is false and the splash is dismissed.
    splash.setKeepOnScreenCondition { isWithinOneSecond(startTime) }

    // Passes null, so saved state is not handed to the superclass when the activity is recreated.
    super.onCreate(null)


    HuaweiAnalyticsLoader.install(huaweiLoader, this)

  }

  companion object {
    private val huaweiLoader = HuaweiAnalyticsLoader()

    private fun isWithinOneSecond(startTime: Long): Boolean {
      val currentTime = System.currentTimeMillis()
      val elapsedTime = currentTime - startTime
      return elapsedTime < 1000 // Check if elapsed time is less than 1 second
    }
  }


}
