package sync.wbxml;

import com.minonia.android.util.Logger;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes a WBXML 1.2 document (UTF-8, inline strings) that WbXmlParser reads back. Elements are
 * given by their SyncMlCodes token and code page; the page switch is written when a tag's page
 * differs from the one in effect.
 */
public class WbxmlWriter2 {

    private static final int SWITCH_PAGE = 0x00;
    private static final int END = 0x01;
    private static final int STR_I = 0x03;
    private static final int OPAQUE = 0xC3;
    private static final int WITH_CONTENT = 0x40;

    protected Logger logger;
    protected int maxBufferSize;
    protected ByteArrayOutputStream buffer;
    /** Page of the document's elements, set by writeDocumentStart and by an open tag in another page. */
    protected int codePage;
    /** Page in effect in the bytes written so far. */
    protected int lastCodePage;
    /** codePage to take back when the element opened in another page ends, or -1. */
    protected int savedCodePage = -1;
    /** Page in effect before a single element written in another page, or -1. */
    protected int savedLastCodePage = -1;
    protected int byteCount;
    private int depth;
    private int savedDepth = -1;

    public WbxmlWriter2(Logger logger, int maxBufferSize) {
        this.logger = logger;
        this.maxBufferSize = maxBufferSize;
    }

    /**
     * Version, public id, charset UTF-8 and the string table. A public id given as a literal goes
     * into the string table (id 0 and index 0), as WbXmlParser also accepts.
     */
    public void writeDocumentStart(int page, int publicId, boolean literalPublicId) {
        write(0x02);
        if (literalPublicId) {
            byte[] name = (page == 2 ? "-//SYNCML//DTD DevInf 1.2//EN" : "-//SYNCML//DTD SyncML 1.2//EN")
                    .getBytes(StandardCharsets.UTF_8);
            write(0);
            write(0);
            writeInt(0x6A);
            writeInt(name.length + 1);
            writeBytes(name);
            write(0);
        } else {
            writeInt(publicId);
            writeInt(0x6A);
            writeInt(0);
        }
        codePage = page;
        lastCodePage = page;
        depth = 0;
        savedDepth = -1;
    }

    public void writeStartTag(int token) {
        writeOpenTag(codePage, false, token);
    }

    /**
     * Opens an element in the given page. With restore, the elements inside it take that page too,
     * and the page before comes back when it ends.
     */
    public void writeOpenTag(int page, boolean restore, int token) {
        if (!writeToken(page, token, WITH_CONTENT)) {
            return;
        }
        if (restore && page != codePage && savedDepth < 0) {
            savedCodePage = codePage;
            savedDepth = depth;
            codePage = page;
        }
        depth++;
    }

    public void writeStringTag(int token, String text) {
        writeStringTagInPage(codePage, false, token, text);
    }

    /**
     * An element with inline text (a null text gives an empty element). With restore, the page in
     * effect before comes back right after it.
     */
    public void writeStringTagInPage(int page, boolean restore, int token, String text) {
        savedLastCodePage = lastCodePage;
        if (text == null) {
            writeToken(page, token, 0);
        } else if (writeToken(page, token, WITH_CONTENT)) {
            write(STR_I);
            writeBytes(text.getBytes(StandardCharsets.UTF_8));
            write(0);
            write(END);
        }
        restorePage(restore);
    }

    public void writeTag(int token) {
        writeTagInPage(codePage, false, token);
    }

    public void writeTagInPage(int page, boolean restore, int token) {
        savedLastCodePage = lastCodePage;
        writeToken(page, token, 0);
        restorePage(restore);
    }

    public void writeOpaqueTag(int token, byte[] data) {
        if (writeToken(codePage, token, WITH_CONTENT)) {
            write(OPAQUE);
            writeInt(data.length);
            writeBytes(data);
            write(END);
        }
    }

    public void writeEnd() {
        write(END);
        depth--;
        if (depth == savedDepth) {
            codePage = savedCodePage;
            savedCodePage = -1;
            savedDepth = -1;
        }
    }

    /**
     * The bytes written since the last reset or take; the writer starts empty again.
     */
    public byte[] takeBytes() {
        if (buffer == null) {
            return null;
        }
        byte[] bytes = buffer.toByteArray();
        buffer = null;
        byteCount = 0;
        return bytes;
    }

    private boolean writeToken(int page, int token, int flags) {
        int code = SyncMlCodes.TokenTables.getCodeForToken(page, token);
        if (code == 0) {
            logger.e("NabCoreServices", "WbxmlWriter2 - SYNC - no code for token " + token + " in page " + page);
            return false;
        }
        switchPage(page);
        write(code | flags);
        return true;
    }

    private void restorePage(boolean restore) {
        if (restore && savedLastCodePage >= 0) {
            switchPage(savedLastCodePage);
        }
        savedLastCodePage = -1;
    }

    private void switchPage(int page) {
        if (page != lastCodePage) {
            write(SWITCH_PAGE);
            write(page);
            lastCodePage = page;
        }
    }

    // mb_u_int32: 7 bits a byte, most significant first, the high bit set on all but the last
    private void writeInt(int value) {
        int shift = 28;
        while (shift > 0 && (value >>> shift) == 0) {
            shift -= 7;
        }
        for (; shift > 0; shift -= 7) {
            write(((value >>> shift) & 0x7F) | 0x80);
        }
        write(value & 0x7F);
    }

    private void write(int b) {
        if (buffer == null) {
            buffer = new ByteArrayOutputStream(maxBufferSize);
        }
        buffer.write(b);
        byteCount++;
    }

    private void writeBytes(byte[] bytes) {
        for (byte b : bytes) {
            write(b);
        }
    }
}
