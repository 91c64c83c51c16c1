/*
 * Both Gson (from JSON) and Simple XML can read this, and the two share one list field.
 */
package com.minonia.mobilecomponents.android.snc.model;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * The signatures of the configuration files, one entry per signed file.
 */
@Root(name = "signatures", strict = false)
public class Signatures {

    /**
     * Inline, so the signature elements sit directly under the root with no wrapper. The list
     * starts empty, so a document without entries gives an empty list.
     */
    @SerializedName("signature")
    @ElementList(entry = "signature", inline = true, required = false)
    private List<Signature> signature = new ArrayList<>();

    public List<Signature> getSignature() {
        return signature;
    }
}
