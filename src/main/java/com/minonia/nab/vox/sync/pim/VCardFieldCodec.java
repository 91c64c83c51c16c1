/*
 * Converts between field-indexed contact data and vCard/vCal text in both directions. encode()
 * walks the writer's field ids and turns each value into a property line through formatFieldValue,
 * encodeStringArray and writeField. writeValue picks quoted-printable encoding and folds long
 * values. decodeProperties does the reverse: parseProperty splits one CRLF-terminated property
 * into group, name and parameters, and splitValues or the Base64 codec decode its value. The
 * decoded values then go to the abstract setters. Subclasses supply the field metadata and
 * setters, and must be PimObjectEncoder instances because both directions cast this to that type
 * to reach its writer.
 */
package com.minonia.nab.vox.sync.pim;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.engine.engineclient.SyncException;
import com.minonia.nab.vox.sync.pim.api.FieldFullException;
import com.minonia.nab.vox.sync.pim.api.UnsupportedFieldException;

import app.contacts.vcard.ContactListExporter;
import app.util6.Base64Codec;
import app.config.provider.DateUtils2;
import app.util6.ImageTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class manages the reading and writing for properties in vCard/vCal objects.
 */
public abstract class VCardFieldCodec {

    /**
     * When true, writeField writes type parameters vCard 2.1 style as bare ";HOME;WORK", and
     * parseParameters treats bare parameters as type values.
     */
    protected boolean vCard21;
    /**
     * Field id/name table used for every lookup; when it is null, writeField writes nothing and
     * getFieldName returns null.
     */
    protected BFields fields;
    private QuotedPrintableDecoder qpDecoder;
    protected Logger logger;
    protected String asciiCharset = "US-ASCII";
    /**
     * Output of encode(), reset at the start of each call; writeField and encodeStringArray append
     * property lines to it.
     */
    protected ByteArrayOutputStream buffer;
    /**
     * Charset used to turn values into bytes in writeValue and advertised in the CHARSET
     * parameter; the constructor defaults it to UTF-8.
     */
    protected String charsetName;
    protected byte[] charsetBytes;
    protected boolean sendOnlyJpg;
    /**
     * Numbers the "G<n>." group prefixes that tie a label line to its property; encode() resets it
     * so each object starts at G0.
     */
    protected int groupCounter;

    private byte[] beginBytes;
    private byte[] endBytes;
    
    /**
     * Scratch state for one property, filled by parseProperty and read by decodeProperties:
     * subName is the group before the dot, valueStart is the index just after ':' (or -1 when no
     * value was found), and nextOffset is where the next scan starts.
     */
    protected static class ParseState {
        public String  name;
        public String  subName;
        public String  typeValue;
        public boolean isBase64;
        public boolean isQuotedPrintable;
        public String  charset;
        public int     valueStart;
        public int     nextOffset;
    }

    private static final byte[] TYPE_PARAM           = "TYPE=".getBytes();
    private static final byte[] ENCODING_PARAM       = "ENCODING=".getBytes();
    private static final byte[] CHARSET_PARAM        = "CHARSET=".getBytes();
    private static final byte[] BASE64_VALUE         = "BASE64".getBytes();
    /**
     * Compared as a prefix by matchesAt, so any ENCODING value starting with B, BASE64 included,
     * marks the value as Base64.
     */
    private static final byte[] B_VALUE              = "B".getBytes();
    private static final byte[] QP_VALUE             = "QUOTED-PRINTABLE".getBytes();
    /**
     * Uppercase digits indexed by a nibble to build quoted-printable escapes such as "=3D".
     */
    private static final byte[] HEX_DIGITS           = "0123456789ABCDEF".getBytes();

    

    /**
     * Create the converter.
     */
    public VCardFieldCodec(Logger logger, String begin, String end, Map<String,String> params) {
        this.logger = logger;
        // The begin and end markers are kept as ASCII bytes and written around every encoded
        // object.
        try {
            this.beginBytes = begin.getBytes("US-ASCII");
            this.endBytes = end.getBytes(this.asciiCharset);
        } catch(Exception e) {}
        this.qpDecoder = new QuotedPrintableDecoder();
        this.buffer    = new ByteArrayOutputStream(1024);
        // A missing or empty "Charset" entry falls back to UTF-8, and Boolean.parseBoolean turns a
        // missing "SendOnlyJpg" into false.
        charsetName = params.get("Charset");
        if(charsetName == null || charsetName.length() == 0) {
            charsetName = "UTF-8"; // use the default
        }
        charsetBytes = charsetName.getBytes();
        sendOnlyJpg = Boolean.parseBoolean(params.get("SendOnlyJpg"));
    }

    public abstract BFields  getFields();
    /**
     * Return the name used as a field name for the specified field id.
     */
    protected String getFieldName(int fieldId) {
        if(fields != null) {
            return fields.getFieldName(fieldId);
        } else {
            return null;
        }
    }

