/*
 * Stand-in for part of the React Native host: SoLoader.init looks for the app's native libraries in
 * its nativeLibraryDir, which a JVM run has none of, and throws. Under Robolectric this shadow sets
 * SoLoader up in its own test mode instead (each loadLibrary is a no-op), and has React Native read
 * its feature flags from their Java defaults (its ReactNativeFeatureFlagsForTests) rather than from
 * the native library, so MainApplication starts and React Native runs until it needs its native
 * runtime. Registered for every test in robolectric.properties, since the manifest names
 * MainApplication for every test.
 */
package stubs.react;

import android.content.Context;
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests;
import com.facebook.soloader.ExternalSoMapping;
import com.facebook.soloader.SoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SoLoader.class)
public class AppHostSoLoader {

  @Implementation
  protected static void init(Context context, ExternalSoMapping mapping) {
    SoLoader.setInTestMode();
    ReactNativeFeatureFlagsForTests.INSTANCE.setUp();
  }
}
