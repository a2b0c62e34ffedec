/*
 * Extends the media input buffer with a presentationTime field, using normal replacement mode.
 */
package decoder;

import androidx.media3.decoder.DecoderInputBuffer;

public final class DecodeRequest extends DecoderInputBuffer {
  public long presentationTime;

  public DecodeRequest() {
    super(BUFFER_REPLACEMENT_MODE_NORMAL);
  }
}
