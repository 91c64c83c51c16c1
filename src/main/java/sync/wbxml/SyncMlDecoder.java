/*
 * Decodes a WBXML-encoded SyncML message into command objects and hands each finished command to a
 * SyncManager listener. setPayload stores the bytes, and sendPayload runs a WbXmlParser built over
 * this object and the SyncML code book. openWriter handles an element's opening token and
 * checkRange its closing token; setBuffer and isSupported carry opaque bytes and string text into
 * handleText. Each token is mapped through SyncMlCodes.TokenTables to an element kind. Opening a
 * command kind replaces the current frame in top, while opening a nested kind first pushes top on
 * frameStack. Closing a nested kind pops its parent and attaches the finished object, and closing
 * a command copies its children into arrays, calls the listener and clears top.
 */
package sync.wbxml;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.engine.engineclient.SyncManager;
import com.minonia.nab.vox.sync.engine.engineclient.SyncException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Stack;

/**
 * Keeps one Frame per element being built: top is the current one, frameStack holds the parents of
 * nested elements, and a frame's children list gathers finished child objects until the parent
 * closes. Opening a command kind does not push, so after a command closes top is null and the next
 * command starts from an empty top.
 */
public class SyncMlDecoder extends NodeStackBase implements SyncTransport {
    /**
     * Cleared when a kind-40 element opens and set once onGetCommand has been called for its
     * QueryOptions, so the kind-40 close does not call it a second time.
     */
    protected boolean dispatched;
    /**
     * True from the opening to the closing of a kind-12 element; together with inItem it decides
     * whether setBuffer stores opaque bytes in the item or passes them to handleText.
     */
    protected boolean inBody;
    /**
     * True from the opening to the closing of a kind-17 item element.
     */
    protected boolean inItem;
    /**
     * The listener is cast to SyncManager at every callback, so any other Marker
     * implementation fails with ClassCastException on the first dispatched command.
     */
    protected Marker listener;
    /**
     * Set by a kind-15 opening and cleared when a kind-42 frame opens; its value at the kind-41
     * close is passed to flushEngines.
     */
    protected boolean noResponse;
    /**
     * Message bytes and the count of them to parse, stored by setPayload and read by sendPayload;
     * the array may be longer than payloadLength.
     */
    protected byte[] payload;
    protected int payloadLength;

    /**
     * The logger goes to the base class, and the marker is kept as the listener for every
     * dispatched command.
     */
    public SyncMlDecoder(Logger logger, Marker marker) {
        super(logger);
        this.listener = marker;
    }

    /**
     * Receives opaque bytes: inside an item body they are placed directly into the current frame,
     * elsewhere they are handled as text.
     */
    @Override
    public void setBuffer(byte[] buffer) {
        // Null or empty buffers are ignored.
        if (buffer != null && buffer.length > 0) {
            // Outside an item body the bytes become a String in the platform default charset and
            // follow the same path as string text.
            if (!this.inItem || !this.inBody) {
                handleText(new String(buffer));
                return;
            }
            // Inside an item body the bytes go to the current frame: a kind-70 or kind-109 frame
            // receives them as text, and a kind-17 item keeps the array itself.
            Frame frame = this.top;
            int i = frame.tag;
            // The item stores the array by reference and only while depth is still 12, so bytes
            // arriving after another element has opened inside the body are dropped.
            if (i != 17) {
                if (i == 70) {
                    ((WbxmlDecoder) frame.value).handleText(new String(buffer));
                } else if (i == 109) {
                    ((ParamParser) frame.value).handleText(new String(buffer));
                }
            } else if (this.depth == 12) {
                ((SyncItemData) frame.value).rawData = buffer;
            }
        }
    }

    /**
     * Discards the bytes it is given; nothing in this class reads them.
     */
    @Override
    public void appendBytes(byte[] buffer, int size) {
    }

