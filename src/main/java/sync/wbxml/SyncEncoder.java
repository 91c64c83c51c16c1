/*
 * Builds one outgoing WBXML message in a single WbxmlWriter2 by a fixed call order: writeHeader
 * opens the root and body elements, each command method appends one element, and writeOptionalEnd
 * closes the two elements writeHeader left open, after which toBytes takes the result. Item, field
 * and metadata helpers are shared by the commands, and nested device-info or block payloads are
 * encoded by separate writers and embedded as opaque data. Four commands estimate their size
 * against maxSize before writing and throw SyncParserException with a CodeRange when it would not
 * fit, so nothing is written for a rejected command.
 */
package sync.wbxml;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.engine.parser.SyncParserException;

import java.io.OutputStream;

public class SyncEncoder {
    /**
     * Single writer shared by every method; all output accumulates here until toBytes takes it.
     */
    protected WbxmlWriter2 writer;
    /**
     * Limit used by the size checks; it stays zero until setMaxSize is called, so before then
     * availableSize is negative and every size-checked command throws.
     */
    protected int maxSize;
    protected Logger context;

    public SyncEncoder(Logger c, int maxBufferSize) {
        context = c;
        writer = new WbxmlWriter2(c, maxBufferSize);
    }

    /**
     * Drops the writer's buffer, zeroes the byte count, sets lastCodePage to 0 and both saved code
     * pages to -1 so a new message can be started.
     */
    public void reset(OutputStream out) {
        writer.buffer = null;
        writer.savedCodePage = -1;
        writer.savedLastCodePage = -1;
        writer.buffer = null;
        writer.lastCodePage = 0;
        writer.byteCount = 0;
    }

    /**
     * Bytes written so far to the current message, the same count the size checks subtract from
     * maxSize.
     */
    public int size() {
        return writer.byteCount;
    }
    public byte[] toBytes() {
        return writer.takeBytes();
    }

    // Space left in the message, keeping a fixed reserve for closing elements.
    protected int availableSize() {
        // For example, maxSize 10000 with 2000 bytes written leaves 7920.
        return maxSize - writer.byteCount - 80;
    }

    /**
     * Takes a further 90 off on top of the 80 kept by availableSize; with maxSize 10000 and 2000
     * bytes written it returns 7830.
     */
    public int remainingSize() {
        return maxSize - writer.byteCount - 80 - 90;
    }

    /**
     * Must be called before any size-checked command; nothing else in this class sets maxSize.
     */
    public void setMaxSize(int maxBufferSize) {
        maxSize = maxBufferSize;
    }

    /**
     * Starts the document and writes the header element; the root element and the body element
     * opened at the end both stay open, so writeOptionalEnd must close them after the commands.
     */
    public void writeHeader(DeviceInfo info, boolean doCheckSum) {
        writer.writeDocumentStart(0, 4609, doCheckSum);
        writer.writeStartTag(43);

        writer.writeStartTag(42);
        if (info.verDtd != null) {
            writer.writeStringTag(47, info.verDtd);
        }
        if (info.verProto != null) {
            writer.writeStringTag(48, info.verProto);
        }
        if (info.sessionId != null) {
            writer.writeStringTag(35, info.sessionId);
        }

        // The message id is always written, as a decimal string, unlike the optional version and
        // session fields above.
        writer.writeStringTag(24, Integer.toString(info.msgId));

        writeField(37, info.source);
        writeField(45, info.target);

        if (info.respUri != null && info.respUri.length()>0) {
            writer.writeStringTag(30, info.respUri);
        }

        // A meta element is written only when maxMsgSize is positive; with zero or a negative size
        // writeMetadata receives null and writes nothing.
        CommandMeta meta = new CommandMeta();
        boolean noStatus;
        if (info.maxMsgSize>0) {
            meta.maxMsgSize = Integer.toString(info.maxMsgSize);
            noStatus = false;
        }
        else {
            noStatus = true;
        }
        writeMetadata(noStatus ? null : meta);

        // Credentials get their own element holding a meta with type and format and the optional
        // data string.
        if (info.cred != null) {
            writer.writeStartTag(11);
            ServerInfo s = info.cred;
            meta = new CommandMeta();
            meta.type = s.type;
            meta.format = s.format;
            writeMetadata(meta);
            if (s.data != null) {
                writer.writeStringTag(12, s.data);
            }
            writer.writeEnd();
        }
        writer.writeEnd();

        // Opens the body element that the command writers append to; writeOptionalEnd closes it.
        writer.writeStartTag(41);
    }

