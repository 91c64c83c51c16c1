/*
 * Answers a Nab call for GetContentActivity. A failure starts the picker at once, while a success
 * starts it only when sync has completed.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.callback.NabCallback;

import java.util.Map;

class GetContentNabCallback
    implements NabCallback
{
    final GetContentActivity activity;
    
    GetContentNabCallback( final GetContentActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onNabCallFail( NabException exception )
    {
        activity.checkAndStartPicker();
    }

    @Override
    public void onNabCallSuccess( int operationId, Map<String, Object> response )
    {
        // If sync is incomplete on success, nothing happens; otherwise the feedback email is set
        // before the picker starts.
        if( activity.syncStateListener.isSyncCompleted() ) {
            activity.appFeedbackSender.setEmail( "CLOUD_APP_INTERACTIONS" );
            activity.checkAndStartPicker();
        }
    }
}
