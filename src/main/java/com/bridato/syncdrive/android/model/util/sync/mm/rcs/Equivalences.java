/*
 * Maps each message subtype to the XML parser that reads it: IM to the given ImParser and FT to
 * the given FtParser. Any other subtype has no entry, so get returns null for it.
 */
package com.bridato.syncdrive.android.model.util.sync.mm.rcs;

import com.bridato.syncdrive.android.model.util.sync.mm.AbstractXmlParser;
import com.bridato.syncdrive.android.model.util.sync.mm.MessageType;

import java.util.HashMap;

public class Equivalences extends HashMap<MessageType.Subtype, AbstractXmlParser> {
    public Equivalences(ImParser parserIm, FtParser parserFt) {
        put(MessageType.Subtype.IM, parserIm);
        put(MessageType.Subtype.FT, parserFt);
    }
}
