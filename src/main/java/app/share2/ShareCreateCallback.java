/*
 * Routes the result of the asynchronous public share creation back into the owning
 * ShareOptionsHelper. The helper's activity, copyLink and query fields are read when the callback
 * fires, so they reflect the most recent share() call.
 */
package app.share2;

import app.callback6.ResultCallback2;
import app.user.Share;
import com.bridato.syncdrive.android.model.ModelException;

/**
 * Callback receiving the result of creating a public share link.
 */

class ShareCreateCallback implements ResultCallback2 {

    final ShareOptionsHelper helper;

    ShareCreateCallback(final ShareOptionsHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(final Object result) {
        Share share = (Share) result;
        helper.logger.debug("ShareOptionsHelper", "share created succesfully : %s", share.toString());
        helper.onShareCreated(helper.activity, helper.copyLink, helper.query, share);
    }

    @Override
    public void onError(final Throwable error) {
        helper.logger.error("ShareOptionsHelper", "share creation failed : %s", error.getMessage());
        // The caught error is only logged. The helper always receives a generic err_io
        // ModelException.
        helper.onShareError(helper.activity, new ModelException("err_io"));
    }

}
