package com.bridato.syncdrive.android.model.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers: closing without failing, and the state values that stream clean-up code reads.
 */
public final class IoConstants {

    /** State of a stream that has been handed to its finally block. */
    public static final int STREAM_STATE = 1;

    /** State a close reports when it is under way. */
    public static int closeState = STREAM_STATE;

    private IoConstants() {
    }

    /** Closes the stream, if any, ignoring a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to do with a stream that can't be closed
        }
    }
}
