/*
 * Maps a message element to its text content, exposed read-only through getMessage, which Error
 * uses to supply its message string.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.job;

import java.io.Serializable;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Namespace(reference = "http://dv.bridato.com/ns/1.0")
@Root(name = "message")
public class Message implements Serializable {
    public String getMessage() {
        return message;
    }

    @Text(required = true)
    private String message;
}
