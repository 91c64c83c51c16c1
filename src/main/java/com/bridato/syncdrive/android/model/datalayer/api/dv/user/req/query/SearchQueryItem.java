package com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.query;

import java.io.Serializable;

public class SearchQueryItem implements Serializable {

    private static final long serialVersionUID = 7174319327498165466L;

    private String mQuery;

    public SearchQueryItem() {
        mQuery = "";
    }

    public SearchQueryItem(String pQuery) {
        mQuery = pQuery;
    }

    @Override
    public boolean equals(Object pO) {
        if (pO instanceof SearchQueryItem) {
            return mQuery.equals(((SearchQueryItem) pO).toString());
        } else {
            return false;
        }
    }

    /**
     * Returns the search query stored within this object.
     * 
     */
    public String getQuery() {
        return mQuery;
    }

    public void setQuery(String pQuery) {
        mQuery = pQuery;
    }

    /**
     * Returns the string representation of this object.
     * 
     * @return the string representation that of the query
     */
    @Override
    public String toString() {
        return mQuery;
    }
}
