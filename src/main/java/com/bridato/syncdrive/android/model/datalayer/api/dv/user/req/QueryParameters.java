package com.bridato.syncdrive.android.model.datalayer.api.dv.user.req;

import android.text.TextUtils;

import com.bridato.syncdrive.android.model.network.ConnectionWrapper;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The class <code>QueryParameters</code> holds the common fields required in all queries.
 */
public class QueryParameters implements Serializable {



    /**
     * The serialVersionUID variable stores the serial version id for serialization.
     */
    private static final long serialVersionUID = -4742164670034827670L;

    /**
     * The connectionWrapper variable stores the object {@link ConnectionWrapper} which holds the connection parameters
     * the headers
     */
    private ConnectionWrapper connectionWrapper;

    /**
     * Starts as an empty list, but the setter may replace it with null, so readers must null-check
     * it, as FolderDetailQueryParameters does.
     */
    protected List<Path> mListOfBranches = new ArrayList<>();

    /**
     * The mHeaderXTrans variable stores the X-Trans header value. This is optional
     */
    String mHeaderXTrans = "";

    /**
     * Returns null for a null object and for one whose text is empty or only whitespace, so
     * callers can treat "absent" and "blank" alike. For example "  " gives null, while " a " is
     * returned with its spaces kept.
     */
    public static String getStringValue(final Object obj) {
        if (obj == null) {
            return null;
        }
        String result = obj.toString();
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(result.trim())) {
            result = null;
        }
        return result;
    }

    public ConnectionWrapper getConnectionWrapper() {
        return connectionWrapper;
    }

    public String getHeaderXTrans() {
        return mHeaderXTrans;
    }

    public void setConnectionWrapper(final ConnectionWrapper connectionWrapper) {
        this.connectionWrapper = connectionWrapper;
    }

    public void setHeaderXTrans(final String headerXTrans) {
        this.mHeaderXTrans = headerXTrans;
    }

    public List<Path> getListOfBranches() {
        return mListOfBranches;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through this object.
     */
    public void setListOfBranches(List<Path> path) {
        mListOfBranches = path;
    }
}
