package decoder;

import androidx.media3.decoder.DecoderInputBuffer;

public final class DecodeRequest extends DecoderInputBuffer {
  public long presentationTime;

  public DecodeRequest() {
    // Passes 1 to the DecoderInputBuffer constructor. Its meaning is defined there.
    super(1);
  }
}
