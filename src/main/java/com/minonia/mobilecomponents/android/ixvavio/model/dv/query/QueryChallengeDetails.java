package com.minonia.mobilecomponents.android.ixvavio.model.dv.query;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The server's answer to a content query: the content it already holds for the queried checksum,
 * absent (null) when it holds none.
 */
@Root(strict = false)
public class QueryChallengeDetails {

    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }
}
