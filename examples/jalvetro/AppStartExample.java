package jalvetro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import com.facebook.react.ReactInstanceManager;
import com.jalvetro.MainActivity;
import com.jalvetro.MainApplication;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app as Android would (MainApplication from the manifest, then the launcher MainActivity)
 * under Robolectric, as far as React Native's host allows on the JVM, and prints what it did. The
 * host stops where React Native creates its JS runtime: Hermes's native library can't load on the
 * JVM (UnsatisfiedLinkError on the thread create_react_context), so no React context and no JS.
 * com.jalvetro is instrumented so that its clock is Robolectric's, for the one-second splash.
 * Run: mvn -B test -Dtest=AppStartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jalvetro")
public class AppStartExample {
  @Test
  public void startApp() {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    System.out.println("application: " + app.getClass().getName() + " (SoLoader set up in onCreate)");

    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    System.out.println("activity: " + activity.getClass().getName() + ", component \""
        + activity.getReactActivityDelegate().getMainComponentName() + "\" through "
        + activity.getReactActivityDelegate().getClass().getSimpleName());

    ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();
    System.out.print("packages:");
    manager.getPackages().forEach(p -> System.out.print(" " + p.getClass().getSimpleName()));
    System.out.println();
    System.out.println("JS engine: " + manager.getJsExecutorName() + " (bridge, new architecture off: "
        + app.getReactNativeHost().hasInstance() + ")");

    View content = activity.findViewById(android.R.id.content);
    System.out.println("splash kept at start: " + content.getViewTreeObserver().dispatchOnPreDraw());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    System.out.println("splash kept after 1 s: " + content.getViewTreeObserver().dispatchOnPreDraw());
    System.out.println("React context (needs the native JS runtime): " + manager.getCurrentReactContext());
  }
}