    /**
     * Ends the message: optionally writes the empty tag 15 inside the body, then closes the body
     * and the root that writeHeader opened.
     */
    public void writeOptionalEnd(boolean doClose) {
        if (doClose) {
            writer.writeTag(15);
        }
        writer.writeEnd();
        writer.writeEnd();
    }

    public void writeEnd() {
        writer.writeEnd();
    }

    /**
     * Writes a reference element under the given tag in the writer's current code page, with key
     * and value only when non-null and a nested details block when present; a null field writes
     * nothing.
     */
    private void writeField(int tag, RecordRef field) {
        if (field != null) {
            writer.writeOpenTag(writer.codePage, true, tag);
            if (field.key != null) {
                writer.writeStringTag(20, field.key);
            }
            if (field.value != null) {
                writer.writeStringTag(19, field.value);
            }
            ContentSpec spec;
            if ((spec = field.details) != null) {
                writer.writeStartTag(106);
                if (spec.filterType != null) {
                    writer.writeStringTag(122, spec.filterType);
                }
                // The query string becomes the opaque data of an item through String.getBytes, so
                // it is encoded in the platform default charset.
                if (spec.query != null && spec.query.length()>0) {
                    writer.writeStartTag(107);
                    SyncItemData item = new SyncItemData();
                    if (spec.query != null && spec.query.length()>0) {
                        item.rawData = ((spec.query)).getBytes();
                    }
                    writeSyncItem(item);
                    writer.writeEnd();
                }
                // Blocks are carried as an item whose meta type is the content type when that is
                // non-empty; writeSyncItem then encodes the blocks as a nested document.
                if (spec.blocks != null && spec.blocks.length>0) {
                    writer.writeStartTag(123);
                    SyncItemData item = new SyncItemData();
                    if (spec.contentType != null && spec.contentType.length()>0) {
                        CommandMeta meta = new CommandMeta();
                        meta.type = spec.contentType;
                        item.meta = meta;
                    }
                    if (spec.blocks != null && spec.blocks.length > 0) {
                        item.blocks = spec.blocks;
                    }
                    writeSyncItem(item);
                    writer.writeEnd();
                }
                writer.writeEnd();
            }
            writer.writeEnd();
        }
    }

    /**
     * Writes each item in array order; a null array writes nothing and null entries are skipped by
     * writeSyncItem.
     */
    private void writeItems(SyncItemData items[]) {
        if (items != null) {
            for (int i=0; i<items.length; i++) {
                writeSyncItem(items[i]);
            }
        }
    }

    /**
     * Writes one item element: target, target parent, source and source parent references in that
     * order, then meta, opaque data, and the empty tag 101 when hasData is set.
     */
    private void writeSyncItem(SyncItemData item) {
        if (item != null) {
            writer.writeStartTag(17);

            RecordRef r = item.target;
            if (r != null) {
                writeField(45, r);
            }
            r = item.targetParent;
            if (r != null) {
                writeField(120, r);
            }
            r = item.source;
            if (r != null) {
                writeField(37, r);
            }
            r = item.sourceParent;
            if (r != null) {
                writeField(119, r);
            }

            // Nested documents are encoded separately and embedded as opaque data.
            if (item.devInf != null) {
                // Either branch overwrites item.rawData on the caller's object, so raw data set
                // beforehand is replaced; devInf wins when both are set.
                BodyEncoder bodyEncoder = new BodyEncoder(context);
                bodyEncoder.encode(item.devInf);
                item.rawData = bodyEncoder.writer.takeBytes();
            } else if (item.blocks != null) {
                WbxmlWriter wbxmlWriter = new WbxmlWriter(context);
                wbxmlWriter.writeDocument(item.blocks);
                item.rawData = wbxmlWriter.encoder.takeBytes();
            }

            CommandMeta meta = item.meta;
            if (meta != null) {
                writeMetadata(meta);
            }

            // Raw data goes out as opaque tag 12, whether it came from the caller or from the
            // nested encoding above.
            byte data[] = item.rawData;
            if (data != null) {
                writer.writeOpaqueTag(12, data);
            }
            if (item.hasData) {
                writer.writeTag(101);
            }

            writer.writeEnd();
        }
    }

