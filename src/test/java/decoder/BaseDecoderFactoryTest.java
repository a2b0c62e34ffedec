/*
 * Tests the factory's path from a DecodeRequest's buffer to Metadata. The anonymous subclass turns
 * the buffer's bytes into one text frame, and the tests check a good decode and the checks the
 * base class makes before it calls decodeBuffer.
 */
package decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;
import com.google.common.collect.ImmutableList;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseDecoderFactoryTest {

  /** Decodes the whole buffer as one text frame, as a metadata decoder for a text tag would. */
  private final DecoderFactory factory = new BaseDecoderFactory() {
    @Override
    protected Metadata decodeBuffer(DecodeRequest req, ByteBuffer data) {
      // Reads from index 0 up to limit, so it relies on an array-backed, flipped buffer; for
      // "Title" the limit is 5.
      String text = new String(data.array(), 0, data.limit(), StandardCharsets.UTF_8);
      return new Metadata(new TextInformationFrame("TIT2", null, ImmutableList.of(text)));
    }
  };

  private static DecodeRequest request(String text) {
    DecodeRequest req = new DecodeRequest();
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    // Space is ensured before writing because a fresh request is treated as having no data, as the
    // rejection test expects.
    req.ensureSpaceForWrite(bytes.length);
    // flip sets limit to the bytes written and position back to 0, the start the factory requires.
    req.data.put(bytes).flip();
    return req;
  }

  @Test
  public void decodesAnArrayBackedBufferIntoMetadata() {
    Metadata metadata = factory.create(request("Title"));
    assertEquals(1, metadata.length());
    assertEquals("Title", ((TextInformationFrame) metadata.get(0)).values.get(0));
  }

  @Test
  public void rejectsMissingDataAndBuffersNotAtTheirStart() {
    assertThrows(NullPointerException.class, () -> factory.create(new DecodeRequest()));
    DecodeRequest moved = request("Title");
    // Position 2 leaves the buffer away from its start, which the factory rejects with
    // IllegalArgumentException.
    moved.data.position(2);
    assertThrows(IllegalArgumentException.class, () -> factory.create(moved));
  }
}
