/*
 * Plays two local tones, a (2 s) and b (1 s), through the PlayerControls that PlayerBuilder
 * returns. It checks duration, seeking, the queue and the exact order of the events listeners
 * receive. Finally it checks that clearQueue, reset and release leave no current video and an
 * empty container.
 */
package app.player2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.MainLooper.idleUntil;

import android.app.Activity;
import android.widget.FrameLayout;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.media.MediaServer;
import stubs.media.Tone;
import tv.brid.domain.Source;
import tv.brid.domain.Video;

@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest {

  @Test
  public void playsTheQueueAndTellsTheListeners() throws Exception {
    Path media = Files.createTempDirectory("player");
    Tone.write(media.resolve("a.wav"), 2);
    Tone.write(media.resolve("b.wav"), 1);
    try (MediaServer server = MediaServer.start(media)) {
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      FrameLayout container = new FrameLayout(activity);
      PlayerControls player = new PlayerBuilder(activity, container).build();
      List<String> events = new ArrayList<>();
      player.addPlayerListener((event, id) -> events.add(event + ":" + id));
      Video a = new Video("a", "A", null, null, null, null, null, new Source(null, null, server.url("/a.wav"), null, null, null), null, null);
      Video b = new Video("b", "B", null, null, null, null, null, new Source(null, null, server.url("/b.wav"), null, null, null), null, null);

      player.playVideo(a, 0, null);
      // Waiting for readiness first, so the duration reads the loaded tone's 2000 ms.
      idleUntil(player::isReady);
      assertEquals("a", player.getVideoId());
      assertEquals(2000, player.getDuration());
      assertFalse(player.isPlaying());
      player.seekTo(500);
      assertEquals(500, player.getCurrentPosition());

      player.playVideo(b, 0, null);
      // Playing b and then calling previous() goes back to a, which plays to its end and on to b;
      // the expected list shows pload:b, pload:a, then play and end for a and then for b.
      player.previous();
      idleUntil(() -> events.contains("playlistcomplete:b"));
      // The quartile events (app.player.PlayerPartsTest) come when the clock lets them.
      events.removeIf(event -> event.matches("[fst]q:."));
      // At least one buffering event is required for each video, and the rest are dropped so their
      // number does not matter.
      assertTrue(events.remove("buffering:a") && events.remove("buffering:b"));
      events.removeIf(event -> event.startsWith("buffering"));
      assertEquals(List.of("pinit:null", "pload:a", "vseek:a", "pload:b", "pload:a", "play:a", "end:a", "pload:b",
          "play:b", "end:b", "playlistcomplete:b"), events);

      // After clearQueue, previous() leaves b current; reset() clears the id and release() removes
      // the player from the container.
      player.clearQueue();
      player.previous();
      assertEquals("b", player.getVideoId());
      player.reset();
      assertNull(player.getVideoId());
      player.release();
      assertEquals(0, container.getChildCount());
    }
  }
}
