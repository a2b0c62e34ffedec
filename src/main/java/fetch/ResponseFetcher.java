package fetch;

import java.lang.reflect.Type;

import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.ByteBufferList;

import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;

import com.koushikdutta.async.future.SimpleFuture;
import com.koushikdutta.async.future.Future;

public class ResponseFetcher implements Fetcher<ByteBufferList> {
    @Override
    public String getKey() {
        return null;
    }

    @Override
    public Future<ByteBufferList> load(DataEmitter response) {
        // Every data chunk is moved into this buffer, so the task completes with the whole body
        // only after the response finishes.
        ByteBufferList buffer = new ByteBufferList();

        SimpleFuture<ByteBufferList> task = new SimpleFuture<ByteBufferList>() {
            @Override
            protected void cancelCleanup() {
                response.close();
            }
        };

        response.setDataCallback(new DataCallback() {
            @Override
            public void onDataAvailable(DataEmitter response, ByteBufferList data) {
                data.get(buffer);
            }
        });

        response.setEndCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception error) {
                if (error != null) {
                    task.setComplete(error);
                    return;
                }

                // If completing the task throws, the task is failed with that exception instead of
                // it escaping into the response's callback.
                try {
                    task.setComplete(buffer);
                } catch (Exception e) {
                    task.setComplete(e);
                }
            }
        });

        return task;
    }

    @Override
    public Type getType() {
        return ByteBufferList.class;
    }
}
