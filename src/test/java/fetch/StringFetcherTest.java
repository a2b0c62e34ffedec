/*
 * Drives StringFetcher with a hand-fed response emitter. The test pushes body bytes through the
 * data callback the fetcher installed and then fires the end callback. The future must resolve
 * only after the end, holding the whole body decoded in the charset the response names.
 */
package fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitterBase;
import com.koushikdutta.async.future.Future;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class StringFetcherTest {

  /** A response whose body is pushed by the test, in the charset it names. */
  static class Response extends DataEmitterBase {
    @Override public boolean isChunked() { return false; }
    @Override public void pause() {}
    @Override public void resume() {}
    @Override public void close() {}
    @Override public boolean isPaused() { return false; }
    @Override public AsyncServer getServer() { return null; }
    /**
     * A Latin-1 charset lets the single byte 0xE9 decode to é, which UTF-8 would not accept as a
     * lone byte.
     */
    @Override public String charset() { return "ISO-8859-1"; }
  }

  @Test
  public void completesWithTheWholeBodyInTheResponsesCharsetOnceItEnds() throws Exception {
    Response response = new Response();
    Future<String> body = new StringFetcher().load(response);

    response.getDataCallback().onDataAvailable(response, new ByteBufferList("caf".getBytes(StandardCharsets.ISO_8859_1)));
    // The body arrives in two chunks, so the fetcher must gather the bytes before decoding them.
    response.getDataCallback().onDataAvailable(response, new ByteBufferList(new byte[] {(byte) 0xE9}));
    assertFalse(body.isDone());
    // A null exception marks a normal end, which completes the future.
    response.getEndCallback().onCompleted(null);

    assertEquals("caf\u00E9", body.get());
  }
}
