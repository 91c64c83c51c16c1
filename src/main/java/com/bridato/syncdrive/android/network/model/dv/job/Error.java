/*
 * Maps an `error` element with an optional `code` attribute and an optional `message` child, and
 * hands back the message text directly rather than the `Message` object.
 */
package com.bridato.syncdrive.android.network.model.dv.job;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://dv.bridato.com/ns/1.0")
@Root(name = "error")
public class Error {
    @Element(required = false, name = "message")
    Message message;
    @Attribute(required = false, name = "code")
    String code;

    public String getCode() {
        return code;
    }

    /**
     * Unwraps the nested `Message` and returns null when the element had no `message` child.
     */
    public String getMessage() {
        String result = null;
        if (message != null) {
            result = message.getMessage();
        }
        return result;
    }
}
