package fetch;

import java.lang.reflect.Type;

import net.Request;
import net.ResponseBuffer;

import callback.ErrorCallback;
import callback.ResponseHandler;

import task.CompletableTask;
import task.Task;

public class ResponseFetcher implements Fetcher<ResponseBuffer> {
    @Override
    public String getKey() {
        return null;
    }

    @Override
    public Task<ResponseBuffer> load(Request request) {
        // Every data chunk is moved into this buffer, so the task completes with the whole body
        // only after the request finishes.
        ResponseBuffer buffer = new ResponseBuffer();

        CompletableTask<ResponseBuffer> task = new CompletableTask<ResponseBuffer>() {
            @Override
            protected void onCancelled() {
                request.close();
            }
        };

        request.setResponseHandler(new ResponseHandler() {
            @Override
            public void onData(Request request, ResponseBuffer data) {
                data.moveTo(buffer);
            }
        });

        request.setCompletionCallback(new ErrorCallback() {
            @Override
            public void onComplete(Exception error) {
                if (error != null) {
                    task.fail(error);
                    return;
                }

                // If completing the task throws, the task is failed with that exception instead of
                // it escaping into the request's callback.
                try {
                    task.complete(buffer);
                } catch (Exception e) {
                    task.fail(e);
                }
            }
        });

        return task;
    }

    @Override
    public Type getType() {
        return ResponseBuffer.class;
    }
}
