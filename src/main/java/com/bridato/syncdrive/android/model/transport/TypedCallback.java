/*
 * A TaskCallback that also accepts a TransferProgress through handleResult.
 */
package com.bridato.syncdrive.android.model.transport;

import app.callback5.TaskCallback;
import app.transfer2.TransferProgress;

public interface TypedCallback<T> extends TaskCallback<T> {

    void handleResult(TransferProgress progress);
}
