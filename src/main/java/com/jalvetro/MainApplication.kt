package com.jalvetro

import Lc.a_2
import android.app.Application
import com.facebook.react.A_2
import com.facebook.react.C_2
import com.facebook.react.P_2
import com.facebook.react.Q_2
import com.facebook.react.defaults.b_2
import com.facebook.react.defaults.c_2
import com.facebook.react.n_2
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader

class MainApplication : Application(), A_2 {

  /**
   * Created once per application; a() hands out this same host every time.
   */
  private val reactNativeHost: P_2 =
    object : c_2(this) {
      override fun m(): List<Q_2> {
        val packages = n_2(this).a()
        // Requires the list from n_2 to be mutable, since one package is appended to it.
        packages.add(a_2())
        return packages
      }

      override fun j(): String = "index"
      override fun u(): Boolean = false

      override fun y(): Boolean? = true

      override fun z(): Boolean = false
    }

  override fun a(): P_2 = reactNativeHost

  override fun b(): C_2 =
    b_2.a(applicationContext, a())

  override fun onCreate() {
    super.onCreate()
    // Runs in Application.onCreate, so it happens before any activity is created.
    SoLoader.l(this, OpenSourceMergedSoMapping)
  }
}
