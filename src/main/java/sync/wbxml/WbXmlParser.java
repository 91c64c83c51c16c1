/*
 * Decodes a WBXML byte array and reports elements to a SyncTransport handler. parse2 resets the
 * byte counters and calls parseStream, which reads the header, builds the string table, picks the
 * starting code page from the public id, then reads tokens until the input runs out or
 * handler.isSupported returns true for a text string. Start tags with content go on an element
 * stack so an END can recover their page and token, and page switches are kept on a second stack
 * with the depth at which each page began. Each element gets openWriter, then checkRange when it
 * closes or at once if empty; opaque data goes to setBuffer, or to appendBytes when truncated.
 */
package sync.wbxml;

import android.util.SparseArray;

import com.minonia.android.util.Logger;

import app.model.config.IntPair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Stack;

public class WbXmlParser {
    protected Logger logger;
    protected SyncTransport handler;
    protected InputStream input;
    /**
     * Byte count given to parse2; with position it gives the bytes still unread, which bounds
     * OPAQUE reads.
     */
    protected int dataLength;
    /**
     * Bytes consumed so far, raised by readByte and by the string-table read; it must stay in step
     * with the stream for the OPAQUE bound to be right.
     */
    protected int position;
    protected int publicIdCode;
    /**
     * String-table offset of the public id, read only when publicIdCode is 0.
     */
    protected int publicIdIndex;
    /**
     * Set to -1 after a complete OPAQUE blob; otherwise holds the bytes of a truncated blob still
     * missing at the end of the data.
     */
    protected int pendingBlobLength;
    /**
     * Keyed by each string's byte offset within the table, the same offset that STR_T and the
     * public id index use.
     */
    protected SparseArray<String> stringTable;
    protected Stack<Element2> elementStack;
    /**
     * Pages left by SWITCH_PAGE, so switching back to the page on top restores it with its
     * original depth.
     */
    protected Stack<CodePage> codePageStack;
    protected CodePage codePage;
    protected Element2 lastElement;
    /**
     * Its width is compared with a numeric public id, and its height is the page used when they
     * match.
     */
    protected IntPair publicIdMapping;

    /**
     * The CodePage built here does not survive a parse, because parseStream sets codePage to null
     * and must then find a page from the header.
     */
    public WbXmlParser(Logger logger, SyncTransport handler, IntPair publicIdMapping) {
        this.logger = logger;
        this.handler = handler;
        this.stringTable = new SparseArray<String>();
        this.elementStack = new Stack<Element2>();
        this.codePageStack = new Stack<CodePage>();
        this.codePage = new CodePage();
        this.publicIdMapping = publicIdMapping;
    }

    /**
     * Advances position before reading, so a failed read is counted too; end of stream throws
     * rather than returning -1. The result is signed, so bytes 0x80 and above appear later as
     * negative case labels.
     */
    private byte readByte() throws IOException {
        this.position++;
        int value = this.input.read();
        if (value == -1)
            throw new IOException("Invalid data received in wbxml.");
        return (byte) value;
    }

    /**
     * Decodes a WBXML multi-byte integer: each byte adds its low seven bits, most significant
     * first, and bit 0x80 says another byte follows. Example: 0x81 0x20 gives (1 << 7) | 0x20 =
     * 160. Inputs longer than five bytes shift high bits out of the int and can give a negative
     * value.
     */
    private int readMultiByteInt() throws IOException {
        int result = 0;
        byte value;

        do {
            value = this.readByte();
            result = (result << 7) | (value & 0x7F);
        } while ((value & 0x80) != 0);

        return result;
    }

    /**
     * Reads up to a NUL, which is consumed but not kept, and decodes the bytes as UTF-8 whatever
     * charset the header gave; a leading NUL yields an empty string, and a missing NUL ends in
     * readByte's IOException.
     */
    private String readString() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte value;

        do {
            value = this.readByte();
            if (value != 0)
                stream.write(value);
        } while (value != 0);