    /**
     * Writes a meta element whose fields are each placed in code page 1 and skipped when null; a
     * null meta writes nothing, which callers use to leave the element out entirely.
     */
    private void writeMetadata(CommandMeta meta) {
        if (meta != null) {
            writer.writeStartTag(23);
            String v;
            if ((v = meta.maxMsgSize) != null) {
                writer.writeStringTagInPage(1, true, 56, v);
            }
            if ((v = meta.totalSize) != null) {
                writer.writeStringTagInPage(1, true, 102, v);
            }
            if ((v = meta.type) != null) {
                writer.writeStringTagInPage(1, true, 63, v);
            }
            if ((v = meta.format) != null) {
                writer.writeStringTagInPage(1, true, 51, v);
            }
            if ((v = meta.version) != null) {
                writer.writeStringTagInPage(1, true, 64, v);
            }
            if ((v = meta.size) != null) {
                writer.writeStringTagInPage(1, true, 62, v);
            }
            if ((v = meta.emi) != null) {
                writer.writeStringTagInPage(1, true, 50, v);
            }
            if ((v = meta.nextNonce) != null) {
                writer.writeStringTagInPage(1, true, 60, v);
            }
            // last and next share one wrapper element, opened only when at least one is set, with
            // last always written before next.
            if (meta.next != null || meta.last != null) {
                writer.writeOpenTag(1, true, 49);

                if ((v = meta.last) != null) {
                    writer.writeStringTagInPage(1, false, 54, v);
                }
                if ((v = meta.next) != null) {
                    writer.writeStringTagInPage(1, false, 59, v);
                }
                writer.writeEnd();
            }
            if (meta.fieldLevel) {
                writer.writeTagInPage(1, true, 108);
            }
            writer.writeEnd();
        }
    }

    /**
     * Writes command id, message reference and command reference as decimal strings, then the
     * command's name, optional refs, challenge meta, code and items.
     */
    public void writeCommand(CommandElement command) throws SyncParserException {
        writer.writeStartTag(39);
        writer.writeStringTag(8, Integer.toString(command.cmdId));
        writer.writeStringTag(25, Integer.toString(command.msgRef));
        writer.writeStringTag(9, Integer.toString(command.cmdRef));

        // Codes 11 to 13 and any other unlisted value come out as Unknown; for example cmd 12
        // writes Unknown.
        String name;
        switch (command.cmd) {
            case 1:
                name = "Alert";
                break;
            case 2:
                name = "Sync";
                break;
            case 3:
                name = "Delete";
                break;
            case 4:
                name = "Replace";
                break;
            case 5:
                name = "Map";
                break;
            case 6:
                name = "Put";
                break;
            case 7:
                name = "Get";
                break;
            case 8:
                name = "Add";
                break;
            case 9:
                name = "Results";
                break;
            case 10:
                name = "SyncHdr";
                break;
            case 14:
                name = "Move";
                break;
            case 15:
                name = "Search";
                break;
            default:
                name = "Unknown";
                break;
        }
        writer.writeStringTag(7, name);

        if (command.sourceRef != null) {
            writer.writeStringTag(38, command.sourceRef);
        }
        if (command.targetRef != null) {
            writer.writeStringTag(46, command.targetRef);
        }
        if (command.challenge != null) {
            writer.writeStartTag(6);
            writeMetadata(command.challenge);
            writer.writeEnd();
        }
        // The code is always written, as a decimal string under tag 12, after the optional
        // challenge.
        writer.writeStringTag(12, Integer.toString(command.code));
        writeItems(command.items);

        writer.writeEnd();
    }

    /**
     * Writes nothing at all when the list has no items; otherwise one element with the command id,
     * the list references and one child per pair.
     */
    public void writeFolderList(ItemList list) {
        if (list.items != null && list.items.length > 0) {
            writer.writeStartTag(21);
            writer.writeStringTag(8, Integer.toString(list.commandId));
            writeField(37, list.source);
            writeField(45, list.target);

            ItemPair pair;
            for (int i=0; i<list.items.length; i++) {
                writer.writeStartTag(22);
                pair = list.items[i];
                // In each pair, first goes under tag 45 and second under tag 37, the tags
                // writeHeader uses for target and source.
                writeField(45, pair.first);
                writeField(37, pair.second);
                writer.writeEnd();
            }
            writer.writeEnd();
        }
    }

