package app.sync.api;

import android.content.Context;
import android.content.Intent;

import operations.OperationCallback;
import stories.MediaStoryData;

/**
 * Launches a flow for a story and later consumes the matching activity result.
 */
public interface ActivityResultHandler {
    /**
     * Returns a boolean so the caller can tell whether this handler consumed the result.
     */
    boolean handleResult(int requestCode, int resultCode, Intent intent);

    void launch(Context  context, MediaStoryData storyData, boolean flag1, boolean flag2, int requestCode, OperationCallback callback);
}
