package valletia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ViewManager;
import com.valletia.RNVideoPlayerPackage;
import com.valletia.ResourceIdsView;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.media.MediaServer;
import stubs.media.Tone;
import stubs.react.JsSide;

/**
 * Does the React Native host's part for the "RNVideoPlayerView" view and no more: takes the view
 * manager from the package, creates the view in an activity with the props JS would pass, plays a
 * short local stream from the stand-in media server after a shorter tone as its ad (a preroll),
 * prints what the player plays with the view's ad progress bar and time bar, prints the events that
 * reach the JS side and saves a PNG of the screen to target/valletia-player.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h400dp")
public class VideoPlayerViewExample {

  @Test
  public void playsAShortLocalStream() throws Exception {
    Path media = Files.createDirectories(Paths.get("target/valletia-media"));
    Tone.write(media.resolve("clip.wav"), 3);
    Tone.write(media.resolve("ad.wav"), 1);
    try (MediaServer server = MediaServer.start(media)) {
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      JsSide js = new JsSide(activity);
      @SuppressWarnings({"rawtypes", "unchecked"})
      ViewManager<View, ?> manager = (ViewManager) new RNVideoPlayerPackage().createViewManagers(js).get(0);

      JavaOnlyMap source = JavaOnlyMap.of(
          "videoURI", server.url("/clip.wav?player=progressive"), "adURI", server.url("/ad.wav"));
      View view = manager.createView(11, js.themed, new ReactStylesDiffMap(JavaOnlyMap.of(
          "localization", "en", "currentPortal", "sk", "isPaused", true, "forceCleanup", false,
          "source", source)), null, null);
      activity.setContentView(view, new ViewGroup.LayoutParams(640, 360));
      shadowOf(Looper.getMainLooper()).idle();

      // What the view's player plays (the ad, then the content) and the bars the view shows for it.
      Player player = view.<PlayerView>findViewById(ResourceIdsView.playerViewId).getPlayer();
      View adProgress = view.findViewById(ResourceIdsView.adProgressId);
      View timeBar = view.findViewById(androidx.media3.ui.R.id.exo_progress);
      Runnable print = () -> System.out.println("Player: " + (player.isPlayingAd() ? "ad" : "content")
          + " plays, ad progress bar " + shown(adProgress) + ", time bar " + shown(timeBar));
      player.addListener(new Player.Listener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
          if (isPlaying) print.run();
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo old, Player.PositionInfo now, int reason) {
          if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) print.run();
        }
      });

      manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("isPaused", false)));
      JsSide.Event playing = js.await("onPlayerStateChange", 0, 5000);

      View screen = activity.getWindow().getDecorView();
      Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
      screen.draw(new Canvas(bitmap));
      try (OutputStream png = new FileOutputStream("target/valletia-player.png")) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
      }
      // At the end of the clip the player pauses and rewinds, which JS hears as well.
      JsSide.Event paused = playing;
      do {
        paused = js.await("onPlayerStateChange", js.events.indexOf(paused) + 1, 10000);
      } while (paused.params.getBoolean("event"));
      js.events.forEach(event -> System.out.println("JS <- " + event));
      System.out.println("Screen saved to target/valletia-player.png");
    }
  }

  private static String shown(View view) {
    return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
  }
}