        return new String(stream.toByteArray(), "UTF-8");
    }

    /**
     * Parse incoming WBxML feed.
     *
     * @param inputStream wbxml input stream
     * @throws IOException
     */
    private void parseStream(InputStream inputStream) throws IOException {
        // Expects the stream to start at the version byte, with dataLength and position already
        // set by parse2.
        byte code;
        int index;
        int stringTableLength;
        boolean ended = false;
        this.codePage = null;

        // Read the headers
        this.input = inputStream;
        this.readByte(); // Version
        // A non-zero value is the numeric public id; 0 means the id is a string whose table offset
        // follows.
        this.publicIdCode = this.readMultiByteInt();
        if (this.publicIdCode == 0)
            this.publicIdIndex = this.readMultiByteInt();
        // After the charset comes the string-table length; a non-zero public id equal to
        // publicIdMapping.width then selects page publicIdMapping.height at depth 0, and otherwise
        // codePage stays null for the string-table check.
        this.readMultiByteInt(); // Charset

        // We handle only utf-8
        stringTableLength = this.readMultiByteInt();

        // Determine the code page.
        if (this.publicIdCode > 0 && this.publicIdCode == this.publicIdMapping.width)
            this.codePage = new CodePage(this.publicIdMapping.height, 0);

        // Read in the string table
        if (stringTableLength > 0) {
            // Sized to what the stream still holds, so a declared length beyond the input shrinks
            // the buffer rather than failing; a mismatch is only logged and parsing goes on.
            byte[] buffer = new byte[Math.min(stringTableLength, this.input.available())];
            int hasRead = this.input.read(buffer);
            // Adding the buffer size keeps dataLength - position equal to the unread bytes.
            this.position += buffer.length;
            if (hasRead != stringTableLength) {
                this.logger.e("NabCoreServices",
                        "WbXmlParser - SYNC - parse(): read from table=" + stringTableLength + ", read actual= " + hasRead);
            } else {
                this.logger.v("NabCoreServices", "WbXmlParser - SYNC - parse(): read from table=" + hasRead);
            }
            boolean inString = false;
            int prevIndex, curIndex;

            prevIndex = 0;
            // Each string is stored under the offset of its first byte and ends at the next NUL,
            // and a run of NULs stores nothing. Example: the bytes a b NUL c d NUL store 0 as "ab"
            // and 3 as "cd", so an index pointing into the middle of a string finds no entry.
            for (curIndex = 0; curIndex < buffer.length; curIndex++) {
                if (buffer[curIndex] == '\0') {
                    if (inString) {
                        this.stringTable.put(prevIndex, new String(buffer, prevIndex, curIndex - prevIndex, "UTF-8"));
                        inString = false;
                    }
                } else if (!inString) {
                    prevIndex = curIndex;
                    inString = true;
                }
            }

            // If a string is left in the buffer.
            if (inString) {
                this.stringTable.put(prevIndex, new String(buffer, prevIndex, buffer.length - prevIndex, "UTF-8"));
            }

            // The string form of the public id is checked only when no numeric match chose a page;
            // the compare ignores case, and the two names select start pages 0 and 2.
            if (this.publicIdCode == 0 && this.stringTable.size() > 0 && this.codePage == null) {
                if (this.stringTable.get(this.publicIdIndex).equalsIgnoreCase(
                        "-//SYNCML//DTD SyncML 1.2//EN")) {

                    this.codePage = new CodePage(0, 0);
                } else if (this.stringTable.get(this.publicIdIndex).equalsIgnoreCase(
                        "-//SYNCML//DTD DevInf 1.2//EN")) {

                    this.codePage = new CodePage(2, 0);
                }
            }
        }

        // Neither the numeric id nor the string id chose a page, so decoding cannot begin.
        if (this.codePage == null)
            throw new IOException("Invalid data received in wbxml.");

        Attribute2 attribute;
        String value;
        // Stops when the stream is empty or ended is set; any bytes after that point are left
        // unread.
        while (this.input.available() > 0 && !ended) {
            // Read the next token.
            code = this.readByte();
            switch (code) {
                case 0x03: // STR_I
                    // Inline text is only offered to handler.isSupported, and a true result stops
                    // the parse after this string.
                    value = this.readString();
                    if (this.handler.isSupported(value))
                        ended = true;
                    break;
                case -125: // STR_T (0x83)
                    index = this.readMultiByteInt();
                    // An offset that is not a string start yields null, which is still passed to
                    // isSupported.
                    if (this.stringTable != null)
                        value = this.stringTable.get(index);
                    else
                        value = null;

                    if (this.handler.isSupported(value))
                        ended = true;
                    break;
                case -61: // OPAQUE (0xC3)
                    index = this.readMultiByteInt();  // Length of the binary contents
                    if (index < 0)
                        throw new IOException("Invalid data received in wbxml.");
                    // When the declared length runs past the data, only the remaining bytes are
                    // read, so readByte never reaches end of stream. Example: count 100, position
                    // 90 and length 30 read 10 bytes, call appendBytes with 30 and leave
                    // pendingBlobLength at 20.
                    if (index > this.dataLength - this.position) {
                        this.pendingBlobLength = index;
                        index = this.dataLength - this.position;
                    } else
                        this.pendingBlobLength = -1;

                    byte[] buf = new byte[index];
                    for (index = 0; index < buf.length; index++)
                        buf[index] = this.readByte();

                    if (this.pendingBlobLength == -1)
                        this.handler.setBuffer(buf);
                    else {
                        this.handler.appendBytes(buf, this.pendingBlobLength);
                        // Modify the size for the next time.
                        this.pendingBlobLength -= buf.length;
                    }
                    break;
                case 0x00: // SWITCH_PAGE
                    code = this.readByte();
                    // A switch to the page already in use leaves codePage and both stacks as they
                    // are.
                    if (code != this.codePage.page) {
                        // Either store the current or use a stored page.
                        if (this.codePageStack.size() == 0 || this.codePageStack.peek().page != code) {
                            this.codePageStack.push(this.codePage);
                            // The new page records the current element depth, so the element
                            // opened at that depth counts as its root. Example: on page 0 with two
                            // open elements, switching to page 1 pushes page 0 and starts page 1
                            // at depth 2; switching back to 0 then finds it on top and pops it.
                            this.codePage = new CodePage(code, this.elementStack.size());
                        } else {
                            this.codePage = this.codePageStack.pop();
                        }
                    }

                    // The byte after the page number is handled as a tag on the new page by the
                    // default branch.
                    code = this.readByte();  // Read the next token.
                    // fall through
                default:
                    Element2 element;
                    if (code == 0x01) { // END
                        // Try to determine the element from the stored element stack.
                        element = this.elementStack.pop();
                        // The popped element is the object pushed at its start tag, so its page
                        // and token come from the opening even if the page has changed since; an
                        // END with no open element makes Stack.pop throw.
                        element.isEnd = true;
                    } else {
                        element = new Element2();
                        element.page = this.codePage.page;
                        // The low six bits are the tag code that the SyncMlCodes tables use; 0x80
                        // and 0x40 are flags. Example: 0x46 gives token 0x06 with content and no
                        // attributes.
                        element.token = (byte) (code & 0x3F);

                        // Check if the element has attributes.
                        if ((code & 0x80) != 0)
                            element.hasAttributes = true;

                        // Check if the element has following content.
                        if ((code & 0x40) != 0) {
                            // Add to the stack of open element.
                            // Check if this is a root element.
                            if (this.codePage.depth == this.elementStack.size())
                                element.isRoot = true;

                            // The root test above uses the stack size before this push, and
                            // elements without content are never marked root.
                            element.hasContent = true;
                            this.elementStack.push(element);
                        }

                        // Attribute tokens are read until END; the byte that ends each value loop
                        // stays in code and is tested as the next attribute start or END, so no
                        // byte is lost.
                        if (element.hasAttributes) {
                            code = this.readByte();
                            while (code != 0x01) { // END
                                // Skip code page switches before the attribute start.
                                for (; code == 0x00; code = this.readByte()) {
                                    // A page switch among attributes consumes its page byte but
                                    // does not change codePage.
                                    this.readByte();
                                }

                                attribute = new Attribute2();
                                // A LITERAL attribute leaves nameToken null, so it never enters
                                // element.attributes.
                                if (code == 0x04) { // LITERAL
                                    // The literal name is looked up but not kept.
                                    String attributeName = this.stringTable.get(this.readMultiByteInt());
                                } else {
                                    attribute.nameToken = (int) code;
                                }

                                // Skip the tokens that make up the attribute value.
                                for (code = this.readByte(); (code & 0xFF) > 128 || code == 0 || code == 2 || code == 3
                                        || code == -125 || code >= 64 && code <= 66 || code >= -128 && code <= -126;
                                        code = this.readByte()) {
                                    // Each value token is skipped with its payload: an inline
                                    // string for STR_I and 0x40–0x42, a multi-byte int for ENTITY,
                                    // STR_T and 0x80–0x82, a length-prefixed run for 0xC3, nothing
                                    // for 0xC0–0xC2. The loop goes on for these and for any byte
                                    // above 0x80, and stops on the first other byte.
                                    switch (code) {
                                        case 0x00: // SWITCH_PAGE
                                            this.readByte();
                                            break;
                                        case 0x02: // ENTITY
                                            this.readMultiByteInt();
                                            break;
                                        case 0x03: // STR_I
                                            this.readString();
                                            break;
                                        case -128:
                                        case -127:
                                        case -126:
                                        case -125:
                                            this.readMultiByteInt();
                                            break;
                                        case -64:
                                        case -63:
                                        case -62:
                                            break;
                                        case -61:
                                            for (index = this.readMultiByteInt(); index > 0; index--)
                                                this.readByte();
                                            break;
                                        case 64:
                                        case 65:
                                        case 66:
                                            this.readString();
                                            break;
                                        default:
                                            // True when the low seven bits equal 4; 0x04 cannot
                                            // reach here, so only 0x84 reads a multi-byte int, and
                                            // other bytes above 0x84 have no payload.
                                            if ((code & 0x7F) - 5 == -1)
                                                this.readMultiByteInt();
                                            break;
                                    }
                                }
                                // Only named attributes are kept, and a repeated name token
                                // replaces the earlier entry in the Hashtable.
                                if (attribute.nameToken != null)
                                    element.attributes.put(attribute.nameToken, attribute);
                            }
                        }

                    }

                    // Notify the handler.
                    lastElement = element;
                    // Each start tag reaches openWriter once, and checkRange follows at its END,
                    // or at once for an element without content.
                    if (!element.isEnd) {
                        handler.openWriter(element.page, element.isRoot, element.token,
                                element.attributes);
                        // The element is empty.
                        if (!element.hasContent) {
                            this.handler.checkRange(element.page, element.token);
                        }
                    } else {
                        this.handler.checkRange(element.page, element.token);
                    }
                    break;
            }
        }
    }

    /**
     * Parse incoming WBxML feed.
     *
     * @param data wbxml input data
     * @param count number of bytes of data to parse
     * @throws IOException
     */
    public void parse2(byte[] data, int count) throws IOException {
        // parse2 is the entry point: it resets position and sets dataLength so that OPAQUE bounds
        // refer to this array, and only the first count bytes are parsed. stringTable and both
        // stacks are not cleared here, so entries from an earlier parse on the same instance
        // remain.
        this.dataLength = count;
        this.position = 0;

        this.parseStream(new ByteArrayInputStream(data, 0, count));
    }

    /**
     * An element read from the document.
     */
    private static class Element2 {
        /**
         * Code page that was active when the start tag was read.
         */
        public int page;
        public int token;
        public boolean hasContent;
        public boolean hasAttributes;
        public boolean isEnd;
        /**
         * Set only for an element with content opened at the current page's starting depth.
         */
        public boolean isRoot;
        /**
         * Keyed by attribute name token; stays empty unless the tag had the 0x80 flag.
         */
        public Hashtable<Integer, Attribute2> attributes;


        public Element2() {
            this.attributes = new Hashtable<Integer, Attribute2>();
        }
    }

    /**
     * Attribute identified by its name token.
     */
    public static class Attribute2 {
        /**
         * Null for LITERAL-named attributes.
         */
        public Integer nameToken;
    }

    /**
     * Defines the code page and its depth in the current document.
     */
    private static class CodePage {
        public int page;
        /**
         * Element stack size when this page became active; the root test compares against it.
         */
        public int depth;

        public CodePage() {
            this.page = 0;
            this.depth = 0;
        }

        public CodePage(int page, int depth) {
            this.page = page;
            this.depth = depth;
        }
    }
}
