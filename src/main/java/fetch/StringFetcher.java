/*
 * Loads a response body as bytes through ResponseFetcher, then converts the finished buffer to a
 * String with a chosen charset.
 */
package fetch;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.ByteBufferList;

import com.koushikdutta.async.future.Future;

public class StringFetcher implements Fetcher<String> {
    Charset charset;

    /**
     * A charset set on this fetcher wins; otherwise the response's charset name is looked up with
     * Charset.forName.
     */
    private String decode(String charset, ByteBufferList buffer) throws Exception {
        // When neither this fetcher nor the response names a charset, readString receives null.
        return buffer.readString((this.charset == null && charset != null) ? Charset.forName(charset) : this.charset);
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public Future<String> load(DataEmitter response) {
        // The charset name is read before loading starts and captured for the conversion, which
        // runs only after the whole body has arrived.
        String charset = response.charset();

        return new ResponseFetcher()
                .load(response)
                .thenConvert((buffer) -> decode(charset, buffer));
    }

    @Override
    public Type getType() {
        return String.class;
    }
}
