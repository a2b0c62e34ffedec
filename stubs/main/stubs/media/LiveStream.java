/*
 * Part of the stand-in media server (MediaServer): the live stream that a live source would send,
 * which can't be had here. GET /live/<name> answers with an endless Matroska stream of a 440 Hz
 * tone (16-bit PCM, 8 kHz mono) in 200 ms clusters, with neither a length nor a duration, which is
 * what makes a player treat it as live. The first three seconds go at once, the rest in real time,
 * until the client closes the connection or the server stops.
 */
package stubs.media;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class LiveStream {
  private static final int RATE = 8000;
  private static final int CLUSTER_MS = 200;
  private static final int BURST_MS = 3000;

  private LiveStream() {}

  static void send(HttpExchange exchange) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", "audio/x-matroska");
    exchange.sendResponseHeaders(200, 0); // chunked: no length
    long start = System.currentTimeMillis();
    try (OutputStream body = exchange.getResponseBody()) {
      body.write(element(0x1A45DFA3, element(0x4282, "matroska".getBytes(StandardCharsets.US_ASCII))));
      // The segment's size is unknown (all ones); its Info has no Duration.
      body.write(new byte[] {0x18, 0x53, (byte) 0x80, 0x67, 0x01, -1, -1, -1, -1, -1, -1, -1});
      body.write(element(0x1549A966, element(0x2AD7B1, uint(1_000_000))));
      body.write(element(0x1654AE6B, element(0xAE,
          element(0xD7, uint(1)), element(0x83, uint(2)),
          element(0x86, "A_PCM/INT/LIT".getBytes(StandardCharsets.US_ASCII)),
          element(0xE1, element(0xB5, float32(RATE)), element(0x9F, uint(1)), element(0x6264, uint(16))))));
      int samples = RATE * CLUSTER_MS / 1000;
      for (long time = 0; ; time += CLUSTER_MS) {
        long wait = start + time - BURST_MS - System.currentTimeMillis();
        if (wait > 0) {
          Thread.sleep(wait);
        }
        byte[] block = new byte[4 + samples * 2];
        block[0] = (byte) 0x81; // track 1; relative time 0
        block[3] = (byte) 0x80; // key frame
        for (int i = 0; i < samples; i++) {
          long n = time * RATE / 1000 + i;
          short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / RATE));
          block[4 + 2 * i] = (byte) value;
          block[5 + 2 * i] = (byte) (value >> 8);
        }
        body.write(element(0x1F43B675, element(0xE7, uint(time)), element(0xA3, block)));
        body.flush();
      }
    } catch (InterruptedException | IOException gone) {
      // The client or the server went away: the stream ends.
    }
  }

  /** An EBML element: its id, its size as an 8-byte variable-length integer, its content. */
  private static byte[] element(int id, byte[]... content) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (int shift = 24; shift >= 0; shift -= 8) {
      if ((id >>> shift) != 0) {
        out.write(id >>> shift);
      }
    }
    long size = 0;
    for (byte[] part : content) {
      size += part.length;
    }
    out.write(0x01);
    for (int shift = 48; shift >= 0; shift -= 8) {
      out.write((int) (size >>> shift));
    }
    for (byte[] part : content) {
      out.writeBytes(part);
    }
    return out.toByteArray();
  }

  private static byte[] uint(long value) {
    return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
  }

  private static byte[] float32(float value) {
    return uint(Float.floatToIntBits(value));
  }
}
