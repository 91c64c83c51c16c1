package com.bridato.syncdrive.android.model.cs.dto;

import java.io.Serializable;

public class Link implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mRel;

    private String mHref;

    /**
     * Instantiates a new link.
     */
    public Link() {

    }

    /**
     * Gets the href.
     * 
     * @return the href
     */
    public String getHref() {
        return mHref;
    }

    /**
     * Gets the rel.
     * 
     * @return the rel
     */
    public String getRel() {
        return mRel;
    }

    /**
     * Instantiates a new link.
     * 
     * @param pRel
     *            the rel
     * @param pHref
     *            the href
     */
    public Link(String pRel, String pHref) {
        mRel = pRel;
        mHref = pHref;
    }
}
