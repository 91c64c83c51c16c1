/*
 * Checks VCardFieldCodec.parseProperty as reached through a VCardExporter. Each call reads one
 * property from the byte array, starting at state.nextOffset, and fills state with the name, the
 * group (subName) and where the value starts. The caller moves nextOffset itself, here by 2 past
 * the CRLF, before the next call.
 */
package com.minonia.nab.vox.sync.pim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.contacts.vcard.VCardExporter;
import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;

/**
 * Contacts sync: reading the properties of a vCard received from the server.
 */
public class VCardFieldCodecTest {

    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
    private final VCardExporter codec = new VCardExporter(logger, "2.1", null, new HashMap<>(), false);

    @Test
    public void readsTheValueOfTheLastProperty() {
        byte[] data = "N:Doe;Anna\r\nTEL:555 0100\r\n".getBytes(StandardCharsets.US_ASCII);
        VCardFieldCodec.ParseState state = new VCardFieldCodec.ParseState();
        state.nextOffset = 0;

        assertTrue(codec.parseProperty(data, state));
        // Skips the \r\n that ended the N line, since the parser leaves nextOffset at the end of
        // the line.
        state.nextOffset += 2;
        // Returns false on the last property, yet state still holds its name and value bounds.
        assertFalse(codec.parseProperty(data, state));

        assertEquals("TEL", state.name);
        assertTrue(state.nextOffset > state.valueStart);
        // The value runs from valueStart up to nextOffset, without the line break.
        assertEquals("555 0100", new String(data, state.valueStart, state.nextOffset - state.valueStart,
                StandardCharsets.US_ASCII));
    }

    @Test
    public void keepsAnEscapedDotInsideTheGroupName() {
        byte[] data = "A\\.B.TEL:555 0100\r\nNOTE:x\r\n".getBytes(StandardCharsets.US_ASCII);
        VCardFieldCodec.ParseState state = new VCardFieldCodec.ParseState();
        state.nextOffset = 0;

        assertTrue(codec.parseProperty(data, state));

        assertEquals("A\\.B", state.subName);
        assertEquals("TEL", state.name);
    }
}