    /**
     * Writes result.status under tag 8, a meta carrying message as its type only when message is
     * non-null, and, when data is present, an item with the optional source reference and the
     * device info encoded by a separate BodyEncoder as opaque data.
     */
    public void writeSubmit(ResultHolder result) {
        writer.writeStartTag(28);
        writer.writeStringTag(8, Integer.toString(result.status));

        CommandMeta meta = new CommandMeta();
        if (result.message != null) {
            meta.type = result.message;
        }
        else {
            meta = null;
        }
        writeMetadata(meta);

        if (result.data != null) {
            DevInfoElement data = result.data;
            RecordRef recordRef = result.meta;

            writer.writeStartTag(17);
            if (recordRef != null) {
                writeField(37, recordRef);
            }

            BodyEncoder bodyEncoder = new BodyEncoder(context);
            bodyEncoder.encode(data);
            byte[] dataBytes = bodyEncoder.writer.takeBytes();
            if (dataBytes != null) {
                writer.writeOpaqueTag(12, dataBytes);
            }

            writer.writeEnd();
        }

        writer.writeEnd();
    }

    public void writeQuery(QueryOptions options) {
        writer.writeStartTag(40);

        // totalCount is written under tag 8, and descending becomes the empty tag 26.
        writer.writeStringTag(8, Integer.toString(options.totalCount));
        if (options.descending) {
            writer.writeTag(26);
        }

        writeField(45, options.to);
        writeField(37, options.from);

        // A positive pageSize becomes the meta totalSize; zero or negative leaves the meta out.
        int v = options.pageSize;
        CommandMeta meta;
        if (v > 0) {
            meta = new CommandMeta();
            meta.totalSize = Integer.toString(v);
        }
        else {
            meta = null;
        }

        writeMetadata(meta);

        // maxResults is written when zero or more, so 0 is sent and only negative values are left
        // out.
        if ((v = options.maxResults) >= 0) {
            writer.writeStringTag(100, Integer.toString(v));
        }
    }

    /**
     * Opens its element explicitly in code page 0, writes count and revision, then exactly one
     * item.
     */
    public void writeResult(SyncState result) {
        writer.writeOpenTag(0, true, 2);
        writer.writeStringTag(8, Integer.toString(result.count));
        writer.writeStringTag(12, Integer.toString(result.revision));

        SyncItemData item;
        // The first supplied item is used when present; otherwise one is built from the local and
        // remote change references, and, for example, with targetUri set and sourceUri null the
        // meta gets last set and next left null.
        if (result.items != null && result.items.length>0 && result.items[0] != null) {
            item = result.items[0];
        }
        else {
            item = new SyncItemData();
            item.source = result.localChanges;
            item.target = result.remoteChanges;
            if (result.targetUri != null || result.sourceUri != null) {
                CommandMeta meta = new CommandMeta();
                item.meta = meta;
                meta.last = result.targetUri;
                meta.next = result.sourceUri;
            }
        }
        writeSyncItem(item);

        writer.writeEnd();
    }

    /**
     * Requires a non-empty items array whose first item has a source key, otherwise throws
     * SyncParserException(9); the estimate covers only that first item.
     */
    public void writeUpdateRequest(SyncRequest request) throws SyncParserException {
        int available = availableSize();
        SyncItemData item = request.items[0];
        RecordRef r;

        if (item.source == null || item.source.key == null) {
            throw new SyncParserException(9);
        }

        // Estimate the encoded size before writing anything.
        int computed = 100 + item.source.key.length();
        if ((r = item.target) != null && r.key != null) {
            computed += r.key.length();
        }
        if ((r = item.sourceParent) != null && r.key != null) {
            computed += r.key.length();
        }
        if ((r = item.targetParent) != null && r.key != null) {
            computed += r.key.length();
        }

        if (request.mimeType != null) {
            computed = computed + request.mimeType.length();
        }

        // Raw data counts toward total but not computed, so the exception reports both: a
        // 3-character source key and a 10-character mimeType give computed 113, and 200 raw bytes
        // make total 313, which fails when available is 300.
        int total = computed;
        byte[] rawBytes;
        if ((rawBytes = item.rawData) != null) {
            total += rawBytes.length;
        }

        if (total > available) {
            throw new SyncParserException(
                    new CodeRange(
                            available, total, computed));
        }

        // Writing starts only after the check passes, so a rejected request leaves the message
        // unchanged.
        writer.writeStartTag(29);
        writer.writeStringTag(8, Integer.toString(request.commandId));
        writeMetadata(request.toDescriptor());

        writeItems(request.items);

        writer.writeEnd();
    }
    /**
     * Needs a source key (else code 9) and a source parent key (else code 10) on the first item;
     * the estimate is only the parent key length plus 10, so a 20-character parent key needs 30
     * bytes available.
     */
    public void writeCreateRequest(SyncRequest request) throws SyncParserException {
        int available = availableSize();
        SyncItemData item = request.items[0];

        if (item.source == null || item.source.key == null) {
            throw new SyncParserException(9);
        }
        if (item.sourceParent == null || item.sourceParent.key == null) {
            throw new SyncParserException(10);
        }

        int computed = item.sourceParent.key.length() + 10;
        if (computed > available) {
            throw new SyncParserException(new CodeRange(available, computed, computed));
        }

        writer.writeStartTag(121);
        writer.writeStringTag(8, Integer.toString(request.commandId));
        writeMetadata(request.toDescriptor());
        writeItems(request.items);
        writer.writeEnd();
    }

