/*
 * Builds a FileCreateBody for two files, writes its request body into an okio Buffer and parses
 * the bytes back with the JDK's DOM parser to check the XML element by element. The body's content
 * type comes from the configuration's accept value, so the configuration proxy decides the header
 * the body carries.
 */
package com.minonia.mobilecomponents.android.ixvavio.apis.file.create;

import static org.junit.Assert.assertEquals;

import com.minonia.mobilecomponents.android.ixvavio.apis.base.request.body.xml.XmlBodyArguments;
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body.FileCreateBody;
import com.minonia.mobilecomponents.android.ixvavio.apis.file.create.body.data.FileCreateModel;
import com.minonia.mobilecomponents.android.ixvavio.helpers.OkHttpInstantiator;
import com.minonia.mobilecomponents.android.ixvavio.model.network.DvConfigurable;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import okio.Buffer;

/** An upload ends by creating the uploaded files on the server; the request body names each one. */
public class FileCreateBodyTest {

    /**
     * Answers only getHeaderAcceptValueDv, with a versioned XML media type; every other method
     * returns null.
     */
    private final DvConfigurable configuration = (DvConfigurable) Proxy.newProxyInstance(
            DvConfigurable.class.getClassLoader(), new Class<?>[] {DvConfigurable.class},
            (proxy, method, args) -> "getHeaderAcceptValueDv".equals(method.getName())
                    ? "application/vnd.bridato.dv-1.0+xml" : null);

    @Test
    public void eachUploadedFileIsSentWithItsContentAndAttributes() throws Exception {
        // The first name holds an ampersand, which must be escaped in the XML for the parse below
        // to succeed and give the name back unchanged; the second file has no attributes.
        FileCreateBody body = new FileCreateBody(Arrays.asList(
                new FileCreateModel("beach & sun.jpg", "c1", "t1", "/Pictures",
                        Collections.singletonMap("mediaType", "1")),
                new FileCreateModel("clip.mp4", "c2", "t2", "/Videos", Collections.emptyMap())),
                new XmlBodyArguments(configuration, new OkHttpInstantiator()));

        // writeTo streams the body's bytes into the buffer; readString below drains them.
        Buffer sent = new Buffer();
        body.get().writeTo(sent);
        // The media type is the configured accept value with charset=utf-8 added.
        assertEquals("application/vnd.bridato.dv-1.0+xml; charset=utf-8", body.get().contentType().toString());

        // A body that is not well-formed XML makes this parse throw and fails the test.
        Element files = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(sent.readString(StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement();
        assertEquals("files", files.getTagName());
        // A DocumentBuilderFactory is not namespace-aware by default, so the xmlns declaration
        // reads as a plain attribute.
        assertEquals("http://dv.bridato.com/ns/1.0", files.getAttribute("xmlns"));
        // getElementsByTagName searches all descendants in document order, so item(0) is the first
        // model.
        NodeList file = files.getElementsByTagName("file");
        assertEquals(2, file.getLength());
        Element first = (Element) file.item(0);
        assertEquals("beach & sun.jpg", text(first, "name"));
        assertEquals("/Pictures", text(first, "parentPath"));
        assertEquals("c1", text(first, "checksum"));
        assertEquals("t1", text(first, "contentToken"));
        // Each map entry becomes a systemAttribute element, its key in the name attribute and its
        // value as text.
        Element attribute = (Element) first.getElementsByTagName("systemAttribute").item(0);
        assertEquals("mediaType", attribute.getAttribute("name"));
        assertEquals("1", attribute.getTextContent());
        // An empty attribute map writes no systemAttribute element.
        assertEquals(0, ((Element) file.item(1)).getElementsByTagName("systemAttribute").getLength());
    }

    /**
     * Text of the first descendant with the tag; if there is none, item(0) is null and the
     * NullPointerException fails the test.
     */
    private static String text(Element parent, String tag) {
        return parent.getElementsByTagName(tag).item(0).getTextContent();
    }
}
