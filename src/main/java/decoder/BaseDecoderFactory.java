package decoder;

import java.nio.ByteBuffer;

import r0.A_2;

public abstract class BaseDecoderFactory implements DecoderFactory {

  @Override
  public final A_2 create(DecodeRequest req) {
    ByteBuffer data = u0.a_2.e(req.t);
    // The condition requires an array-backed buffer at position 0 with a zero array offset.
    u0.a_2.a(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0);
    return decodeBuffer(req, data);
  }

  protected abstract r0.A_2 decodeBuffer(DecodeRequest req, ByteBuffer data);
}