    public void writeSyncBatch(ExtendedItem item) throws SyncParserException {
        int available = availableSize();
        int computed = 90;

        // Built before the loop because meta.type feeds every estimate, so toDescriptor must
        // return a non-null meta.
        CommandMeta meta = item.toDescriptor();

        // The estimate grows with every item; each one is checked against the space left.
        for (int i=0; i<item.items.length; i++) {
            if (item.items[i].source != null && item.items[i].source.key != null) {
                computed += item.items[i].source.key.length();
            }
            if (item.items[i].target != null && item.items[i].target.key != null) {
                computed += item.items[i].target.key.length();
            }
            if (item.items[i].sourceParent != null && item.items[i].sourceParent.key != null) {
                computed += item.items[i].sourceParent.key.length();
            }
            if (item.items[i].targetParent != null && item.items[i].targetParent.key != null) {
                computed += item.items[i].targetParent.key.length();
            }
            // The label length is added again for each item, not once per batch.
            if (item.label != null) {
                computed += item.label.length();
            }

            // computed carries over between items, including 30 fixed bytes, the type length and
            // earlier raw data: two items with 5-character source keys and 100 raw bytes each, no
            // label and no type, check 90+5+30+100=225 and then 225+5+30+100=360.
            int withMeta = computed + 10 + 10 + 10;
            if (meta.type != null) {
                withMeta += meta.type.length();
            }

            byte rawData[];
            if ((rawData = item.items[i].rawData) != null) {
                computed = rawData.length + withMeta;
            } else {
                computed = withMeta;
            }

            if (computed > available) {
                throw new SyncParserException(new CodeRange(available, computed, withMeta));
            }
        }

        writer.writeStartTag(31);
        writer.writeStringTag(8, Integer.toString(item.commandId));
        // height and width go under tags 25 and 9, which writeCommand uses for the message and
        // command references.
        writer.writeStringTag(25, Integer.toString(item.height));
        writer.writeStringTag(9, Integer.toString(item.width));
        writer.writeStringTag(46, item.label);

        writeMetadata(meta);
        writeItems(item.items);

        writer.writeEnd();
    }

    /**
     * The meta is created only when contentType or target is set, carrying them as type and emi;
     * with neither, writeMetadata gets null and no meta element is written.
     */
    public void writeItemOperation(SyncResponseHeader header) {
        writer.writeStartTag(16);
        writer.writeStringTag(8, Integer.toString(header.cmdId));

        CommandMeta meta = null;
        if (header.contentType != null) {
            meta = new CommandMeta();
            meta.type = header.contentType;
        }
        if (header.target != null) {
            if (meta == null) {
                meta = new CommandMeta();
            }
            meta.emi = header.target;
        }
        writeMetadata(meta);
        writeItems(header.items);

        writer.writeEnd();
    }

    /**
     * Estimates 80 plus the first item's source and target key lengths plus anchorLast plus 10;
     * for example keys of 8 and 12 characters with a 16-character anchor give 126.
     */
    public void writeRequest(SyncRequest request) throws SyncParserException {
        int available = availableSize();
        int computed;

        computed = 80;
        if (request.items[0].source != null && request.items[0].source.key != null) {
            computed += request.items[0].source.key.length();
        }
        if (request.items[0].target != null && request.items[0].target.key != null) {
            // The target key length is added to the base and any source key length counted so far.
            computed += request.items[0].target.key.length();
        }
        if (request.anchorLast != null) {
            computed += request.anchorLast.length();
        }
        computed += 10;

        if (computed > available) {
            throw new SyncParserException(
                    new CodeRange(
                            available, computed, computed));
        }

        writer.writeStartTag(13);
        writer.writeStringTag(8, Integer.toString(request.commandId));
        // softDelete adds the empty tag 36 before the meta.
        if (request.softDelete) {
            writer.writeTag(36);
        }

        writeMetadata(request.toDescriptor());
        writeItems(request.items);

        writer.writeEnd();
    }
}
