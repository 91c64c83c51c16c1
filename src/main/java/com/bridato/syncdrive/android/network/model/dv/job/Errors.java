/*
 * Maps an `errors` element that holds a single optional `error` child, and passes code and message
 * lookups through to it.
 */
package com.bridato.syncdrive.android.network.model.dv.job;

import app.annotation.RuntimeRetained;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@RuntimeRetained
@Namespace(reference = "http://dv.bridato.com/ns/1.0")
@Root(name = "errors")
public class Errors extends DVobject {
    @Element(required = false, name = "error")
    Error error;

    /**
     * Both getters return null instead of throwing when the `error` child is absent, so callers
     * must null-check each result.
     */
    public String getCode() {
        String result = null;
        if (error != null) {
            result = error.getCode();
        }
        return result;
    }

    public String getMessage() {
        String result = null;
        if (error != null) {
            result = error.getMessage();
        }
        return result;
    }
}
