package com.jalvetro

import com.jalvetro.zallavan.ZallavanPackage
import android.app.Application
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader

class MainApplication : Application(), ReactApplication {

  /**
   * Created once per application; React Native gets this same host every time.
   */
  override val reactNativeHost: ReactNativeHost =
    object : DefaultReactNativeHost(this) {
      override fun getPackages(): List<ReactPackage> {
        val packages = PackageList(this).packages
        // Requires the list from PackageList to be mutable, since one package is appended to it.
        packages.add(ZallavanPackage())
        return packages
      }

      override fun getJSMainModuleName(): String = "index"
      override fun getUseDeveloperSupport(): Boolean = false

      override val isHermesEnabled: Boolean? = true

      override val isNewArchEnabled: Boolean = false
    }

  override val reactHost: ReactHost
    get() = DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)

  override fun onCreate() {
    super.onCreate()
    // Runs in Application.onCreate, so it happens before any activity is created.
    SoLoader.init(this, OpenSourceMergedSoMapping)
  }
}
