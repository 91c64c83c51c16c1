/*
 * Wraps at most one error child of an errors element and passes its code and message through.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.job;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

import app.annotation.RuntimeRetained;

@Root(name = "errors")
@Namespace(reference = "http://dv.bridato.com/ns/1.0")
@RuntimeRetained
public class Errors {
    @Element(name = "error",required = false)
    Error error;

    /**
     * Both getters return null when no error element was parsed, so callers must check before
     * using the code or message.
     */
    public String getCode() {
        if (error != null)
            return error.getCode();

        return null;
    }

    public String getMessage() {
        if (error != null)
            return error.getMessage();

        return null;
    }
}
