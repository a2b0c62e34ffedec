/*
 * Starts MainActivity under Robolectric and checks how the app boots. It expects a default React
 * delegate for the app's main component, a bridge host running the Hermes executor with the core
 * and video packages, and the app's own package last. It also expects a splash that holds back
 * drawing for one second of looper time. Standard error is captured during setup to confirm that
 * an optional initializer class failed with ClassNotFoundException and was printed rather than
 * thrown.
 */
package com.jalvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewTreeObserver;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactActivityDelegate;
import com.facebook.react.shell.MainReactPackage;
import com.jalvetro.zallavan.ZallavanPackage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jalvetro") // the splash's clock is then Robolectric's
public class AppStartTest {

  @Test
  public void startsTheBridgeWithHermesTheAppPackagesAndAOneSecondSplash() {
    // The real stream is kept so the finally block restores it even if setup throws.
    PrintStream err = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Autoflush makes each printed line reach the buffer at once.
    System.setErr(new PrintStream(printed, true));
    MainActivity activity;
    try {
      activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    } finally {
      System.setErr(err);
    }
    assertTrue(printed.toString().contains(
        "ClassNotFoundException: com.jalvetro.huaweiInitalizer.HuaweiAnalyticsInitializer"));

    assertTrue(activity.getReactActivityDelegate() instanceof DefaultReactActivityDelegate);
    assertEquals("jalvetro", activity.getReactActivityDelegate().getMainComponentName());
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    assertTrue(app.getReactNativeHost().hasInstance()); // the bridge: new architecture off
    ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();
    assertTrue(manager.getJsExecutorName().contains("Hermes"));
    List<ReactPackage> packages = manager.getPackages();
    assertTrue(packages.stream().anyMatch(p -> p instanceof MainReactPackage));
    assertTrue(packages.stream().anyMatch(p -> p instanceof com.valletia.RNVideoPlayerPackage));
    // The app's own package is the last one in the list.
    assertTrue(packages.get(packages.size() - 1) instanceof ZallavanPackage);

    ViewTreeObserver observer = activity.findViewById(android.R.id.content).getViewTreeObserver();
    assertTrue(observer.dispatchOnPreDraw()); // drawing held back: the splash stays
    // One second of main-looper time lets the splash condition lapse, so the next pre-draw no
    // longer cancels drawing.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    assertFalse(observer.dispatchOnPreDraw());
  }
}