    /**
     * Write a field to the output buffer.
     */
    protected void writeField(OutputStream out, 
                              int fieldId, 
                              int indexInArray, 
                              String value, 
                              byte[] binaryValue,
                              String label)
    throws SyncException {

        // Stays null unless a label is given; in that case it holds the "G<n>." prefix shared by
        // the label line and the property line.
        StringBuilder dditionnalGroup = null;
        String fieldName = null;
        if(fields != null) {
            fieldName = fields.getFieldName(fieldId);
        }
        // Fields without a name are silently skipped, so a caller gets no error for an unmapped
        // id.
        if (fieldName == null  ||  fieldName.length() < 1) {
            return;
        }
        try {
            // A label produces its own line first, for example "G0.<label field name>:Work"
            // followed by CRLF, and then the property itself is written as "G0.<field name>...",
            // so a reader can pair them by group.
            if(label != null && label.length() > 0) {
                dditionnalGroup = new StringBuilder();
                dditionnalGroup.append("G").append(groupCounter);
                groupCounter++;
                dditionnalGroup.append(".");

                StringBuilder sb = new StringBuilder();
                sb.setLength(0);
                sb.append(dditionnalGroup.toString()).append(getFieldName(getValueFieldId(fieldId)));
                out.write(sb.toString().getBytes(asciiCharset));
                writeValue(out, label);
                out.write('\r');
                out.write('\n');
            }
            if (dditionnalGroup != null && dditionnalGroup.length() > 0) {
                out.write(dditionnalGroup.toString().getBytes(asciiCharset));
            }
            out.write(fieldName.getBytes(asciiCharset));
            String typeName = getTypeName(fieldId, indexInArray);
            if (typeName != null) {
                out.write(';');
                // For vCard 2.1 text values the comma list becomes bare parameters, so "HOME,WORK"
                // is written ";HOME;WORK". Binary values and other versions get ";TYPE=HOME,WORK".
                if(vCard21 && binaryValue == null) {
                    typeName = typeName.replace(",", ";");
                } else {
                    out.write(TYPE_PARAM);
                }
                out.write(typeName.getBytes(asciiCharset));
            }
            if (binaryValue != null) {
                out.write(';');
                out.write(ENCODING_PARAM);
                out.write(BASE64_VALUE);
                out.write(':');
                // Any image type other than 0 is recompressed to JPEG when only JPEG may be sent.
                // Base64 encoding is applied unless detectImageType returns -1.
                int type = ImageTools.detectImageType(binaryValue);
                if( type!= 0 && sendOnlyJpg) {
                    binaryValue = ImageTools.resizeToJpeg(logger, binaryValue);
                }
                if(type!=-1) {
                    binaryValue = Base64Codec.encode(binaryValue);
                }
                if (binaryValue != null) {
                    out.write(binaryValue);
                }
            } else {
                // Text values go through writeValue, which also writes the ':' and any
                // CHARSET/ENCODING parameters before the value.
                writeValue(out, value);
            }
            out.write('\r');
            out.write('\n');
        } catch (UnsupportedEncodingException e) {
            // Encoding and stream failures are logged and turned into SyncException code 12, the
            // code this class uses for every I/O or charset error.
            logger.e("NabCoreServices", "SYNC", e);
            throw new SyncException(12);
        } catch (IOException e) {
            logger.e("NabCoreServices", "SYNC", e);
            throw new SyncException(12);
        }
    }

    /**
     * Write a value to the output buffer, using Quoted-Printable encoding if necessary.
     */
    private void writeValue(OutputStream out, String value) throws SyncException {
        Logger logger = this.logger;
        String charsetName = this.charsetName;
        byte[] charsetBytes = this.charsetBytes;
        try {

            // Java bytes are signed, so any non-ASCII byte (0x80 and up) is negative and also
            // trips the "< 32" test. Any control or non-ASCII byte therefore switches the value to
            // quoted-printable.
            byte[] valBytes = value.getBytes(charsetName);
            boolean useQP = false;
            int i;

            for (i = 0;  ! useQP  &&  i < valBytes.length;  i++) {
                if (valBytes[i] < 32  ||  valBytes[i] > 127) {
                    useQP = true;
                }
            }
            // Values longer than 76 bytes are also sent as quoted-printable so they can be folded
            // with soft line breaks; a plain value never exceeds one line.
            if (valBytes.length > 76) {
                useQP = true;
            }
            
            // Add the ENCODING=QUOTED-PRINTABLE parameter if one or more characters must be encoded
            if (useQP) {
                out.write(';');
                out.write(CHARSET_PARAM);
                out.write(charsetBytes);
                out.write(';');
                out.write(ENCODING_PARAM);
                out.write(QP_VALUE);
            }
            out.write(':');
            
            // Copy the value, encoding characters if necessary
            int lineLength = 0;
            // lineLength counts only value bytes written since the last fold, not the property
            // name and parameters before the ':'.
            for (i = 0;  i < valBytes.length;  i++) {

                if (useQP) {

                    // Printable ASCII other than '=' is copied as is; '=' must be escaped because
                    // it introduces quoted-printable escapes.
                    if (valBytes[i] != '='  &&  valBytes[i] >= 32  &&  valBytes[i] <= 127) {
                        lineLength = foldLine(out, lineLength, 1);
                        out.write(valBytes[i]);

                    } else if (valBytes[i] != '\r'  &&  valBytes[i] != '\n') {
                        // Each escape takes three characters, reserved in one foldLine call so
                        // "=XX" is never split across a soft break. For example UTF-8 "é" (0xC3
                        // 0xA9) becomes "=C3=A9".
                        lineLength = foldLine(out, lineLength, 3);
                        out.write('=');
                        // Masking with 0x0f after the shift keeps the sign extension of negative
                        // bytes out of the index, so 0xC3 gives HEX_DIGITS[12] and HEX_DIGITS[3],
                        // that is "C3".
                        out.write(HEX_DIGITS[(valBytes[i] >> 4) & 0x0f]);
                        out.write(HEX_DIGITS[valBytes[i] & 0x0f]);

                    } else {
                        // Any CR or LF is written as the six characters "=0D=0A". A CR LF pair is
                        // consumed as one break, so "a\r\nb" yields "a=0D=0Ab" and not two breaks.
                        lineLength = foldLine(out, lineLength, 6);
                        out.write('=');
                        out.write('0');
                        out.write('D');
                        out.write('=');
                        out.write('0');
                        out.write('A');
                        if (valBytes[i] == '\r'  &&  i + 1 < valBytes.length  &&  valBytes[i + 1] == '\n') {
                            i++;
                        }
                    }

                } else {
                    // Plain values are at most 76 bytes here, so this fold check never inserts a
                    // break.
                    lineLength = foldLine(out, lineLength, 1);
                    out.write(valBytes[i]);
                }
            }
            
        } catch (UnsupportedEncodingException e) {
            logger.e(
                        "NabCoreServices",
                        "SYNC ",
                        e
                        );
        throw new SyncException(12);
        } catch (IOException e) {
            logger.e(
                        "NabCoreServices",
                        "SYNC",
                        e
                        );
        throw new SyncException(12);
        }
        
    }

