/*
 * Turns one DecodeRequest into a Metadata result, with subclasses doing the decoding.
 */
package decoder;

import androidx.media3.common.Metadata;

public interface DecoderFactory {

  Metadata create(DecodeRequest req);
}
