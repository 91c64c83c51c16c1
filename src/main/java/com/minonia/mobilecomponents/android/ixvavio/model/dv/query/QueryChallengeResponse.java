/*
 * Extends QueryChallengeDetails with an optional contentChallenge child. strict=false lets parsing
 * ignore elements this class does not map.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.query;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryChallengeResponse extends QueryChallengeDetails {
    public ContentChallenge getContentChallenge() {
        return contentChallenge;
    }

    public void setContentChallenge(ContentChallenge contentChallenge) {
        this.contentChallenge = contentChallenge;
    }

    /**
     * Optional, so getContentChallenge returns null when the response has none, and callers must
     * check.
     */
    @Element(name = "contentChallenge", required = false)
    private ContentChallenge contentChallenge;
}