    /**
     * Returns the line length after adding nbChars characters. If they would pass 76 columns, it
     * first writes a soft line break "=" CRLF and restarts counting. For example, length 75 plus
     * an escape of 3 gives 78, so a break is written and 3 is returned.
     */
    private static int foldLine(OutputStream out, int lineLength, int nbChars) throws IOException {

        if (lineLength + nbChars > 76) {
            out.write('=');
            out.write('\r');
            out.write('\n');
            lineLength = 0;
        }

        return lineLength + nbChars;

    }


    /**
     * Parse the parameters (if any) of a vCard property.
     */
    private void parseParameters(byte[] buf, ParseState state, int[] posArray, int nbPos) throws UnsupportedEncodingException {
        // posArray holds the index of each ';' before the value, with the terminating ':' at
        // posArray[nbPos]. Parameter i therefore spans posArray[i]+1 up to posArray[i+1].
        for (int i = 0;  i < nbPos;  i++) {

            if (matchesAt(buf, 1 + posArray[i], ENCODING_PARAM)) {

                // An ENCODING value that is neither Base64 nor quoted-printable leaves both flags
                // false, and the value is then read as plain text.
                if (matchesAt(buf, 1 + posArray[i] + ENCODING_PARAM.length, BASE64_VALUE)  
                ||  matchesAt(buf, 1 + posArray[i] + ENCODING_PARAM.length, B_VALUE)) {

                    // Base64-encoded value
                    state.isBase64 = true;

                } else if (matchesAt(buf, 1 + posArray[i] + ENCODING_PARAM.length, QP_VALUE)) {

                    // QP-encoded value
                    state.isQuotedPrintable = true;
                }

            } else if (matchesAt(buf, 1 + posArray[i], CHARSET_PARAM)) {

                // Charset
                state.charset = new String(buf, posArray[i] + CHARSET_PARAM.length + 1, posArray[i + 1] - posArray[i] - CHARSET_PARAM.length - 1, asciiCharset);

            } else if (matchesAt(buf, 1 + posArray[i], TYPE_PARAM)) {

                // Type value
                state.typeValue = new String(buf, posArray[i] + TYPE_PARAM.length + 1, posArray[i + 1] - posArray[i] - TYPE_PARAM.length - 1, asciiCharset);

            } else if (vCard21) {

                // Not in the TYPE=xxxxx format: the parameter is taken as a type value
                if (state.typeValue == null) {
                    state.typeValue = new String(buf, posArray[i] + 1, posArray[i + 1] - posArray[i] - 1, asciiCharset);
                } else {
                    state.typeValue = state.typeValue + "," + new String(buf, posArray[i] + 1, posArray[i + 1] - posArray[i] - 1, asciiCharset);
                }
            }
        }
    }


    /**
     * Check if a byte array contains the specified sequence at the specified position.
     */
    private boolean matchesAt(byte[] buf, int pos, byte[] str) {
        // Comparison is case-sensitive. If the buffer ends before all of str is compared, the
        // method still returns true.
        int i;

        for (i = 0;  pos < buf.length  &&  i < str.length;  pos++, i++) {
            if (buf[pos] != str[i]) {
                return false;
            }
        }

        return true;
    }


    // ========= Reading methods ========================================================

