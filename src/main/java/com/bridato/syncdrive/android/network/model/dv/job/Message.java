/*
 * Maps a `message` element to its text content, which `Error.getMessage` reads through the getter.
 */
package com.bridato.syncdrive.android.network.model.dv.job;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Namespace(reference = "http://dv.bridato.com/ns/1.0")
@Root(name = "message")
public class Message {
    @Text
    private String message;

    public String getMessage() {
        return message;
    }
}
