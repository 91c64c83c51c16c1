/*
 * Maps an error element with an optional code attribute and an optional message child, and
 * getMessage unwraps the nested message text.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.job;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "error")
@Namespace(reference = "http://dv.bridato.com/ns/1.0")
public class Error implements Serializable {

    @Attribute(name = "code",required = false)
    String code;
    @Element(name = "message",required = false)
    Message message;

    public String getCode() {
        return code;
    }

    /**
     * Returns null when the message child was absent, since that element is optional.
     */
    public String getMessage() {
        if (message != null)
            return message.getMessage();

        return null;
    }
}
