/*
 * Checks a request's buffer before handing it to decodeBuffer. The data must be non-null, at
 * position 0 and array-backed with offset 0, so subclasses can read data.array() from index 0.
 */
package decoder;

import java.nio.ByteBuffer;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.Assertions;

public abstract class BaseDecoderFactory implements DecoderFactory {

  @Override
  public final Metadata create(DecodeRequest req) {
    ByteBuffer data = Assertions.checkNotNull(req.data);
    Assertions.checkArgument(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0);
    return decodeBuffer(req, data);
  }

  protected abstract Metadata decodeBuffer(DecodeRequest req, ByteBuffer data);
}
