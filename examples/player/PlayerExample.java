/*
 * Builds a player in an Activity and plays video 101: its name and id come from the content
 * server, and its sd and hd sources are WAV tones served on loopback. After autoplay starts it,
 * the screen is saved, then quality and speed are changed and a preroll is played through
 * ImaDriver. Last, a live stream with a one-second midroll schedule is loaded and the live
 * indicator is read. Every wait is a bounded loop that idles the main looper in 10 ms steps. The
 * listener's events list is shared across both parts and cleared between them. The media server
 * closes with try-with-resources and the content server stops in finally.
 */
package player;

import static org.robolectric.Shadows.shadowOf;

import ads.ImaDriver;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.player2.PlayerBuilder;
import app.player2.PlayerController;
import app.player2.PlayerControls;
import app.theme.ViewIds;
import autoplay.AutoplayMode;
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventType;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import playback.SetSpeedEvent;
import stubs.content.ContentServer;
import stubs.media.MediaServer;
import stubs.media.Tone;
import tv.brid.domain.AdSource;
import tv.brid.domain.Mobile;
import tv.brid.domain.Player;
import tv.brid.domain.Source;
import tv.brid.domain.Video;
import tv.brid.sdk.brid_network.domain.AdSchedule;
import tv.brid.sdk.brid_network.domain.AdSlot;
import tv.brid.sdk.brid_network.domain.AdTagVO;
import tv.brid.sdk.brid_network.domain.MidrollData;
import tv.brid.sdk.brid_network.network.NetworkModuleProxy;

