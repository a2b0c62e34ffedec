package decoder;

import r0.A_2;

/**
 * Single-method factory. BaseDecoderFactory implements it and checks the buffer layout first.
 */
public interface DecoderFactory {

  A_2 create(DecodeRequest req);
}