    /**
     * Reacts to an element opening: the token becomes a kind, a frame may be created, and depth
     * and the inBody and inItem flags are updated. Tokens that map to kind 0 change nothing, and
     * the method returns null in every case.
     */
    @Override
    public EmptyHolder openWriter(int codePage, boolean sequence, int token, Hashtable<Integer, WbXmlParser.Attribute2> tree) {
        int kind = SyncMlCodes.TokenTables.getTokenForCode(codePage, token);
        if (kind != 0) {
            switch (kind) {
                // A command opening while a QueryOptions frame is still top sits inside a kind-40
                // element. Replacing top without pushing loses that frame, so the query goes to
                // onGetCommand first. The same check runs for kinds 13, 29 and 121.
                case 1: {
                    Frame frame = this.top;
                    if (frame != null && frame.value.getClass().isAssignableFrom(QueryOptions.class)) {
                        ((SyncManager) this.listener).onGetCommand((QueryOptions) this.top.value);
                        this.dispatched = true;
                    }
                    this.top = new Frame(new SyncRequest(8), kind);
                    break;
                }
                // Kinds 2, 16, 21, 28, 31, 39, 40 and 42 also replace top without pushing; all of
                // their closes except kind 21's set top back to null.
                case 2:
                    this.top = new Frame(new SyncState(this.sink), kind);
                    break;
                // Nested kinds 11, 17, 22, 23, 37, 45, 119 and 120 push the current frame so that
                // their close can pop it back and attach the new object to it.
                case 11:
                    this.frameStack.push(this.top);
                    this.top = new Frame(new ServerInfo(), kind);
                    break;
                // Kind 12 builds no frame; it only moves depth to 12 and sets inBody below, which
                // is how item data and nested parameter blocks are recognised.
                case 12:
                    break;
                case 13: {
                    Frame frame = this.top;
                    if (frame != null && frame.value.getClass().isAssignableFrom(QueryOptions.class)) {
                        ((SyncManager) this.listener).onGetCommand((QueryOptions) this.top.value);
                        this.dispatched = true;
                    }
                    this.top = new Frame(new SyncRequest(3), kind);
                    break;
                }
                // Marks the message as not needing a response; the flag is read at the kind-41
                // close.
                case 15:
                    this.noResponse = true;
                    break;
                case 16:
                    this.top = new Frame(new SyncResponseHeader(), kind);
                    break;
                case 17:
                    this.frameStack.push(this.top);
                    this.top = new Frame(new SyncItemData(), kind);
                    break;
                case 21:
                    this.top = new Frame(new ItemList(), kind);
                    break;
                case 22:
                    this.frameStack.push(this.top);
                    this.top = new Frame(new ItemPair(), kind);
                    break;
                case 23:
                    this.frameStack.push(this.top);
                    this.top = new Frame(new CommandMeta(), kind);
                    break;
                case 28:
                    this.top = new Frame(new ResultHolder(), kind);
                    break;
                case 29: {
                    Frame frame = this.top;
                    if (frame != null && frame.value.getClass().isAssignableFrom(QueryOptions.class)) {
                        ((SyncManager) this.listener).onGetCommand((QueryOptions) this.top.value);
                        this.dispatched = true;
                    }
                    this.top = new Frame(new SyncRequest(4), kind);
                    break;
                }
                case 31:
                    this.top = new Frame(new ExtendedItem(), kind);
                    break;
                // Marks the frame just below top, the parent of the current nested element, when
                // its value is a SyncRequest. For example, inside a kind-17 item within a kind-1
                // command, the pushed command frame gets softDelete. With an empty stack nothing
                // happens.
                case 36: {
                    Stack<Frame> stack = this.frameStack;
                    if (stack != null && stack.size() > 0) {
                        Frame peek = this.frameStack.peek();
                        if (peek.value.getClass().isAssignableFrom(SyncRequest.class)) {
                            ((SyncRequest) peek.value).softDelete = true;
                        }
                    }
                    break;
                }
                case 37:
                    this.frameStack.push(this.top);
                    this.top = new Frame(new RecordRef(), kind);
                    break;
                case 39:
                    this.top = new Frame(new CommandElement(), kind);
                    break;
                // Resets dispatched so that each query gets exactly one onGetCommand call, either
                // from a nested command opening or from its own close.
                case 40:
                    this.top = new Frame(new QueryOptions(), kind);
                    this.dispatched = false;
                    break;
                // Each kind-42 frame starts with noResponse cleared, so a kind-15 element seen
                // before the header opened does not carry over.
                case 42:
                    this.top = new Frame(new DeviceInfo(), kind);
                    this.noResponse = false;
                    break;
                case 45:
                    this.frameStack.push(this.top);
                    this.top = new Frame(new RecordRef(), kind);
                    break;
                // Only flags an item on top; the element makes no frame of its own, and with any
                // other frame nothing is set.
                case 101: {
                    Frame frame = this.top;
                    if (frame != null && frame.value.getClass().isAssignableFrom(SyncItemData.class)) {
                        ((SyncItemData) this.top.value).hasData = true;
                    }
                    break;
                }
                // Casts top to CommandMeta, so it must appear inside a kind-23 element; the flag
                // becomes hasMore on a kind-1 or kind-29 command when the meta closes.
                case 108:
                    ((CommandMeta) this.top.value).fieldLevel = true;
                    break;
                case 119:
                    this.frameStack.push(this.top);
                    this.top = new Frame(new RecordRef(), kind);
                    break;
                case 120:
                    this.frameStack.push(this.top);
                    this.top = new Frame(new RecordRef(), kind);
                    break;
                case 121: {
                    Frame frame = this.top;
                    if (frame != null && frame.value.getClass().isAssignableFrom(QueryOptions.class)) {
                        ((SyncManager) this.listener).onGetCommand((QueryOptions) this.top.value);
                        this.dispatched = true;
                    }
                    this.top = new Frame(new SyncRequest(14), kind);
                    break;
                }
                // A kind-109 opening starts a ParamParser frame above the current one unless top
                // is already a ParamParser; in that case the token just goes to it, so repeated
                // openings share one parser. With no frame, or a kind-70 frame on top, control
                // falls into the default branch.
                case 109: {
                    Frame frame = this.top;
                    if (frame != null && frame.tag != 70) {
                        if (frame.tag != 109) {
                            this.frameStack.push(frame);
                            this.top = new Frame(new ParamParser(this.sink), kind);
                        }
                        ((ParamParser) this.top.value).startTag(kind);
                        break;
                    }
                    // no frame or inside a WBXML payload: falls through to the nested parser dispatch
                }
                // Any other kind is forwarded to a nested decoder on top, a WbxmlDecoder for tag
                // 70 or a ParamParser for tag 109, and is otherwise dropped.
                default: {
                    Frame frame = this.top;
                    if (frame != null) {
                        int i = frame.tag;
                        if (i == 70) {
                            ((WbxmlDecoder) frame.value).startTag(kind);
                        } else if (i == 109) {
                            ((ParamParser) frame.value).startTag(kind);
                        }
                    }
                    break;
                }
            }
            // depth records the kind of the element just opened, not a nesting level; handleText
            // uses it to decide which field the next text belongs to.
            this.depth = kind;
            if (kind == 12) {
                this.inBody = true;
            } else if (kind == 17) {
                this.inItem = true;
            }
        }
        return null;
    }

