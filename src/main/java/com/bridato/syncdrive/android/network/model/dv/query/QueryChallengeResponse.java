/*
 * Adds an optional `contentChallenge` child to the inherited challenge details; the non-strict
 * root lets parsing pass over elements that neither this class nor its parent maps.
 */
package com.bridato.syncdrive.android.network.model.dv.query;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.query.QueryChallengeDetails;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryChallengeResponse extends QueryChallengeDetails {

    @Element(name = "contentChallenge", required = false)
    private ContentChallenge contentChallenge;

    public ContentChallenge getContentChallenge() {
        return contentChallenge;
    }

    public void setContentChallenge(ContentChallenge contentChallenge) {
        this.contentChallenge = contentChallenge;
    }
}
