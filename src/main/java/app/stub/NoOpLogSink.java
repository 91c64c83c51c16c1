/*
 * StringCallback that discards every message passed to deliver.
 */
package app.stub;

import callbacks2.StringCallback;

public class NoOpLogSink implements StringCallback {

    @Override
    public void deliver(String message) {
        // intentionally empty
    }
}
