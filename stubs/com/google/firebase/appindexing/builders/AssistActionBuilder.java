// Stand-in for Firebase App Indexing (firebase-appindexing), which Maven Central does not serve: builds the action that reports how an assistant request ended.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Action;

public class AssistActionBuilder extends Action.Builder {

    public AssistActionBuilder() {
        super("AssistAction");
    }

    public AssistActionBuilder setActionToken(String actionToken) {
        put("actionToken", actionToken);
        return this;
    }
}