    /**
     * Read the properties in the specified vCard/vCal object and set their values in the fields.
     *
     * @param replaceProperties whether the existing values of the fields are removed before
     *                          the properties read from the data array are set.
     * @param data the data to scan for properties.
     * @return always 5.
     */
    protected int decodeProperties(boolean replaceProperties, byte[] data) {
        // Keyed by group name; holds the first property seen in a group until its partner arrives
        // or decoding ends.
        Map<String, PendingValues> pendingValues = new HashMap<String, PendingValues>();
        if (replaceProperties) {
            // Removing index 0 repeatedly, once per counted value, empties the field without
            // shifting indices under the loop. Only fields whose first value is set are cleared,
            // and a failed removal is logged without stopping the others.
            PimObjectEncoder pimObjectEncoder = (PimObjectEncoder) this;
            int[] fieldIds = null;
            if (pimObjectEncoder.writer != null) {
                fieldIds = pimObjectEncoder.writer.getFields();
            }
            if (fieldIds != null) {
                for (int i = 0;  i < fieldIds.length;  i++) {
                    if (-1 != fieldIds[i] && hasValue(fieldIds[i], 0)) {
                        int fieldId = fieldIds[i];
                        if (pimObjectEncoder.writer != null) {
                            try {
                                int nbVals = pimObjectEncoder.writer.getCount(fieldId);
                                for (int valIndex = 0;  nbVals > valIndex;  valIndex++) {
                                    try {
                                        // Remove the first remaining value
                                        pimObjectEncoder.writer.removeValue(fieldId, 0);
                                    } catch(Exception e) {
                                        logger.e("NabCoreServices", "SYNC - Exception while removing field : null", e);
                                    }
                                }
                            } catch(Exception e) {
                                logger.e("NabCoreServices", "SYNC - Exception while removing field", e);
                            }
                        }
                    }
                }
            }
        }

        ParseState parseState = new ParseState();
        parseState.nextOffset = 0;

        boolean moreMore = true;
        while (moreMore) {

            moreMore = parseProperty(data, parseState);
            // valueStart of -1 means parseProperty reached the end of data without finding a ':'.
            if (parseState.valueStart == -1) {//last value done
                break;
            }
            
            // An empty value, as in "NOTE:" followed by CRLF, is skipped. Adding 2 steps over the
            // CRLF to the next line.
            if(parseState.valueStart >= parseState.nextOffset) {
                // Empty property: skip it
                if(moreMore) {
                    parseState.nextOffset += 2;
                }
                continue;
            }

            String fieldName = parseState.name;
            int fieldId   = -1;
            if(getFields() != null) {
                fieldId  = fields.getFieldId(fieldName);
            }
            // Unknown names are reported with failId 0. Later skips report 1 for an unmatched
            // subtype, 2 for an unsupported field and 3 for no value.
            if (fieldId == -1) {
                if(moreMore) {
                    parseState.nextOffset += 2;
                }
                // Unknown property
                recordProblem(parseState, fieldId, -1, 0);
                continue;
            }
            int subIndex  = getFieldIndex(parseState.name, parseState.typeValue);
            if (subIndex == -1) {
                // The property has a subtype name (or subtype parameter) that doesn't match with any property field
                if(moreMore) {
                    parseState.nextOffset += 2;
                }

                recordProblem(parseState, fieldId, subIndex, 1);
                continue;
            }
            // This and the later continue statements don't advance nextOffset. The next
            // parseProperty then starts on the CR, treats it as a line without a value and
            // restarts two bytes later.
            if (!hasValue(fieldId, subIndex)) {
                // Field not supported
                recordProblem(parseState, fieldId, subIndex, 2);
                continue;
            }

            String[] values;
            if (!parseState.isBase64) {

                if (parseState.isQuotedPrintable) {
                    // Decode quoted-printable by hand, to split values after decoding
                    byte[] decodedData = qpDecoder.decode(logger, data, parseState.valueStart, parseState.nextOffset);
                    // isMultiValue decides whether the value is split at ';' and unescaped or kept
                    // as one string.
                    values = splitValues(decodedData, 0, decodedData.length, parseState.charset, isMultiValue(fieldId));
                } else {
                    values = splitValues(data, parseState.valueStart, parseState.nextOffset, parseState.charset, isMultiValue(fieldId));
                }
                if (values == null  ||  values.length < 1) {
                    // The property has no value
                    recordProblem(parseState, fieldId, subIndex, 3);
                    continue;
                }
                boolean hasValue = false;
                for (int i = 0;  i < values.length;  i++) {
                    if (values[i] != null  &&  values[i].length() > 0) {
                        hasValue = true;
                        break;
                    }
                }
                // A value made only of empty pieces, such as ";;", is dropped silently without a
                // recordProblem call.
                if (!hasValue) {
                    continue;
                }
                
                // Properties with a group prefix are paired by group name, for example "G0.TEL"
                // with "G0.X-LABEL". The first property of a group waits in pendingValues.
                if (parseState.subName != null  &&  parseState.subName.length() > 0) {
                    PendingValues pv;

                    if (isMergeable(getFields() !=null ? fields.getFieldId(parseState.name) : -1)) {
                        // Mergeable field: if values of the same group are pending, append this value
                        // to them, otherwise keep this value pending.
                        
                        if (pendingValues.containsKey(parseState.subName)) {
                            // The pending values get one extra slot, and this property's first
                            // value goes into the label slot given by getValueIndex, provided the
                            // label field has a value. The merged array is then stored under the
                            // pending field's id and subindex.
                            pv = pendingValues.remove(parseState.subName);
                            String[] mergedValues = new String[pv.values.length + 1];
                            for (int i = 0 ;  i < pv.values.length;  i++) {
                                mergedValues[i] = pv.values[i];
                            }
                            if (hasValue(getValueFieldId(pv.fieldId), 0)) {
                                mergedValues[getValueIndex(pv.fieldId, getValueFieldId(pv.fieldId))] = values[0];
                            }
                            values   = mergedValues;
                            fieldId  = pv.fieldId;
                            subIndex = pv.subIndex;

                        } else {
                            pv = new PendingValues();
                            pv.fieldId = fieldId;
                            pv.subIndex = subIndex;
                            pv.values = values;
                            pendingValues.put(parseState.subName, pv);
                            continue;
                        }

                    } else {
                        pv = new PendingValues();
                        pv.fieldId = fieldId;
                        pv.subIndex = subIndex;
                        pv.values = values;

                        // The roles are swapped here: this property keeps its own field and
                        // subindex, and the first value of the pending property fills its label
                        // slot.
                        if (pendingValues.containsKey(parseState.subName)) {
                            // Non-mergeable field: add the first pending value of the same group to these values.
                            PendingValues prevValues = pendingValues.remove(parseState.subName);
                            String[] mergedValues = new String[values.length + 1];
                            for (int i = 0;  i < values.length;  i++) {
                                mergedValues[i] = values[i];
                            }
                            if (hasValue(getValueFieldId(fieldId), 0)) {
                                mergedValues[getValueIndex(fieldId, getValueFieldId(fieldId))] = prevValues.values[0];
                            }
                            values = mergedValues;

                        } else {
                            pendingValues.put(parseState.subName, pv);
                            continue;
                        }
                    }
                }
                
                try {
                    // Field type codes: 2 int, 3 date, 4 string, 5 string array, 6 text; only type
                    // 5 receives all the split values. Setter failures are logged at debug level
                    // and decoding goes on.
                    switch (getFieldType(fieldId)) {
                        
                        case 2: {
                            setIntField(fieldId, subIndex, values[0]);
                        } break;
                        
                        case 3: {
                            setDateField(fieldId, subIndex, values[0]);
                        } break;
                        
                        case 4: {
                            setStringField(fieldId, subIndex, values[0]);
                        } break;

                        case 5: {
                            setStringArrayField(fieldId, subIndex, values);
                        } break;
                        
                        case 6: {
                            setTextField(fieldId, subIndex, values[0]);
                        } break;
                    }
                } catch (Exception e) {
                    logger.d("NabCoreServices", "SYNC - decode - problem setting value to field " + fieldId + "/" + getFieldName(fieldId), e);
                }
            } else {
                // The Base64 text between valueStart and nextOffset is copied out and decoded. An
                // empty or null result is ignored, and setBinary errors are logged without
                // stopping the loop.
                int size = parseState.nextOffset - parseState.valueStart;
                byte[] tmp = new byte[size];
                System.arraycopy(data, parseState.valueStart, tmp, 0, size);
                byte[] binaryValues = Base64Codec.decode(tmp);
                PimObjectEncoder pimObjectEncoder = (PimObjectEncoder) this;
                if (binaryValues != null  &&  binaryValues.length != 0) {
                    //
                    // Process binary data.
                    //
                    try {
                        pimObjectEncoder.writer.setBinary(fieldId, subIndex, binaryValues, 0, binaryValues.length);
                    } catch (FieldFullException e) {
                        logger.e(
                                "NabCoreServices",
                                "setBinary ",
                                e
                                );
                    } catch (IllegalArgumentException e) {
                        logger.e(
                                "NabCoreServices",
                                "setBinary ",
                                e
                                );
                    } catch (UnsupportedFieldException e) {
                        logger.e(
                                "NabCoreServices",
                                "setBinary ",
                                e
                                );
                    }
                }
            }
            // Steps over the CRLF that ends this property; on the last property there is no
            // following line to reach.
            if(moreMore) {
                parseState.nextOffset += 2;
            }
        }

        // Groups left unpaired are still stored if their field isn't mergeable; a mergeable one
        // left alone is discarded.
        if (!pendingValues.isEmpty()) {
            // Set the values that stayed pending, except for mergeable fields.
            Set<Map.Entry<String, PendingValues>> entries = pendingValues.entrySet();
            for (Map.Entry<String, PendingValues> entry : entries) {
                PendingValues pendingValue = entry.getValue();
                if (isMergeable(pendingValue.fieldId)) {
                    continue;
                }
                try {
                    switch (getFieldType(pendingValue.fieldId)) {
                        
                        case 2: {
                            setIntField(pendingValue.fieldId, pendingValue.subIndex, pendingValue.values[0]);
                        } break;
                        
                        case 3: {
                            setDateField(pendingValue.fieldId, pendingValue.subIndex, pendingValue.values[0]);
                        } break;
                        
                        case 4: {
                            setStringField(pendingValue.fieldId, pendingValue.subIndex, pendingValue.values[0]);
                        } break;
                        
                        case 5: {
                            setStringArrayField(pendingValue.fieldId, pendingValue.subIndex, pendingValue.values);
                        } break;
                        
                        case 6: {
                            setTextField(pendingValue.fieldId, pendingValue.subIndex, pendingValue.values[0]);
                        } break;

                    }
                } catch (Exception e) {
                    logger.d("NabCoreServices", "SYNC - decode - problem setting value to field " + pendingValue.fieldId + "/" + getFieldName(pendingValue.fieldId), e);
                }
            }
        }

        return 5;
    }

