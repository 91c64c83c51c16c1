/*
 * Fixed lookup from RCS message subtype to the store that translates it: IM goes to the SMS
 * translator and FT goes to the MMS translator.
 */
package com.minonia.mobilecomponents.android.messageminder.rcs;

import com.minonia.mobilecomponents.android.messageminder.MessageType;
import com.minonia.mobilecomponents.android.messageminder.AbstractMessageStore;

import java.util.HashMap;

import app.rcs.RcsToMmsTranslator;
import app.rcs.RcsToSmsTranslator;

public class Equivalences extends HashMap<MessageType.Subtype, AbstractMessageStore> {

    /**
     * Only IM and FT are filled in, so looking up any other subtype returns null.
     */
    public Equivalences(RcsToSmsTranslator rcsSmsTranslator, RcsToMmsTranslator rcsMmsTranslator) {
        super();
        put(MessageType.Subtype.IM, rcsSmsTranslator);
        put(MessageType.Subtype.FT, rcsMmsTranslator);
    }
}
