package com.bridato.syncdrive.android.ui.gui.activities;

import android.content.DialogInterface;

/**
 * A button clicking listener. It performs activity operations to cancel the upload action and finish activity.
 *
 */
class UploadStatusCancelListener
    implements DialogInterface.OnClickListener
{
    final UploadDownloadStatusActivity activity;
    
    /**
     * @param activity as an activity which its UI elements are processed by this listener. 
     */
    UploadStatusCancelListener( final UploadDownloadStatusActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick( final DialogInterface dialogInterface, 
                         final int whichButton )
    {
        // Cancels only when uploads are running and not already cancelled. The flag is set and
        // the cancel task run before the status view is cleared.
        if( activity.hasUploadWork() 
                && !activity.uploadHelper.isCancelled()
                && activity.uploadQueue.isUploading() )
        {
            activity.uploadQueue.setCancelAllButtonHit( true );
            activity.cancelProvider.get().execute();
            activity.statusView.cancelUploads();
            activity.statusView.cancelDownloads();
        }
        else if( activity.hasUploadWork()
                    && !activity.uploadQueue.isUploading() )
        {
            activity.statusView.cancelUploads();
            activity.statusView.cancelDownloads();
            activity.uploadQueue.setCancelAllButtonHit( true );
            activity.cancelProvider.get().execute();
        }
        // Runs on every click, whatever the branches above did, so the user's cancel is always
        // recorded and the activity always finishes.
        activity.mNabUtil.setCancelledByUser( true );
        activity.statusView.dismissStatus();
        dialogInterface.dismiss();
        activity.finish();
    }
}
