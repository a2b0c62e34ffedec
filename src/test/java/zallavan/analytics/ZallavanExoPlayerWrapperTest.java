package zallavan.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZallavanExoPlayerWrapperTest {

  @Test
  public void recordsEachItemPlayedAndStopsListeningOnClose() throws IOException {
    Application app = RuntimeEnvironment.getApplication();
    Zallavan.init(app);
    Zallavan.setOptOut(false, app);
    ExoPlayer player = new ExoPlayer.Builder(app).build();
    ZallavanExoPlayerWrapper wrapper = new ZallavanExoPlayerWrapper(player);
    for (String name : new String[] {"One", "Two"}) {
      player.setMediaItem(toneItem(app, name, 500));
      player.prepare();
      player.play();
      playToEnd(player);
    }
    wrapper.close();
    List<String> log = Files.readAllLines(new File(app.getFilesDir(), "zallavan.log").toPath());
    for (String name : new String[] {"One", "Two"}) {
      String item = ", played \\d+ms: '" + name + "' AUDIO_ON_DEMAND audio/raw 500ms by EmbeddedExoPlayer";
      assertTrue(log.stream().anyMatch(line -> line.matches("media play at \\d+ms" + item)));
      assertTrue(log.stream().anyMatch(line -> line.matches("media stop at 500ms" + item)));
      assertTrue(log.stream().anyMatch(line -> line.matches("media close" + item)));
    }
    assertTrue(log.stream().anyMatch(line -> line.matches("media buffering at 0ms.*'Two'.*")));
    assertTrue(log.get(log.size() - 1).startsWith("media close"));

    player.seekTo(0);
    player.play();
    playToEnd(player);
    assertEquals(log, Files.readAllLines(new File(app.getFilesDir(), "zallavan.log").toPath()));
    player.release();
  }

  /** A media item titled name: a mono 16-bit PCM WAV file of a 440 Hz tone, written to the cache. */
  public static MediaItem toneItem(Application app, String name, int millis) throws IOException {
    int rate = 8000;
    int samples = rate * millis / 1000;
    ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
    b.put("RIFF".getBytes()).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes()).putInt(16)
        .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate)
        .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * samples);
    for (int i = 0; i < samples; i++) {
      b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
    }
    File file = new File(app.getCacheDir(), name + ".wav");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(b.array());
    }
    return new MediaItem.Builder().setUri(Uri.fromFile(file))
        .setMediaMetadata(new MediaMetadata.Builder().setTitle(name).build()).build();
  }

  /** Moves the main looper's clock (ExoPlayer's loading runs on real threads) until the end. */
  public static void playToEnd(ExoPlayer player) {
    for (int i = 0; i < 3000 && player.getPlaybackState() != Player.STATE_ENDED; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      try {
        Thread.sleep(2);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }
}
