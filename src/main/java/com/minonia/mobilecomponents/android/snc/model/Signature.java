package com.minonia.mobilecomponents.android.snc.model;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The signature of one configuration file: the file's name, the address of the public key that
 * verifies it and the signature value.
 */
@Root(name = "signature", strict = false)
public class Signature {

    @SerializedName("filename")
    @Element(name = "filename", required = false)
    private String filename;

    @SerializedName("publickey")
    @Element(name = "publickey", required = false)
    private String publickey;

    @SerializedName("value")
    @Element(name = "value", required = false)
    private String value;

    public String getFilename() {
        return filename;
    }

    public String getPublickey() {
        return publickey;
    }

    public String getValue() {
        return value;
    }
}