/**
 * The player SDK's caller: an Activity builds a player with PlayerBuilder, loads video 101 from
 * the content API replacement, plays it (its stream is a short tone from the media server
 * stand-in; autoplay starts it), changes its quality and speed, prints the listener's events and
 * saves the screen to target/player-example.png. A preroll is played before the content goes on
 * (its ad events are printed too). Then it plays a live stream (the media server's /live/), prints
 * what the live indicator shows (live, after a seek, after a tap) and the ad refresh's midroll
 * request after the live interval (1 s).
 * Run: mvn -B test -Dtest=PlayerExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h400dp")
public class PlayerExample {

  @Test
  public void buildsAPlayerAndPlaysAVideo() throws Exception {
    // Two files are written so that the sd and hd sources point at different URLs and a quality
    // change swaps the stream.
    Path media = Files.createDirectories(Paths.get("target/player-media"));
    Tone.write(media.resolve("clip.wav"), 3);
    Tone.write(media.resolve("clip-hd.wav"), 3);
    // useForApi must run before the NetworkModuleProxy call below, so that the API request goes to
    // this server.
    ContentServer content = new ContentServer(0, Path.of("stubs/main/stubs/content/data"));
    content.useForApi();
    try (MediaServer server = MediaServer.start(media)) {
      // Only the id and name of the fetched video are kept, and its sources are replaced with the
      // two loopback WAVs.
      Video served = new NetworkModuleProxy().getModel(null).getVideo(1, 101).execute().body().getVideos().get(0);
      // Its sd and hd sources, served on loopback.
      Video video = new Video(served.getId(), served.getName(), null, null, null, null, null,
          new Source(null, null, server.url("/clip.wav"), null, server.url("/clip-hd.wav"), null), null, false);
      // setup() takes the Activity through create, start and resume, so it has a window before the
      // player is added.
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      FrameLayout container = new FrameLayout(activity);
      // A fixed 640x360 container gives the player view a definite size for the screenshot.
      activity.setContentView(container, new ViewGroup.LayoutParams(640, 360));

      PlayerBuilder builder = new PlayerBuilder(activity, container).setControlsEnabled(true).setLanguage("en")
          .setAutoPlayEnabled(true);
      PlayerControls player = builder.build();
      List<String> events = new ArrayList<>();
      // Each event name is kept as well as printed; the live part waits for "r" to appear in this
      // list.
      player.addPlayerListener((event, videoId) -> {
        events.add(event);
        System.out.println("event " + event + " (video " + videoId + ")");
      });
      // The cast assumes build() returns a PlayerController; autoplay, quality, the ExoPlayer and
      // playAds are reached only through it.
      PlayerController controller = (PlayerController) player;
      controller.autoplay(new Player(), video, List.of(), AutoplayMode.ONLY_AUTOPLAY);
      // At most 300 steps of 10 ms, so up to 3 s of looper time; the loop ends as soon as playback
      // starts.
      for (int i = 0; i < 300 && !player.isPlaying(); i++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      }
      player.showControls();
      // Idling after showControls lets the controls lay out before the decor view is drawn into a
      // bitmap of its own size.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      ViewGroup screen = (ViewGroup) activity.getWindow().getDecorView();
      Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
      screen.draw(new Canvas(bitmap));
      try (OutputStream png = new FileOutputStream("target/player-example.png")) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
      }
      System.out.println("Playing " + video.getName() + ": " + player.isPlaying() + ", duration " + player.getDuration() + " ms");
      System.out.println("Qualities " + controller.getQualityInfo().getQualities().keySet() + ", playing "
          + controller.getQualityInfo().getCurrentQuality());
      // "360p" has to be one of the keys printed from getQualities() just above.
      controller.changeVideoSource("360p");
      System.out.println("Quality changed to " + controller.getQualityInfo().getCurrentQuality());
      controller.getExoPlayer().send(new SetSpeedEvent(1.5f));
      System.out.println("Speed " + controller.getExoPlayer().getPlaybackParameters().speed);

      // A preroll: IMA's part (no ad server, no web rendering here) is played by ads.ImaDriver, the ad is a tone.
      Tone.write(media.resolve("ad.wav"), 1);
      AdSource tag = new AdSource(new AdTagVO(1, "preroll", server.url("/vast.xml"), null), null, null);
      // The tag sits in the schedule's second argument with no midroll data, which makes it a
      // preroll.
      controller.playAds(new AdSchedule(null, List.of(new AdSlot(new Mobile(List.of(tag)))), null, null), null);
      ImaDriver ima = new ImaDriver();
      // The events follow IMA's order: load, pause the content, start the ad, wait for the ad's
      // onEnded (up to 600 steps of 10 ms), then complete and resume the content.
      ima.send(AdEventType.LOADED);
      ima.send(AdEventType.CONTENT_PAUSE_REQUESTED);
      ima.play(server.url("/ad.wav"));
      ima.send(AdEventType.STARTED);
      for (int i = 0; i < 600 && !ima.calls.contains("onEnded"); i++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      }
      ima.send(AdEventType.COMPLETED);
      ima.send(AdEventType.CONTENT_RESUME_REQUESTED);
      ima.send(AdEventType.ALL_ADS_COMPLETED);
      // Reading the view's player after ALL_ADS_COMPLETED shows whether the content item came back
      // after the ad.
      androidx.media3.common.Player shown = player.getPlayerView().getPlayer();
      System.out.println("Preroll played; the view shows " + shown.getCurrentMediaItem().localConfiguration.uri
          + " again, playing: " + shown.getPlayWhenReady());

      // Waits up to 6 s of looper time for the content clip to stop before the live stream
      // replaces it.
      for (int i = 0; i < 600 && player.isPlaying(); i++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      }

      // A live stream with a midroll every second: the live indicator, then one ad refresh.
      events.clear();
      // Uses wall-clock time because the live loops below also sleep the thread, so real time
      // passes alongside looper time.
      long start = System.currentTimeMillis();
      player.playVideo(new Video("live", "Live", null, null, null, null, null,
          new Source(server.url("/live/news"), null, null, null, null, null), null, false), 0, null);
      // Here the slot is the third argument, and MidrollData("1", "s") sets the one-second live
      // interval for the ad refresh.
      controller.playAds(new AdSchedule(null, null, List.of(new AdSlot(new Mobile(List.of(tag)))), null),
          new MidrollData("1", "s"));
      // Each step idles 10 ms and sleeps 5 ms, for at most 600 steps, until the player reports
      // ready.
      for (int i = 0; i < 600 && !player.isReady(); i++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(5);
      }
      View frame = player.getControlsView(true).findViewById(ViewIds.liveStreamFrame);
      TextView liveText = frame.findViewById(ViewIds.liveText);
      System.out.println("Live: " + player.isLive() + "; the indicator shows \"" + liveText.getText() + "\"");
      // The indicator is read after a seek and again after a tap on its frame, to show both
      // changes.
      player.seekTo(1500);
      System.out.println("Seeked to 1.5 s; the indicator shows \"" + liveText.getText() + "\"");
      frame.performClick();
      System.out.println("Tapped; the indicator shows \"" + liveText.getText() + "\" at " + player.getCurrentPosition() + " ms");
      // At most 1000 steps wait for the ad refresh's "r" event; the elapsed time printed below is
      // wall-clock time since the live video was loaded.
      for (int i = 0; i < 1000 && !events.contains("r"); i++) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(5);
      }
      System.out.println("Ad refresh: midroll requested " + events.contains("r") + ", content playing: "
          + player.isPlaying() + ", " + (System.currentTimeMillis() - start) + " ms after the live video was loaded");
      player.release();
      System.out.println("Screen saved to target/player-example.png");
    } finally {
      content.stop();
    }
  }
}
