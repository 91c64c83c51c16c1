package sync.wbxml;

import com.minonia.android.util.Logger;

/**
 * Encodes a DevInfoElement into its own WBXML document, which callers take as bytes and embed as
 * opaque data in a sync message.
 */
public class BodyEncoder {

    protected WbxmlWriter2 writer;
    protected Logger context;

    public BodyEncoder(Logger c) {
        context = c;
        // The writer is created with 500 as its size argument; each encoder owns one writer and so
        // produces one document.
        writer = new WbxmlWriter2(c, 500);
    }

    /**
     * A null record writes nothing at all, so the element is simply absent rather than empty.
     */
    private void writeRecord(int tag, NamedRef record) {
        if (record != null) {
            // Opens the tag in whatever code page the writer is currently on instead of switching
            // pages.
            writer.writeOpenTag(writer.codePage, true, tag);
            writer.writeStringTag(66, record.name);
            writer.writeStringTag(96, record.value);
            writer.writeEnd();
        }
    }

    /**
     * Element order follows the statement order here; moving a step changes the encoded document
     * even when the values are the same.
     */
    public void encode(DevInfoElement item) {
        NamedRef ref;

        // Starts a separate document so the result can stand alone when it is embedded inside
        // another message.
        writer.writeDocumentStart(2, 4611, false);
        writer.writeStartTag(70);
        writer.writeStringTag(97, "1.2");
        writer.writeStringTag(77, item.deviceId);
        writer.writeStringTag(81, item.deviceType);
        writer.writeStringTag(82, item.model);
        writer.writeStringTag(75, item.language);
        writer.writeStringTag(90, item.osVersion);
        writer.writeStringTag(76, item.osName);
        writer.writeStringTag(69, item.userAgent);
        writer.writeStringTag(71, item.manufacturer);

        if (item.hasSearch) {
            writer.writeTag(103);
        }

        if (item.hasSync) {
            writer.writeTag(105);
        }

        if (item.hasNotes) {
            writer.writeTag(104);
        }

        // A null request array still yields a valid document with only the device fields.
        if (item.requests != null) {
            for (int i=0; i<item.requests.length; i++) {
                SyncRequest2 request = item.requests[i];
                writer.writeStartTag(67);
                writer.writeStringTag(89, request.title);

                // Null and empty descriptions are both omitted.
                if (request.description != null && request.description.length()>0) {
                    writer.writeStringTag(72, request.description);
                }

                // A maxCount of zero or less is left out rather than written as a number.
                if (request.maxCount>0) {
                    writer.writeStringTag(78, Integer.toString(request.maxCount));
                }

                writeRecord(86, request.primaryRef);

                if (request.refs != null) {
                    for (int j=0; j<request.refs.length; j++) {
                        writeRecord(85, request.refs[j]);
                    }
                }

                writeRecord(94, request.secondaryRef);

                if (request.secondaryRefs != null) {
                    for (int j=0; j<request.secondaryRefs.length; j++) {
                        writeRecord(93, request.secondaryRefs[j]);
                    }
                }

                if (request.changes != null) {
                    for (int j=0; j<request.changes.length; j++) {
                        ItemChange change = request.changes[j];
                        writer.writeStartTag(65);
                        writer.writeStringTag(66, change.name);
                        writer.writeStringTag(96, change.value);
                        if (change.required) {
                            writer.writeTag(117);
                        }
                        if (change.hidden) {
                            writer.writeTag(264);
                        }
                        if (change.enabled) {
                            writer.writeTag(241);
                        }
                        // Child blocks are written through WbxmlWriter's static helper into this
                        // same writer, so they nest inside the open change element.
                        if (change.children != null) {
                            WbxmlWriter.writeBlocks(writer, change.children);
                        }
                        writer.writeEnd();
                    }
                }

                if (request.flagged) {
                    writer.writeTag(118);
                }

                // An empty ids array writes no wrapper, so a list element never appears without
                // entries.
                if (request.ids != null && request.ids.length>0) {
                    writer.writeStartTag(91);
                    for (int j=0; j<request.ids.length; j++) {
                        writer.writeStringTag(92, Integer.toString(request.ids[j]));
                    }
                    writer.writeEnd();
                }

                if ((ref = request.ref) != null) {
                    writeRecord(114, ref);
                }

                FilterSpec filter;
                if ((filter = request.filter) != null) {
                    writer.writeStartTag(115);
                    writer.writeStringTag(66, filter.name);
                    writer.writeStringTag(96, filter.value);
                    if (filter.includes != null) {
                        for (int j=0; j<filter.includes.length; j++) {
                            writer.writeStringTag(116, filter.includes[j]);
                        }
                    }
                    if (filter.excludes != null) {
                        for (int j=0; j<filter.excludes.length; j++) {
                            writer.writeStringTag(84, filter.excludes[j]);
                        }
                    }
                    writer.writeEnd();
                }

                writer.writeEnd();
            }
        }

        // Closes the element opened by writeStartTag(70); every start must be matched by an end.
        writer.writeEnd();
    }

}
