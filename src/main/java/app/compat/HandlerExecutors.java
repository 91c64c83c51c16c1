/*
 * Adapts an Android Handler to the Executor interface, so tasks are posted to the handler's
 * thread; a null handler or command throws NullPointerException.
 */
package app.compat;

import android.os.Handler;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutors {

    public static Executor fromHandler(final Handler handler) {
        return new HandlerExecutor(handler);
    }

    private static class HandlerExecutor implements Executor {

        private final Handler handler;

        HandlerExecutor(final Handler handler) {
            this.handler = Objects.requireNonNull(handler);
        }

        @Override
        public void execute(final Runnable command) {
            // Handler.post returns false when its looper is quitting, and that is reported as
            // RejectedExecutionException instead of dropping the task silently.
            if (!this.handler.post(Objects.requireNonNull(command))) {
                throw new RejectedExecutionException(this.handler + " is shutting down");
            }
        }
    }
}