    /**
     * Reacts to an element closing: it finishes the object on top, hands it to its parent or to
     * the listener, and resets depth to 0. As in openWriter, kind 0 is ignored. Numeric meta
     * strings are converted with Integer.parseInt, so non-numeric text throws
     * NumberFormatException out of this method.
     */
    @Override
    public void checkRange(int codePage, int token) throws SyncException {
        int kind = SyncMlCodes.TokenTables.getTokenForCode(codePage, token);
        if (kind != 0) {
            switch (kind) {
                case 1:
                case 13:
                case 29:
                case 121: {
                    // Copies the collected child items into the command, then fills in missing
                    // item meta from the command. For example, an item with no meta inside a
                    // command whose mimeType is "text/x-vcard" gets a new CommandMeta named
                    // "text/x-vcard".
                    int size = this.top.children.size();
                    ((SyncRequest) this.top.value).items = new SyncItemData[size];
                    // Inheritance runs at the command's close, after every item is collected. The
                    // command's kind-23 meta may therefore come before or after its items and
                    // still fill in their type and anchor.
                    for (int index = 0; index < size; index++) {
                        Frame frame = this.top;
                        ((SyncRequest) frame.value).items[index] = (SyncItemData) frame.children.get(index);
                        SyncMeta command = (SyncRequest) this.top.value;
                        SyncItemData[] items = command.items;
                        // items without their own meta inherit the command's type and format
                        if (items[index].meta == null) {
                            items[index].meta = new CommandMeta();
                        }
                        if (items[index].meta.type == null) {
                            items[index].meta.type = command.mimeType;
                        }
                        if (items[index].meta.next == null) {
                            items[index].meta.next = command.anchorNext;
                        }
                    }
                    // Children are cleared before the callback, and top is nulled so that text
                    // arriving before the next command opens is dropped by handleText.
                    this.top.children.clear();
                    ((SyncManager) this.listener).onIncomingMessage((SyncRequest) this.top.value);
                    this.top = null;
                    break;
                }
                // The array is sized to the children, so toArray fills it in place instead of
                // allocating a new one.
                case 2: {
                    Frame frame = this.top;
                    ((SyncState) frame.value).items = new SyncItemData[frame.children.size()];
                    Frame frame2 = this.top;
                    frame2.children.toArray(((SyncState) frame2.value).items);
                    this.top.children.clear();
                    ((SyncManager) this.listener).onAlert((SyncState) this.top.value);
                    this.top = null;
                    break;
                }
                // ServerInfo is attached as cred only when the parent is a kind-42 header. Under
                // any other parent the popped frame is not restored, and top stays on the
                // ServerInfo frame.
                case 11: {
                    Frame pop = this.frameStack.pop();
                    if (pop.tag == 42) {
                        ((DeviceInfo) pop.value).cred = (ServerInfo) this.top.value;
                        this.top = pop;
                    }
                    break;
                }
                // Ends a body element. A ParamParser frame opened inside it is popped, and its
                // blocks move to the item below it, so kind-109 content in an item ends up in
                // blocks. With any other frame on top nothing is popped.
                case 12: {
                    int i = this.top.tag;
                    if (i == 70) {
                        this.top = this.frameStack.pop();
                    } else if (i == 109) {
                        Frame pop = this.frameStack.pop();
                        if (pop.value.getClass().isAssignableFrom(SyncItemData.class)) {
                            ((SyncItemData) pop.value).blocks = ((ParamParser) this.top.value).takeBlocks();
                        }
                        this.top = pop;
                    }
                    break;
                }
                // Same copy-then-dispatch pattern as the commands above, without meta inheritance.
                case 16: {
                    int size = this.top.children.size();
                    ((SyncResponseHeader) this.top.value).items = new SyncItemData[size];
                    for (int index = 0; index < size; index++) {
                        Frame frame = this.top;
                        ((SyncResponseHeader) frame.value).items[index] = (SyncItemData) frame.children.get(index);
                    }
                    this.top.children.clear();
                    ((SyncManager) this.listener).onDeviceInfo((SyncResponseHeader) this.top.value);
                    this.top = null;
                    break;
                }
                // An item joins its parent's children for the listed kinds and becomes part of an
                // array at the parent's close. Under a kind-28 frame it is not kept: its target
                // becomes the holder's meta, and its raw bytes are decoded by a WbxmlDecoder into
                // the holder's data. Under any other parent top stays on the item frame.
                case 17: {
                    Frame pop = this.frameStack.pop();
                    switch (pop.tag) {
                        case 1:
                        case 2:
                        case 13:
                        case 16:
                        case 29:
                        case 31:
                        case 39:
                        case 121:
                            pop.children.add(this.top.value);
                            this.top = pop;
                            break;
                        case 28: {
                            ResultHolder resultHolder = (ResultHolder) pop.value;
                            SyncItemData syncItemData = (SyncItemData) this.top.value;
                            resultHolder.meta = syncItemData.target;
                            if (syncItemData.rawData != null) {
                                WbxmlDecoder decoder = new WbxmlDecoder(this.sink, resultHolder.data);
                                byte[] rawData = ((SyncItemData) this.top.value).rawData;
                                decoder.decodeBytes(rawData, rawData.length);
                            }
                            this.top = pop;
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                // The pairs are copied into the list, but no listener method runs and top is not
                // cleared here; the only effect on the listener is a null check.
                case 21: {
                    int size = this.top.children.size();
                    ((ItemList) this.top.value).items = new ItemPair[size];
                    for (int index = 0; index < size; index++) {
                        Frame frame = this.top;
                        ((ItemList) frame.value).items[index] = (ItemPair) frame.children.get(index);
                    }
                    this.top.children.clear();
                    Marker marker = this.listener;
                    ItemList itemList = (ItemList) this.top.value;
                    Objects.requireNonNull(marker);
                    break;
                }
                // Pairs are collected in the parent's children, which the kind-21 close turns into
                // an array.
                case 22: {
                    Frame pop2 = this.frameStack.pop();
                    pop2.children.add(this.top.value);
                    this.top = pop2;
                    break;
                }
                // Meta values are copied into the parent according to its kind, so the same
                // kind-23 element fills different fields under different parents.
                case 23: {
                    Frame pop3 = this.frameStack.pop();
                    switch (pop3.tag) {
                        case 1:
                        case 29: {
                            SyncMeta command = (SyncRequest) pop3.value;
                            CommandMeta commandMeta = (CommandMeta) this.top.value;
                            command.mimeType = commandMeta.type;
                            command.anchorNext = commandMeta.next;
                            // Only kinds 1 and 29 take hasMore, dataSize and timeLimit. Kinds 13
                            // and 121 take only the type and the anchor.
                            command.hasMore = commandMeta.fieldLevel;
                            // Size and emi arrive as text: a size of "2048" gives dataSize 2048,
                            // while a non-numeric size throws NumberFormatException.
                            String limit = commandMeta.size;
                            if (limit != null) {
                                command.dataSize = Integer.parseInt(limit);
                            }
                            String timeout = ((CommandMeta) this.top.value).emi;
                            if (timeout != null) {
                                ((SyncRequest) pop3.value).timeLimit = Integer.parseInt(timeout);
                            }
                            this.top = pop3;
                            break;
                        }
                        case 11: {
                            ServerInfo serverInfo = (ServerInfo) pop3.value;
                            CommandMeta commandMeta = (CommandMeta) this.top.value;
                            serverInfo.type = commandMeta.type;
                            serverInfo.format = commandMeta.format;
                            this.top = pop3;
                            break;
                        }
                        case 13:
                        case 121: {
                            SyncMeta command = (SyncRequest) pop3.value;
                            CommandMeta commandMeta = (CommandMeta) this.top.value;
                            command.mimeType = commandMeta.type;
                            command.anchorNext = commandMeta.next;
                            this.top = pop3;
                            break;
                        }
                        case 16:
                            ((SyncResponseHeader) pop3.value).contentType = ((CommandMeta) this.top.value).type;
                            this.top = pop3;
                            break;
                        // An item keeps the whole CommandMeta object, which the command close may
                        // later fill with the command's type and anchor.
                        case 17:
                            ((SyncItemData) pop3.value).meta = (CommandMeta) this.top.value;
                            this.top = pop3;
                            break;
                        case 28:
                            ((ResultHolder) pop3.value).message = ((CommandMeta) this.top.value).type;
                            this.top = pop3;
                            break;
                        case 31:
                            ((ExtendedItem) pop3.value).handler = (CommandMeta) this.top.value;
                            this.top = pop3;
                            break;
                        case 39:
                            ((CommandElement) pop3.value).challenge = (CommandMeta) this.top.value;
                            this.top = pop3;
                            break;
                        // For a query, totalSize becomes pageSize and size becomes maxResults.
                        // Text read directly at depth 100 also sets maxResults, and whichever
                        // arrives last wins.
                        case 40: {
                            String pageSize = ((CommandMeta) this.top.value).totalSize;
                            if (pageSize != null) {
                                ((QueryOptions) pop3.value).pageSize = Integer.parseInt(pageSize);
                            }
                            String limit = ((CommandMeta) this.top.value).size;
                            if (limit != null) {
                                ((QueryOptions) pop3.value).maxResults = Integer.parseInt(limit);
                            }
                            this.top = pop3;
                            break;
                        }
                        // Only maxMsgSize is taken from the header's meta.
                        case 42: {
                            String status = ((CommandMeta) this.top.value).maxMsgSize;
                            if (status != null) {
                                ((DeviceInfo) pop3.value).maxMsgSize = Integer.parseInt(status);
                            }
                            this.top = pop3;
                            break;
                        }
                        // Parents of other kinds get top restored but receive nothing.
                        default:
                            this.top = pop3;
                            break;
                    }
                    break;
                }
                // Applies a flag to top at the close of a kind-26 element. It sets noResponse,
                // complete or descending depending on the frame, and only null-checks kind-2 and
                // kind-42 frames.
                case 26: {
                    Frame frame4 = this.top;
                    if (frame4 != null) {
                        switch (frame4.tag) {
                            case 2:
                                Objects.requireNonNull((SyncState) frame4.value);
                                break;
                            case 16:
                                ((SyncResponseHeader) frame4.value).noResponse = true;
                                break;
                            case 28:
                                ((ResultHolder) frame4.value).complete = true;
                                break;
                            case 31:
                                ((ExtendedItem) frame4.value).noResponse = true;
                                break;
                            case 40:
                                ((QueryOptions) frame4.value).descending = true;
                                break;
                            case 42:
                                Objects.requireNonNull((DeviceInfo) frame4.value);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
                // Hands the finished holder, including any item data decoded into it, to
                // onPutCommand.
                case 28:
                    ((SyncManager) this.listener).onPutCommand((ResultHolder) this.top.value);
                    this.top = null;
                    break;
                // Each item's raw bytes are decoded into a DevInfoElement when the handler meta or
                // the first item's meta names the devinf WBXML type. For example, with no handler
                // and items[0].meta.type set to that type, every item with rawData is decoded,
                // including later items whose own meta differs.
                case 31: {
                    int size = this.top.children.size();
                    ((ExtendedItem) this.top.value).items = new SyncItemData[size];
                    // items[i] is assigned before it is read, so items[0] is already set when the
                    // first-item check runs at index 0.
                    for (int i = 0; i < size; i++) {
                        Frame frame5 = this.top;
                        ((ExtendedItem) frame5.value).items[i] = (SyncItemData) frame5.children.get(i);
                        CommandMeta handler = ((ExtendedItem) this.top.value).handler;
                        String str;
                        // only device information payloads are decoded further
                        if (handler == null || (str = handler.type) == null || !str.equals("application/vnd.syncml-devinf+wbxml")) {
                            SyncItemData[] items = ((ExtendedItem) this.top.value).items;
                            if (items == null || items.length <= 0 || items[0] == null || items[0].meta == null
                                    || items[0].meta.type == null || !items[0].meta.type.equals("application/vnd.syncml-devinf+wbxml")) {
                                continue;
                            }
                        }
                        SyncItemData[] items = ((ExtendedItem) this.top.value).items;
                        // Items without raw bytes keep devInf null.
                        if (items[i].rawData != null) {
                            items[i].devInf = new DevInfoElement();
                            WbxmlDecoder decoder = new WbxmlDecoder(this.sink, items[i].devInf);
                            SyncItemData[] decoded = ((ExtendedItem) this.top.value).items;
                            decoder.decodeBytes(decoded[i].rawData, decoded[i].rawData.length);
                        }
                    }
                    this.top.children.clear();
                    ((SyncManager) this.listener).onResultsCommand((ExtendedItem) this.top.value);
                    this.top = null;
                    break;
                }
                // Kind 37 supplies the source reference for the listed parent kinds. Under any
                // other parent top stays on the reference frame.
                case 37: {
                    Frame pop = this.frameStack.pop();
                    switch (pop.tag) {
                        case 17:
                            ((SyncItemData) pop.value).source = (RecordRef) this.top.value;
                            this.top = pop;
                            break;
                        case 21:
                            ((ItemList) pop.value).source = (RecordRef) this.top.value;
                            this.top = pop;
                            break;
                        case 22:
                            ((ItemPair) pop.value).second = (RecordRef) this.top.value;
                            this.top = pop;
                            break;
                        case 40:
                            ((QueryOptions) pop.value).from = (RecordRef) this.top.value;
                            this.top = pop;
                            break;
                        case 42:
                            ((DeviceInfo) pop.value).source = (RecordRef) this.top.value;
                            this.top = pop;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Status elements go to handleStatus once their items are copied.
                case 39: {
                    Frame frame = this.top;
                    ((CommandElement) frame.value).items = new SyncItemData[frame.children.size()];
                    Frame frame2 = this.top;
                    frame2.children.toArray(((CommandElement) frame2.value).items);
                    this.top.children.clear();
                    ((SyncManager) this.listener).handleStatus((CommandElement) this.top.value);
                    this.top = null;
                    break;
                }
                // Calls onGetCommand only if no nested command already did, then calls
                // clearCurrentEngine in both cases. For a query with no nested command, dispatched
                // is still false, so this is its only onGetCommand call.
                case 40:
                    if (!this.dispatched) {
                        ((SyncManager) this.listener).onGetCommand((QueryOptions) this.top.value);
                    }
                    ((SyncManager) this.listener).clearCurrentEngine();
                    this.top = null;
                    break;
                // Passes the flag set by kind-15 openings and cleared by kind-42 openings; kind 41
                // has no frame, so top is left unchanged.
                case 41:
                    ((SyncManager) this.listener).flushEngines(this.noResponse);
                    break;
                // Hands the completed header, with any server info and references attached, to
                // onSyncHeader.
                case 42:
                    ((SyncManager) this.listener).onSyncHeader((DeviceInfo) this.top.value);
                    this.top = null;
                    break;
                // Mirrors the kind-37 close but fills target, or first for a pair.
                case 45: {
                    Frame pop = this.frameStack.pop();
                    switch (pop.tag) {
                        case 17:
                            ((SyncItemData) pop.value).target = (RecordRef) this.top.value;
                            this.top = pop;
                            break;
                        case 21:
                            ((ItemList) pop.value).target = (RecordRef) this.top.value;
                            this.top = pop;
                            break;
                        case 22:
                            ((ItemPair) pop.value).first = (RecordRef) this.top.value;
                            this.top = pop;
                            break;
                        case 40:
                            ((QueryOptions) pop.value).to = (RecordRef) this.top.value;
                            this.top = pop;
                            break;
                        case 42:
                            ((DeviceInfo) pop.value).target = (RecordRef) this.top.value;
                            this.top = pop;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Parent references are accepted only inside items; under other parents top is not
                // restored.
                case 119: {
                    Frame pop = this.frameStack.pop();
                    if (pop.tag == 17) {
                        ((SyncItemData) pop.value).sourceParent = (RecordRef) this.top.value;
                        this.top = pop;
                    }
                    break;
                }
                case 120: {
                    Frame pop = this.frameStack.pop();
                    if (pop.tag == 17) {
                        ((SyncItemData) pop.value).targetParent = (RecordRef) this.top.value;
                        this.top = pop;
                    }
                    break;
                }
                // Closing tokens of other kinds go to a nested decoder on top, so it sees the same
                // start and end sequence it was given in openWriter.
                default: {
                    Frame frame = this.top;
                    if (frame != null) {
                        int i = frame.tag;
                        if (i == 70) {
                            ((WbxmlDecoder) frame.value).endTag(kind);
                        } else if (i == 109) {
                            ((ParamParser) frame.value).endTag(kind);
                        }
                    }
                    break;
                }
            }
            // Every close zeroes depth. Text that follows a child's close inside the same parent
            // is therefore ignored, unless top is a kind-70 or kind-109 frame, which forward all
            // text.
            this.depth = 0;
            if (kind == 12) {
                this.inBody = false;
            } else if (kind == 17) {
                this.inItem = false;
            }
        }
    }

    /**
     * Receives string text: non-empty text goes to handleText, and the method always returns
     * false.
     */
    @Override
    public boolean isSupported(String ext) {
        if (ext != null && ext.length() > 0) {
            handleText(ext);
        }
        return false;
    }

    /**
     * Stores text in the top object's field chosen by the frame's kind and by depth. For example,
     * inside a kind-1 command, text after a kind-8 opening becomes commandId, so "5" gives
     * commandId 5. Numeric fields use Integer.parseInt, which throws NumberFormatException on
     * other text. With no top frame the text is dropped.
     */
    protected void handleText(String text) {
        Frame frame = this.top;
        if (frame == null) {
            return;
        }
        switch (frame.tag) {
            case 1:
            case 13:
            case 29:
            case 121:
                if (this.depth == 8) {
                    ((SyncRequest) frame.value).commandId = Integer.parseInt(text);
                }
                return;
            // For an alert the same depths mean other fields: 8 gives count and 12 gives revision.
            case 2: {
                int i = this.depth;
                if (i == 8) {
                    ((SyncState) frame.value).count = Integer.parseInt(text);
                } else if (i == 12) {
                    ((SyncState) frame.value).revision = Integer.parseInt(text);
                }
                return;
            }
            case 11:
                if (this.depth == 12) {
                    ((ServerInfo) frame.value).data = text;
                }
                return;
            case 16:
                if (this.depth == 8) {
                    ((SyncResponseHeader) frame.value).cmdId = Integer.parseInt(text);
                }
                return;
            // Text in an item body is stored as bytes in the platform default charset, in the same
            // field that setBuffer fills with opaque data.
            case 17: {
                byte[] bytes = text.getBytes();
                if (this.depth == 12) {
                    ((SyncItemData) this.top.value).rawData = bytes;
                }
                return;
            }
            case 21:
                if (this.depth == 8) {
                    ((ItemList) frame.value).commandId = Integer.parseInt(text);
                }
                return;
            // Meta values stay strings here; the close of the kind-23 element converts the numeric
            // ones for its parent.
            case 23:
                switch (this.depth) {
                    case 50:
                        ((CommandMeta) frame.value).emi = text;
                        return;
                    case 51:
                        ((CommandMeta) frame.value).format = text;
                        return;
                    case 54:
                        ((CommandMeta) frame.value).last = text;
                        return;
                    case 56:
                        ((CommandMeta) frame.value).maxMsgSize = text;
                        return;
                    case 59:
                        ((CommandMeta) frame.value).next = text;
                        return;
                    case 60:
                        ((CommandMeta) frame.value).nextNonce = text;
                        return;
                    case 62:
                        ((CommandMeta) frame.value).size = text;
                        return;
                    case 63:
                        ((CommandMeta) frame.value).type = text;
                        return;
                    case 64:
                        ((CommandMeta) frame.value).version = text;
                        return;
                    case 102:
                        ((CommandMeta) frame.value).totalSize = text;
                        return;
                    default:
                        return;
                }
            case 28:
                if (this.depth == 8) {
                    ((ResultHolder) frame.value).status = Integer.parseInt(text);
                }
                return;
            case 31: {
                int i = this.depth;
                if (i == 8) {
                    ((ExtendedItem) frame.value).commandId = Integer.parseInt(text);
                } else if (i == 9) {
                    ((ExtendedItem) frame.value).width = Integer.parseInt(text);
                } else if (i == 25) {
                    ((ExtendedItem) frame.value).height = Integer.parseInt(text);
                } else if (i == 46) {
                    ((ExtendedItem) frame.value).label = text;
                }
                return;
            }
            // All four reference kinds share RecordRef: depth 20 gives key and depth 19 gives
            // value.
            case 37:
            case 45:
            case 119:
            case 120: {
                int i2 = this.depth;
                if (i2 == 20) {
                    ((RecordRef) frame.value).key = text;
                } else if (i2 == 19) {
                    ((RecordRef) frame.value).value = text;
                }
                return;
            }
            case 39: {
                CommandElement commandElement = (CommandElement) frame.value;
                switch (this.depth) {
                    // Names are matched exactly and with case. "Alert" keeps 1, "Replace" sets cmd
                    // to 4, and a name outside the list, such as "alert", gives 0.
                    case 7: {
                        // maps the referenced command name to its command type code
                        int type = 1;
                        if (text.compareTo("SyncHdr") == 0) {
                            type = 10;
                        } else if (text.compareTo("Alert") != 0) {
                            type = text.compareTo("Put") == 0 ? 6
                                    : text.compareTo("Results") == 0 ? 9
                                    : text.compareTo("Get") == 0 ? 7
                                    : text.compareTo("Add") == 0 ? 8
                                    : text.compareTo("Replace") == 0 ? 4
                                    : text.compareTo("Delete") == 0 ? 3
                                    : text.compareTo("Move") == 0 ? 14
                                    : text.compareTo("Sync") == 0 ? 2
                                    : text.compareTo("Search") == 0 ? 15
                                    : text.compareTo("Map") == 0 ? 5 : 0;
                        }
                        commandElement.cmd = type;
                        return;
                    }
                    case 8:
                        commandElement.cmdId = Integer.parseInt(text);
                        return;
                    case 9:
                        commandElement.cmdRef = Integer.parseInt(text);
                        return;
                    case 12:
                        commandElement.code = Integer.parseInt(text);
                        return;
                    case 25:
                        commandElement.msgRef = Integer.parseInt(text);
                        return;
                    case 38:
                        commandElement.sourceRef = text;
                        return;
                    case 46:
                        commandElement.targetRef = text;
                        return;
                    default:
                        return;
                }
            }
            case 40: {
                int i = this.depth;
                if (i == 8) {
                    ((QueryOptions) frame.value).totalCount = Integer.parseInt(text);
                } else if (i == 100) {
                    ((QueryOptions) frame.value).maxResults = Integer.parseInt(text);
                }
                return;
            }
            // Header text goes to message id, response URI, session id and the two version strings
            // according to depth.
            case 42: {
                int i8 = this.depth;
                if (i8 == 24) {
                    ((DeviceInfo) frame.value).msgId = Integer.parseInt(text);
                } else if (i8 == 30) {
                    ((DeviceInfo) frame.value).respUri = text;
                } else if (i8 == 35) {
                    ((DeviceInfo) frame.value).sessionId = text;
                } else if (i8 == 47) {
                    ((DeviceInfo) frame.value).verDtd = text;
                } else if (i8 == 48) {
                    ((DeviceInfo) frame.value).verProto = text;
                }
                return;
            }
            // Nested decoder frames receive all text, whatever the depth.
            case 70:
                ((WbxmlDecoder) frame.value).handleText(text);
                return;
            case 109:
                ((ParamParser) frame.value).handleText(text);
                return;
            default:
                return;
        }
    }

    /**
     * Parses the stored payload in one pass with a new parser built over this object and the
     * SyncML code book; without a prior setPayload nothing happens. Frames and flags are not reset
     * here, so state left over from an earlier parse remains.
     */
    public void sendPayload() throws IOException {
        WbXmlParser wbXmlParser = new WbXmlParser(this.sink, this, SyncMlCodes.syncMlCodeBook);
        byte[] bArr = this.payload;
        if (bArr != null) {
            wbXmlParser.parse2(bArr, this.payloadLength);
        }
    }

    /**
     * Only stores the reference and the length; parsing happens in sendPayload.
     */
    public void setPayload(byte[] payload2, int payloadLength2) {
        this.payload = payload2;
        this.payloadLength = payloadLength2;
    }
}
