package fetch;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

import net.Request;
import net.ResponseBuffer;

import task.Task;

public class StringFetcher implements Fetcher<String> {
    Charset charset;

    /**
     * A charset set on this fetcher wins; otherwise the request's charset name is looked up with
     * Charset.forName.
     */
    private String decode(String charset, ResponseBuffer buffer) throws Exception {
        return buffer.readString((this.charset == null && charset != null) ? Charset.forName(charset) : this.charset);
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public Task<String> load(Request request) {
        String charset = request.getCharset();
        StringFetcher thiz = this;

        // Decoding runs only once the whole body has arrived.
        return new ResponseFetcher()
                .load(request)
                .then((buffer) -> thiz.decode(charset, buffer));
    }

    @Override
    public Type getType() {
        return String.class;
    }
}
