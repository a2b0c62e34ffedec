package jalvetro;

import static testing.MainLooper.idleUntil;

import android.app.Activity;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.jalvetro.MainApplication;
import com.jalvetro.zallavan.ZallavanModule;
import com.jalvetro.zallavan.ZallavanPackage;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.media.Tone;
import zallavan.analytics.ZallavanExoPlayerWrapper;

/**
 * Does React Native's host part for the analytics module and no more: builds ZallavanModule through
 * the app's package, calls each @ReactMethod with a callback that prints, then plays a short WAV (made
 * in code) on an ExoPlayer 2 with ZallavanExoPlayerWrapper attached, and prints what the analytics
 * replacement (stubs/main/zallavan/analytics) recorded in files/zallavan.log.
 * Run: mvn -B test -Dtest=ZallavanExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ZallavanExample {
  @Test
  public void callTheModuleAndTrackAPlayer() throws Exception {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    ReactApplicationContext context = new BridgeReactContext(app);
    ZallavanModule module =
        (ZallavanModule) new ZallavanPackage().createNativeModules(context).get(0);
    Callback onError = args -> System.out.println("onError: " + args[0]);

    module.init("network", onError);
    module.tcfInit("network", onError);
    module.tagPageViewWithAttributes(JavaOnlyMap.of("section", "news"), onError); // no activity yet
    context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
    module.enableAudienceMeasurements(onError);
    module.tagPageViewWithAttributes(JavaOnlyMap.of("section", "news", "page", 3, "live", true,
        "tags", JavaOnlyArray.of("a", "b"), "empty", null, "more", JavaOnlyMap.of("x", 1)), onError);

    ExoPlayer player = new ExoPlayer.Builder(app).build();
    ZallavanExoPlayerWrapper wrapper = new ZallavanExoPlayerWrapper(player);
    player.setMediaItem(Tone.item(app, "Tone", 2));
    player.prepare();
    player.play();
    idleUntil(() -> player.getPlaybackState() == Player.STATE_ENDED);
    System.out.println("played to " + player.getCurrentPosition() + "ms");
    wrapper.close();
    player.release();

    module.disableAudienceMeasurements(onError);
    module.tagPageViewWithAttributes(JavaOnlyMap.of("section", "sport"), onError); // opted out
    System.out.println("--- files/zallavan.log ---");
    System.out.print(new String(Files.readAllBytes(new File(app.getFilesDir(), "zallavan.log").toPath())));
  }
}
