/*
 * Handles Nab call results for StandAloneMainMenuActivity. A success is ignored, and a failure is
 * acted on only when its error code is 37, by posting a Runnable to the activity's UI thread.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.callback.NabCallback;

import java.util.Map;

/**
 * A NabCallback implementation. Handles the API results received by StandAloneMainMenuActivity.
 */
class StandAloneMenuCallback 
    implements NabCallback 
{
    final StandAloneMainMenuActivity activity;

    StandAloneMenuCallback( final StandAloneMainMenuActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onNabCallFail( NabException exception ) 
    {
        // Failures with any other error code are dropped with no effect.
        if( 37 == exception.getErrorCode() )
        {
            activity.runOnUiThread( new Runnable() 
            {
                @Override
                public void run()
                {
                }
            });
        }
    }

    @Override
    public void onNabCallSuccess( int operation, Map<String, Object> response ) 
    {
    }
}
