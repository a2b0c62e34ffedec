package fetch;

import java.lang.reflect.Type;

import net.Request;

import task.Task;

/**
 * Loads a request into a task that yields a value of getType().
 */
public interface Fetcher<T> {
    String getKey();

    Task<T> load(Request request);

    Type getType();
}
