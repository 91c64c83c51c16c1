package com.minonia.android.features.move.query;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.QueryParameters;

/**
 * Move request parameters: the common fields (the source paths as branches) plus the move's
 * "safe" and "asyncSupported" form fields, both off unless set.
 */
public class MoveQueryParameters extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private boolean safe;

    private boolean asyncSupported;

    public boolean isSafe() {
        return safe;
    }

    public void setSafe(boolean safe) {
        this.safe = safe;
    }

    public boolean isAsyncSupported() {
        return asyncSupported;
    }

    public void setAsyncSupported(boolean asyncSupported) {
        this.asyncSupported = asyncSupported;
    }
}
