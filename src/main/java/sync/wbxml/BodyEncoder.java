/*
 * Encodes a device-information record into its own standalone WBXML document, separate from the
 * message that embeds it. encode writes a fixed version string, the device's identity strings and
 * capability flags, then one element per data store with its content formats, content
 * capabilities, sync types and filter settings. SyncEncoder creates a BodyEncoder for each such
 * record, calls encode, and takes the bytes from writer to embed them as opaque data.
 */
package sync.wbxml;

import com.minonia.android.util.Logger;

public class BodyEncoder {

    /**
     * Holds the encoded document; callers read it with takeBytes after encode.
     */
    protected WbxmlWriter2 writer;
    protected Logger context;

    public BodyEncoder(Logger c) {
        context = c;
        // The writer is created with 500 as its size argument, the same parameter SyncEncoder
        // fills with its buffer limit.
        writer = new WbxmlWriter2(c, 500);
    }

    /**
     * Writes a content-format record as an element in the writer's current code page, holding
     * content type and version; a null record writes nothing.
     */
    private void writeRecord(int tag, NamedRef record) {
        if (record != null) {
            writer.writeOpenTag(writer.codePage, true, tag);
            writer.writeStringTag(66, record.contentType);
            writer.writeStringTag(96, record.version);
            writer.writeEnd();
        }
    }

    public void encode(DevInfoElement item) {
        NamedRef ref;

        // Starts a fresh document with the checksum flag off, then opens the root element that the
        // final writeEnd closes.
        writer.writeDocumentStart(2, 4611, false);
        writer.writeStartTag(70);
        writer.writeStringTag(97, "1.2");
        writer.writeStringTag(77, item.manufacturer);
        writer.writeStringTag(81, item.model);
        writer.writeStringTag(82, item.oem);
        writer.writeStringTag(75, item.firmwareVersion);
        writer.writeStringTag(90, item.softwareVersion);
        writer.writeStringTag(76, item.hardwareVersion);
        writer.writeStringTag(69, item.deviceId);
        writer.writeStringTag(71, item.deviceType);

        // Each capability flag is an empty tag written only when true.
        if (item.utc) {
            writer.writeTag(103);
        }

        if (item.supportNumberOfChanges) {
            writer.writeTag(105);
        }

        if (item.supportLargeObjects) {
            writer.writeTag(104);
        }

        // A null dataStores array writes no stores; each entry itself must be non-null because its
        // fields are read directly.
        if (item.dataStores != null) {
            for (int i=0; i<item.dataStores.length; i++) {
                SyncRequest2 request = item.dataStores[i];
                writer.writeStartTag(67);
                writer.writeStringTag(89, request.sourceRef);

                // displayName is omitted when null or empty, and maxGuidSize when zero or
                // negative.
                if (request.displayName != null && request.displayName.length()>0) {
                    writer.writeStringTag(72, request.displayName);
                }

                if (request.maxGuidSize>0) {
                    writer.writeStringTag(78, Integer.toString(request.maxGuidSize));
                }

                // The preferred receive format comes first, then every other receive format, then
                // the same pair for transmit; null entries inside rx and tx are skipped by
                // writeRecord.
                writeRecord(86, request.rxPref);

                if (request.rx != null) {
                    for (int j=0; j<request.rx.length; j++) {
                        writeRecord(85, request.rx[j]);
                    }
                }

                writeRecord(94, request.txPref);

                if (request.tx != null) {
                    for (int j=0; j<request.tx.length; j++) {
                        writeRecord(93, request.tx[j]);
                    }
                }

                if (request.contentCaps != null) {
                    for (int j=0; j<request.contentCaps.length; j++) {
                        ItemChange change = request.contentCaps[j];
                        writer.writeStartTag(65);
                        writer.writeStringTag(66, change.contentType);
                        writer.writeStringTag(96, change.version);
                        if (change.fieldLevel) {
                            writer.writeTag(117);
                        }
                        if (change.noTruncate) {
                            writer.writeTag(264);
                        }
                        if (change.ignoreErrors) {
                            writer.writeTag(241);
                        }
                        if (change.properties != null) {
                            // Properties are written into this same writer through WbxmlWriter's
                            // static block writer, inside the capability element.
                            WbxmlWriter.writeBlocks(writer, change.properties);
                        }
                        writer.writeEnd();
                    }
                }

                if (request.hierarchicalSync) {
                    writer.writeTag(118);
                }

                // The sync-types wrapper is written only for a non-empty array, and each type goes
                // out as a decimal string.
                if (request.syncTypes != null && request.syncTypes.length>0) {
                    writer.writeStartTag(91);
                    for (int j=0; j<request.syncTypes.length; j++) {
                        writer.writeStringTag(92, Integer.toString(request.syncTypes[j]));
                    }
                    writer.writeEnd();
                }

                if ((ref = request.filterRx) != null) {
                    writeRecord(114, ref);
                }

                FilterSpec filter;
                // Filter capabilities list every keyword and then every property name, each as its
                // own string tag.
                if ((filter = request.filterCaps) != null) {
                    writer.writeStartTag(115);
                    writer.writeStringTag(66, filter.contentType);
                    writer.writeStringTag(96, filter.version);
                    if (filter.keywords != null) {
                        for (int j=0; j<filter.keywords.length; j++) {
                            writer.writeStringTag(116, filter.keywords[j]);
                        }
                    }
                    if (filter.propNames != null) {
                        for (int j=0; j<filter.propNames.length; j++) {
                            writer.writeStringTag(84, filter.propNames[j]);
                        }
                    }
                    writer.writeEnd();
                }

                // Closes the data store element opened at the top of the loop.
                writer.writeEnd();
            }
        }

        writer.writeEnd();
    }

}