    /**
     * One property held back while waiting for the other member of its group; fieldId and subIndex
     * start at -1 until set.
     */
    protected static class PendingValues {
        public int      fieldId  = -1;
        public int      subIndex = -1;
        public String[] values;
    }

    /**
     * Decides which side of a grouped pair keeps its field id when decodeProperties merges the two
     * properties.
     */
    protected abstract boolean isMergeable(int fieldId);

    protected abstract boolean isMultiValue(int fieldId);

    protected abstract void   setStringArrayField(int fieldId, int subIndex, String[] values);

    /**
     * Return the id of an entry in a multivalue array of string which indicates "the label of the field fieldId".
     */
    protected abstract int getValueFieldId(int fieldId);

    /**
     * If the field number 'fieldId' has a "label of the field" in the multivalue array of string, return the index of this specific value
     */
    protected abstract int getValueIndex(int id, int fieldId);
    /**
     * Parse the specified byte array for a property.
     *
     * @param data the byte array to scan.
     * @param state the parse state on input, and the new state after parsing.
     * @return true if a property was found and more data follows, false otherwise.
     */
    protected boolean parseProperty(byte[] data, ParseState state) {
        int lastPos, pos, posIndex;
        int[] posArray;

        // Every output field is reset, so values from the previous property never leak into this
        // one.
        state.name      = null;
        state.subName   = null;
        state.typeValue = null;
        state.isBase64  = false;
        state.isQuotedPrintable = false;
        state.charset   = null;
        state.valueStart = -1;
        
        posIndex = 0;
        // Positions of the ';' separators before the value, plus the final ':'. The array grows by
        // 10 when full, so any number of parameters fits.
        posArray = new int[10];
        pos = state.nextOffset;
        lastPos = -1;
        
        while (lastPos == -1) {
            if (pos >= data.length) {
                lastPos = pos;
            } else if (data[pos] == '\r') {
                // A CR before any ':' means the line has no value. Parsing restarts two bytes
                // later, assuming CRLF, and the separators seen so far are dropped.
                if (state.valueStart == -1) {
                    // Line without a value: restart the property on the next line
                    state.nextOffset = pos + 2;
                    pos = pos + 1;
                    posIndex = 0;
                } else if (pos > 0  &&  data[pos - 1] == '='  &&  state.isQuotedPrintable) {
                    // Jump over the (quoted-printable) line breaks, don't consider this as the end of the property
                } else {
                    lastPos = pos;
                }
            } else if (state.valueStart == -1) {
                // Only the first ':' ends the name and parameters. Once valueStart is set, ':' and
                // ';' inside the value are ordinary bytes.
                if (data[pos] == ':') {
                    state.valueStart = pos + 1;
                    posArray[posIndex] = pos;
                    try {
                        parseParameters(data, state, posArray, posIndex);
                    } catch (UnsupportedEncodingException e) {
                        lastPos += 2;
                        state.nextOffset = lastPos;
                        return parseProperty(data, state);
                    }
                } else if (data[pos] == ';') {
                    posArray[posIndex] = pos;
                    posIndex = posIndex + 1;
                    if (posIndex == posArray.length) {
                        int[] tempArray = new int[posArray.length + 10];
                        for (int i = 0;  i < posIndex;  i++) {
                            tempArray[i] = posArray[i];
                        }
                        posArray = tempArray;
                    }
                }
            }
            pos = pos + 1;
        }
        if (state.valueStart == -1) {
            return false;
        } else {
            try {
                // The name runs from the line start to the first ';' or ':'. A dotted prefix
                // becomes the group, so "G0.TEL;TYPE=HOME:123" gives subName "G0", name "TEL" and
                // typeValue "HOME".
                String tempString  = new String(data, state.nextOffset, posArray[0] - state.nextOffset, asciiCharset);
                DottedNameEnumeration tokens = new DottedNameEnumeration(logger, tempString, ".", true);
                if (tokens.countElements() > 1) {
                    state.subName = tokens.nextToken();
                }
                state.name = tokens.nextToken();
            } catch (UnsupportedEncodingException e) {
                lastPos += 2;
                state.nextOffset = lastPos;
                return parseProperty(data, state);
            }
            // nextOffset is left on the CR ending the value, or on data.length. True is returned
            // only if at least three bytes remain, that is the CRLF plus one more; trailing "\r\n"
            // alone ends the scan.
            if (data.length - lastPos < 3) {
                state.nextOffset = lastPos;
                return false;
            } else {
                state.nextOffset = lastPos;
                return true;
            }
        }
    }  

