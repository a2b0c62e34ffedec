package stubs.media;

import android.content.Context;
import android.net.Uri;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** A short local media file for the stand-in media server or a player, made in code: a WAV of a tone. */
public final class Tone {
  private Tone() {}

  /** Writes a mono 16-bit 8 kHz WAV file of a 440 Hz tone. */
  public static void write(Path file, int seconds) throws IOException {
    int rate = 8000;
    int samples = rate * seconds;
    try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
      out.writeBytes("RIFF");
      out.writeInt(Integer.reverseBytes(36 + samples * 2));
      out.writeBytes("WAVEfmt ");
      out.writeInt(Integer.reverseBytes(16));
      out.writeShort(Short.reverseBytes((short) 1));
      out.writeShort(Short.reverseBytes((short) 1));
      out.writeInt(Integer.reverseBytes(rate));
      out.writeInt(Integer.reverseBytes(rate * 2));
      out.writeShort(Short.reverseBytes((short) 2));
      out.writeShort(Short.reverseBytes((short) 16));
      out.writeBytes("data");
      out.writeInt(Integer.reverseBytes(samples * 2));
      for (int i = 0; i < samples; i++) {
        out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate))));
      }
    }
  }

  /** An ExoPlayer 2 media item titled name: a tone of the given seconds, written to the cache. */
  public static MediaItem item(Context context, String name, int seconds) throws IOException {
    File file = new File(context.getCacheDir(), name + ".wav");
    write(file.toPath(), seconds);
    return new MediaItem.Builder().setUri(Uri.fromFile(file))
        .setMediaMetadata(new MediaMetadata.Builder().setTitle(name).build()).build();
  }
}
