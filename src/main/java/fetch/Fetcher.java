package fetch;

import java.lang.reflect.Type;

import com.koushikdutta.async.DataEmitter;

import com.koushikdutta.async.future.Future;

/**
 * Loads a response into a task that yields a value of getType().
 */
public interface Fetcher<T> {
    String getKey();

    Future<T> load(DataEmitter response);

    Type getType();
}
