/*
 * Holds a challenge read from four attributes: a token, a checksum, and an offset and length.
 * strict=false lets the parser skip anything else on the element.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.query;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ContentChallenge {
    public String getChecksum() {
        return checksum;
    }

    public long getLength() {
        return length;
    }

    public long getOffset() {
        return offset;
    }

    public String getToken() {
        return token;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Attribute
    private String token;

    @Attribute
    private String checksum;

    /**
     * The offset and length attributes are still required when reading. The initial 0 values only
     * apply to objects built in code that never call the setters.
     */
    @Attribute
    private long offset = 0;

    @Attribute
    private long length = 0;
}
