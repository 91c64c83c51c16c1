/*
 * Runs a local content check as a BackgroundTask on a ContextPool and reports it to a
 * ListCallback. compute either answers whether any listed content type exists, as a Boolean, or
 * loads every listed type into a DataHelper.LoadInfo array. onResult logs the outcome and passes a
 * non-null result to onSuccess, or passes a null one to onError3 with the exception compute
 * recorded. The lastException field is how a failure in compute reaches onResult.
 */
package com.minonia.android.features.homescreen.tasks;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.minonia.android.tasks.BackgroundTask;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.model.util.ObjectArray;

import app.callback5.ListCallback;
import app.contents.DataHelper;
import concurrency.ContextPool;

@AutoFactory(allowSubclasses = true)
public class LocalDescriptionTask extends BackgroundTask<Object> {

    public enum LocalCheckingType {
        ONLY_CONTAINS,
        ALL_MEDIA
    }

    private final Logger logger;

    private LocalCheckingType checkingType;
    private final String[] contentTypes;
    private ListCallback<Object> callback;

    DataHelper scanner;
    private Exception lastException;

    public LocalDescriptionTask(@Provided Logger logger,
                                @Provided DataHelper scanner,
                                @Provided ContextPool contextPool,
                                LocalCheckingType checkingType,
                                String[] contentTypes, ListCallback<Object> callback) {
        super(contextPool);
        this.logger = logger;
        this.checkingType = checkingType;
        this.scanner = scanner;
        this.contentTypes = contentTypes;
        this.callback = callback;
    }

    @Override
    public Object compute() {
        try {
            if (LocalCheckingType.ONLY_CONTAINS == checkingType) {
                // Stops at the first type found: for types A and B where only B exists, A is
                // checked and then B returns TRUE. An empty array yields FALSE, while a null one
                // throws inside the try, so the result is null and lastException holds the
                // exception.
                for (String type : contentTypes) {
                    if (scanner.exists(type)) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            } else if (LocalCheckingType.ALL_MEDIA == checkingType) {
                if (contentTypes != null && contentTypes.length != 0) {
                    long start = System.currentTimeMillis();
                    // Slot i holds the load of contentTypes[i], so callers can match results to
                    // types by index.
                    DataHelper.LoadInfo[] result = new DataHelper.LoadInfo[contentTypes.length];
                    int i = 0;
                    for (String contentType : contentTypes) {
                        result[i] = scanner.load(contentType);
                        i++;
                    }
                    logger.d("LocalDescriptionTask", "scan all media took: %dms",
                            (System.currentTimeMillis() - start));
                    return result;
                } else {
                    // Falls through to return null without setting lastException, so onError3
                    // receives null unless an earlier failure set it.
                    logger.w("LocalDescriptionTask", "mContentTypes is null or empty");
                }
            } else {
                logger.d("LocalDescriptionTask", "not supported type: %s", checkingType);
            }
        } catch (Exception ex) {
            lastException = ex;
        }
        return null;
    }

    @Override
    public void onResult(Object result) {
        // Any non-Boolean result, including null, is cast to Object[] for logging, and casting
        // null is allowed.
        if(result instanceof Boolean) {
            logger.d("LocalDescriptionTask", "result: %s, mContentType: %s",
                    result, new ObjectArray(contentTypes));
        } else {
            logger.d("LocalDescriptionTask", "result: %s, mContentType: %s",
                    new ObjectArray((Object[]) result), new ObjectArray(contentTypes));
        }
        if (callback != null) {
            if (result != null) {
                callback.onSuccess(result);
            } else {
                callback.onError3(lastException);
            }
        } else {
            logger.w("LocalDescriptionTask", "callback is null");
        }
    }
}
