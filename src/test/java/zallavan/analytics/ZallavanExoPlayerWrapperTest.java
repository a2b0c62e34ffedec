/*
 * Plays two tone items through an ExoPlayer watched by ZallavanExoPlayerWrapper, closes the
 * wrapper, then reads the files/zallavan.log that the Zallavan stub appends to. The log must hold
 * a play line, a stop line at 1000ms and a close line for each item, plus a buffering line for the
 * second item. Replaying after the close must leave the log unchanged.
 */
package zallavan.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.MainLooper.idleUntil;

import android.app.Application;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.media.Tone;

@RunWith(RobolectricTestRunner.class)
public class ZallavanExoPlayerWrapperTest {

  @Test
  public void recordsEachItemPlayedAndStopsListeningOnClose() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Zallavan.init(app);
    // Zallavan.record drops media lines while opted out, and the preference defaults to opted out,
    // so without this the log would hold only the init and opt-out lines.
    Zallavan.setOptOut(false, app);
    ExoPlayer player = new ExoPlayer.Builder(app).build();
    ZallavanExoPlayerWrapper wrapper = new ZallavanExoPlayerWrapper(player);
    for (String name : new String[] {"One", "Two"}) {
      player.setMediaItem(Tone.item(app, name, 1));
      player.prepare();
      player.play();
      idleUntil(() -> player.getPlaybackState() == Player.STATE_ENDED);
    }
    wrapper.close();
    List<String> log = Files.readAllLines(new File(app.getFilesDir(), "zallavan.log").toPath());
    for (String name : new String[] {"One", "Two"}) {
      // The played time differs between the play, stop and close lines of one item, so it is
      // matched as any number.
      String item = ", played \\d+ms: '" + name + "' AUDIO_ON_DEMAND audio/raw 1000ms by EmbeddedExoPlayer";
      assertTrue(log.stream().anyMatch(line -> line.matches("media play at \\d+ms" + item)));
      assertTrue(log.stream().anyMatch(line -> line.matches("media stop at 1000ms" + item)));
      assertTrue(log.stream().anyMatch(line -> line.matches("media close" + item)));
    }
    assertTrue(log.stream().anyMatch(line -> line.matches("media buffering at 0ms.*'Two'.*")));
    assertTrue(log.get(log.size() - 1).startsWith("media close"));

    // The wrapper is already closed, so this replay must add no line to the log.
    player.seekTo(0);
    player.play();
    idleUntil(() -> player.getPlaybackState() == Player.STATE_ENDED);
    assertEquals(log, Files.readAllLines(new File(app.getFilesDir(), "zallavan.log").toPath()));
    player.release();
  }
}
