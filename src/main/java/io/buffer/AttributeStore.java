/*
 * Stores named objects in a Hashtable, so null names or values throw NullPointerException;
 * getAttribute returns null for unknown names and casts without a check.
 */
package io.buffer;

import java.util.Hashtable;

public class AttributeStore {
    private Hashtable<String, Object> attributes = new Hashtable<String, Object>();

    public <T> T getAttribute(String attribute) {
        return (T) attributes.get(attribute);
    }

    public void putAttribute(String attribute, Object value) {
        attributes.put(attribute, value);
    }
}