    protected abstract void recordProblem(ParseState state, int fieldId, int subIndex, int failId);
    
    /**
     * Returns -1 when the type value matches no subfield of the named property, which
     * decodeProperties reports with failId 1.
     */
    protected abstract int getFieldIndex(String name, String typeValue);

    protected abstract void setStringField(int fieldId, int subIndex, String value);

    protected abstract void setTextField(int fieldId, int subIndex, String value);
    
    protected abstract void setDateField(int fieldId, int subIndex, String value);
    
    protected abstract void setIntField(int fieldId, int subIndex, String value);

    /**
     * Escape the ';' and '\' characters of the string with a backslash.
     * 
     * @param str the string to escape.
     * @return the escaped string.
     */
    public String escapeValue(String str) throws SyncException {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Working on UTF-8 bytes is enough because multi-byte sequences never contain the
            // ASCII ';' or '\' bytes. For example "a;b\c" becomes "a\;b\\c".
            byte[] values = str.getBytes("UTF-8");

            for (int pos = 0;  pos < values.length;  pos++) {
                if (values[pos] == ';'  ||  values[pos] == '\\') {
                    output.write('\\');
                    output.write(values[pos]);
                } else {
                    output.write(values[pos]);
                }
            }

            return output.toString("UTF-8");

        } catch (UnsupportedEncodingException e) {
            logger.e(
                        "NabCoreServices",
                        "SYNC ",
                        e
                        );
            throw new SyncException(12);
	    }
    }

    /**
     * Type codes used in this class: 0 skipped on encode, 1 binary, 2 int, 3 date, 4 string, 5
     * string array, 6 long/text.
     */
    protected abstract int getFieldType(int fieldId);
    
    // ========= Writing methods ========================================================

    /**
     * Format the field of the specified type for writing in the vCard/vCal object.
     *
     * @param fieldType the type of the field to format.
     * @param fieldId the id of the field to format.
     * @param indexInArray the index of the value in the field.
     * @return the value as a string (to store for example in a vCard/vCal property).
     */
    protected String     formatFieldValue(int fieldType, int fieldId, int indexInArray)
    throws SyncException {

        String result = null;

        switch(fieldType) {

            case 2:    {
            	// Without a writer the int value defaults to 0, so "0" is returned.
            	PimObjectEncoder pimObjectEncoder = (PimObjectEncoder) this;
            	int value = 0;
            	if(pimObjectEncoder.writer != null) {
            		value = pimObjectEncoder.writer.getInt(fieldId, indexInArray);
            	}
                result = String.valueOf(value);

            } break;

            case 3:    {
            	PimObjectEncoder pimObjectEncoder = (PimObjectEncoder) this;
            	long d=0; 
            	if(pimObjectEncoder.writer != null) {
            		d = pimObjectEncoder.writer.getDate(fieldId, indexInArray);
            		logger.d("NabCoreServices", "SYNC - the field "+fieldId+" returns the date "+d);
            	}
                // Without a writer the date stays 0 and that value is still formatted.
                result = DateUtils2.formatDate(d, true, false, false);

            } break;

            case 4: {
            	PimObjectEncoder pimObjectEncoder = (PimObjectEncoder) this;
            	String s = null;
            	if(pimObjectEncoder.writer != null) {
            		s = pimObjectEncoder.writer.getString(fieldId, indexInArray);
            	}
                result = s;

            } break;

            case 5: {
            	PimObjectEncoder pimObjectEncoder = (PimObjectEncoder) this;
            	String[] strings = null;
            	if(pimObjectEncoder.writer != null) {
            		strings = pimObjectEncoder.writer.getStrings(fieldId, indexInArray);
            	}
                StringBuilder buffer = new StringBuilder(300);
                // The number of array entries to write comes from the contact source's
                // getGroupPosition, not from the array length. Without a contact source it is -1,
                // nothing is appended, and the result stays null.
                int valueCount = pimObjectEncoder.contactSource == null ? -1 : ((ContactListExporter) pimObjectEncoder.contactSource).getGroupPosition(fieldId);
                if (appendValues(strings, valueCount, buffer)) {
                    result = buffer.toString();
                }

            } break;

            case 6:  {
            	PimObjectEncoder pimObjectEncoder = (PimObjectEncoder) this;
            	if(pimObjectEncoder.writer != null) {
            		// Without a writer the result stays null and encode() writes nothing for this
            		// value.
            		result = String.valueOf(pimObjectEncoder.writer.getLong(fieldId, indexInArray));
            	}

            } break;
                
        }

        return result;

    }

    /**
     * Append a set of string values to a String buffer, separated with semicolons
     * @param values the values to append
     * @param valueCount the number of values to append; when more than one, each value is escaped
     * @param res the result string
     * @return true if at least one non-empty value was appended
	 * @throws SyncException 
     */
    private boolean appendValues(String[] values, int valueCount, StringBuilder res) throws SyncException {
        boolean hasValue = false;

        // Append each value one after each other, separated with semicolons
        for (int i = 0;  i < valueCount;  i++) {
            if (i > 0) {
                res.append(";");
            }
            if (values[i] != null  && values[i].length()>0) {
                // A single value is written as is; with several values each one is escaped so its
                // own ';' isn't read back as a separator.
                if (valueCount==1) {
                    res.append(values[i]);
                } else {
                    res.append(escapeValue(values[i]));
                }
                hasValue = true;
            }
        }
        return hasValue;
    }

    public abstract boolean hasValue(int fieldId, int valIndex);
    /**
     * Encode an array of string values, depending on the type of the category (containing the label + the values)
     * Writes to the buffer as a sub-part of a group (in the value of category)
     * @param fieldId  id of the field
     * @return true if a value was written in the buffer
     */
    protected boolean encodeStringArray(int fieldId, int valIndex, int subIndex) throws SyncException {
        boolean encodedStringArray = false;
        
        //If the multiple array does not have a value
        if (hasValue(getValueFieldId(fieldId), 0)) {
        	PimObjectEncoder pimObjectEncoder = (PimObjectEncoder) this;
        	String[] values = null;
        	if(pimObjectEncoder.writer != null) {
        		values = pimObjectEncoder.writer.getStrings(fieldId, valIndex);
        	}
            //The field id of the label of the array
            String alarmTranslation = null;
            int groupsFieldId = getValueFieldId(fieldId);
            int translationFieldIdIndex =getValueIndex(fieldId, groupsFieldId);
            // The label is the entry at the label index of the array, taken only when that index
            // is inside the array.
            if (values != null && values.length > translationFieldIdIndex) {
                alarmTranslation = values[translationFieldIdIndex];
            }
            
            // This local buffer shadows the field; the finished line goes to this.buffer, the
            // encode() output.
            StringBuilder buffer = new StringBuilder(300);
            int valueCount = pimObjectEncoder.contactSource == null ? -1 : ((ContactListExporter) pimObjectEncoder.contactSource).getGroupPosition(fieldId);
            if (appendValues(values, valueCount, buffer)) {
                // Write the value as a standard string value, with the label as a group
                writeField(this.buffer, fieldId, subIndex, buffer.toString(), null, alarmTranslation);
                encodedStringArray = true;

            }
        }        
        return encodedStringArray;
        
    }

    /**
     * Encode the fields of the specified vCard/vCal object to the data array.
     *
     * @return the data array containing the encoded properties.
     */
    protected byte[]   encode() throws SyncException {
        int fieldId;
        int field_size;
        groupCounter = 0;
        PimObjectEncoder pimObjectEncoder = (PimObjectEncoder) this;
        int[] fieldIds;
        fieldIds = null;
        if(pimObjectEncoder.writer != null) {
            fieldIds = pimObjectEncoder.writer.getFields();
        }
        try {
            // The shared buffer is reset first, so leftover bytes from an earlier encode() never
            // appear in the result.
            buffer.reset();
            buffer.write(beginBytes);
        } catch (UnsupportedEncodingException e) {
            logger.e(
                        "NabCoreServices", 
                        "SYNC ", 
                        e
                        );
            throw new SyncException(12);
        } catch (Exception e) {
            logger.e(
                        "NabCoreServices", 
                        "SYNC ", 
                        e
                        );
            throw new SyncException(12);
        }

        int i=0;
        // Each field's values are written in the order given by the writer. An exception other
        // than SyncException abandons the rest of that field and moves on to the next field.
        while (i < fieldIds.length) {
            try {
                fieldId = fieldIds[i];
                // Get the number of properties of this field id
                field_size = 0;
                if(pimObjectEncoder.writer != null) {
                    field_size = pimObjectEncoder.writer.getCount(fieldId);
                }
                int fieldType = getFieldType(fieldIds[i]);
                if (fieldType == 0) {
                    i++;
                    continue;
                }

                // Any exception other than SyncException stops the encoding of this field
                for (int j = 0;  j < field_size;  j++) {

                    int subIndex  = 0;
                    // The subindex selects the type name and the hasValue check, while j selects
                    // the value read from the writer.
                    subIndex = getSubfieldIndex(fieldIds[i], j);
                    if (!hasValue(fieldIds[i], subIndex)) {
                        // The field is not set
                        writeSubfields(fieldIds, buffer, fieldIds[i], subIndex);
                        continue;
                    }

                    // Binary values are written Base64-encoded with no label. The continue sits
                    // inside the try, so a SyncException is logged and the iteration then ends.
                    if (fieldType == 1) {
                        try {
                            fieldId = fieldIds[i];
                            byte[] data = null;
                            if(pimObjectEncoder.writer != null) {
                                data = pimObjectEncoder.writer.getBytes(fieldId, j);
                            }
                            if (data != null  &&  data.length > 0) {
                                writeField(buffer, fieldIds[i], subIndex, null, data, null);
                            }
                            continue;
                        } catch (SyncException e) {
                            logger.e(
                                        "NabCoreServices",
                                        e.getMessage() + ", continue to encode field at position +1",
                                        e
                                        );
                        }

                    } else {
                        if(fieldType == 5) {
                            try {
                                // A string array with a label is written as a grouped pair. On a
                                // SyncException that value is skipped. If nothing is written, the
                                // array goes through formatFieldValue as an ordinary value.
                                if(encodeStringArray(fieldIds[i], j, subIndex)) {
                                    logger.d(
                                                "NabCoreServices",
                                                "encodeStringArray "
                                                );
                                    continue;
                                }
                            } catch (SyncException e) {
                                logger.e(
                                           "NabCoreServices",
                                           e.getMessage() + ", continue to encode field at position +1",
                                           e
                                           );
                                continue;
                            }
                        }
                        try {
                            String value = formatFieldValue(fieldType, fieldIds[i], j);
                            // Null or empty formatted values produce no line, so absent data never
                            // yields an empty property.
                            if (value != null  &&  value.length() > 0) {
                                writeField(buffer, fieldIds[i], subIndex, value, null, null);
                            }
                        } catch (SyncException e) {
                            logger.e(
                                      "NabCoreServices", 
                                      e.getMessage() + ", continue to encode field at position +1", 
                                      e
                                      );
                        }
                    }

                }
            }
            catch (Exception e) {
                logger.e(
                          "NabCoreServices", 
                          e.getMessage() + ", continue to encode other fields", 
                          e
                          );
            }
            i++;
        }

        try {
            buffer.write(endBytes);
            // The end marker closes the object, and the returned array is a copy of the buffer
            // contents.
            return buffer.toByteArray();
            
        } catch (UnsupportedEncodingException e) {
            logger.e(
                    "NabCoreServices", 
                    "SYNC ", 
                    e
                    );
            throw new SyncException(12);
        } catch (IOException e) {
            logger.e(
                    "NabCoreServices", 
                    "SYNC ", 
                    e
                    );
            throw new SyncException(12);
        }
    }

    protected abstract String getTypeName(int fieldId, int indexInArray);

    protected abstract void writeSubfields(int[] fieldIds, OutputStream out, int fieldId, int subIndex) throws SyncException;

    protected abstract int getSubfieldIndex(int fieldId, int valIndex);
    
    /**
     * Split a byte array into values separated by ';', a backslash escaping a following ';' or '\'.
     *
     * @param data the byte array to process
     * @param pos the position to start at
     * @param limitPos the position to stop at
     * @param charsetName the name of the charset to use to convert the bytes to strings
     * @param keepEmptyStrings whether the data is split at ';' and escaped characters are unescaped
     * @return an array of strings with the split strings in the order in which they appear, or null if none.
     */
    protected String[]   splitValues(byte[] data, int pos, int limitPos, String charsetName, boolean keepEmptyStrings) {
        ArrayList<String> strings;
        ByteArrayOutputStream buffer;
        int startPos = pos;
        
        strings = new ArrayList<String>();
        buffer  = new ByteArrayOutputStream(1024);
        // Without a CHARSET parameter the bytes are decoded as US-ASCII.
        if (charsetName == null) {
            charsetName = asciiCharset;
        }

        while (pos < limitPos) {

            if (data[pos] == '\\') {

                // Only "\;" and "\\" are unescaped, and only in splitting mode. The length check
                // keeps a final backslash from reading past limitPos, and any other backslash is
                // kept as is.
                if (keepEmptyStrings  &&  limitPos - pos >= 2  
                &&  (data[pos + 1] == ';'  ||  data[pos + 1] == '\\')) {
                    // Do not interpret this backslash, append the next character
                    pos = pos + 1;
                }
                buffer.write(data[pos]);

            } else if (keepEmptyStrings  &&  data[pos] == ';') {

                // A failed charset conversion is logged and stored as an empty string, so the
                // positions of later values don't shift.
                try {
                    strings.add(new String(buffer.toByteArray(), charsetName));
                } catch (UnsupportedEncodingException e) {
                    logger.e(
                                "NabCoreServices", 
                                "SYNC", 
                                e
                                );
                    strings.add("");
                }
                buffer.reset();

            } else {
                buffer.write(data[pos]);
            }

            pos = pos + 1;
        }

        // The last piece is added whenever the range is not empty, so "a;b;" gives ["a","b",""]
        // and "a\;b;c" gives ["a;b","c"]. With splitting off, "a;b" stays one string, "a;b".
        if (limitPos > startPos) {
            try {
                strings.add(new String(buffer.toByteArray(), charsetName));
            } catch (UnsupportedEncodingException e) {
                logger.e(
                            "NabCoreServices", 
                            "SYNC", 
                            e
                            );
                strings.add("");
            }
        }

        String[] vals = null;
        // An empty range gives no strings, so null is returned; decodeProperties reports that as a
        // property without a value.
        if (strings.size() > 0) {
            vals = new String[strings.size()];
            strings.toArray(vals);
        }
        return vals;
    }
}
