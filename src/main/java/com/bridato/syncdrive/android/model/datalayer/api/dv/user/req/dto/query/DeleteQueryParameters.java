package com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.QueryParameters;

/**
 * Delete request parameters. It adds only the purge flag to the common fields.
 */
public class DeleteQueryParameters extends QueryParameters {

    /**
     * The serialVersionUID variable stores the serial version id for serialization.
     */
    private static final long serialVersionUID = -681844640265496305L;

    /**
     * The <code>isPurge</code> field tells whether the items are to be purged.
     */
    private boolean isPurge;

    public boolean isPurge() {
        return isPurge;
    }

    /**
     * Plain flag; whether a purge or an ordinary delete is sent depends on the code reading it.
     */
    public void setPurge(boolean isPurge) {
        this.isPurge = isPurge;
    }

}
