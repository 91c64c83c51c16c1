package com.samsung.multiscreen;

/**
 * A callback interface for success and error responses.
 */
public interface ResponseCallback<T> {
    /**
     * A callback for success responses.
     *
     * @param result the result
     */
    void onSuccess(T result);

    /**
     * A callback for error responses.
     *
     * @param error the error
     */
    void onError(ChannelException error);
}
