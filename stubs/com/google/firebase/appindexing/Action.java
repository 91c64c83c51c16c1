// Stand-in for Firebase App Indexing (firebase-appindexing), which Maven Central does not serve: a user action, its type and properties.
package com.google.firebase.appindexing;

import java.util.LinkedHashMap;
import java.util.Map;

public class Action {

    private final String type;
    private final Map<String, String> properties;

    private Action(Builder builder) {
        type = builder.type;
        properties = new LinkedHashMap<>(builder.properties);
    }

    @Override
    public String toString() {
        return type + properties;
    }

    public static class Builder {

        private final String type;
        private final Map<String, String> properties = new LinkedHashMap<>();

        public Builder(String type) {
            this.type = type;
        }

        protected Builder put(String key, String value) {
            properties.put(key, value);
            return this;
        }

        /**
         * Takes a schema.org action status URL.
         */
        public Builder setActionStatus(String actionStatus) {
            return put("actionStatus", actionStatus);
        }

        public Action build() {
            return new Action(this);
        }
    }
}
