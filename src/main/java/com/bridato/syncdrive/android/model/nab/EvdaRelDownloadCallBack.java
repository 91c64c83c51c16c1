package com.bridato.syncdrive.android.model.nab;

/**
 * Callback for the end of an EvdaRelTask run.
 */
public interface EvdaRelDownloadCallBack
{

    /**
     * Called on both outcomes: exception is null on success, otherwise it holds the failure.
     */
    void evdaRelDownloadSuccess(Exception exception);
}
