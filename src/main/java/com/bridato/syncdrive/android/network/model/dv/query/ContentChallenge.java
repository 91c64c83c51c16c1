/*
 * Maps a content challenge as four attributes: a checksum, a token, and a length and offset that
 * start at 0; the root is not strict, so unmapped XML content is skipped.
 */
package com.bridato.syncdrive.android.network.model.dv.query;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ContentChallenge {

    @Attribute
    private String checksum;
    /**
     * These defaults apply only to instances built in code: all four attributes are required when
     * parsing, and the setters accept null.
     */
    @Attribute
    private Integer length = 0;
    @Attribute
    private Integer offset = 0;
    @Attribute
    private String token;

    public String getChecksum() {
        return checksum;
    }

    public Integer getLength() {
        return length;
    }

    public Integer getOffset() {
        return offset;
    }

    public String getToken() {
        return token;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
