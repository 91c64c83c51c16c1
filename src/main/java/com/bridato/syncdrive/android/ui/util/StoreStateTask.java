/*
 * Background task that hands its first ActivityState parameter to the handler's storeState2 and
 * returns nothing. ActivityStateHandler.saveState creates one per save and passes exactly one
 * state.
 */
package com.bridato.syncdrive.android.ui.util;

import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;

import app.lazy.ModelHolder;

class StoreStateTask extends AsyncTask<ActivityState, Void, Void> {
    final ActivityStateHandler handler;

    StoreStateTask(ActivityStateHandler context, Logger logger, ModelHolder modelHolder) {
        super(logger, modelHolder);
        this.handler = context;
    }

    @Override
    protected Void doInBackground(ActivityState... params) {
        handler.storeState2(params[0]);
        return null;
    }
}
