/*
 * Encodes and decodes vCard-style contact fields against a FieldValueStore by overriding the
 * per-type setters and value formatting of VCardFieldCodec. Incoming property text reaches
 * setStringField, setStringArrayField, setTextField, setDateField or setIntField, which convert it
 * and write it into the public writer. Outgoing values come back through formatFieldValue. Field
 * layout comes from a BFields built lazily by getFields, and from the ContactSource, which is cast
 * to ContactListExporter for group sizes, positions and support checks. The CLASS property is
 * handled apart in both directions, mapping between its text names and the three configured
 * integer codes.
 */
package com.minonia.nab.vox.sync.pim;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.engine.engineclient.SyncException;
import com.minonia.nab.vox.sync.engine.engineclient.SyncMarker;
import com.minonia.nab.vox.sync.pim.api.FieldFullException;
import com.minonia.nab.vox.sync.pim.api.UnsupportedFieldException;

import app.contacts.vcard.ContactListExporter;
import app.config.provider.DateUtils2;
import platform.PlatformHelper;
import app.contacts.ContactSource;
import fields.FieldValueStore;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class PimObjectEncoder extends VCardFieldCodec
{
    /**
     * Field id of the CLASS property; setIntField and formatFieldValue treat it apart from every
     * other integer field.
     */
    protected int classFieldId;
    /**
     * Store that receives decoded values; the setters use it without a null check, so it must be
     * assigned before any of them runs.
     */
    public FieldValueStore writer;
    /**
     * Store codes for PRIVATE, PUBLIC and CONFIDENTIAL, used both when parsing CLASS text and when
     * formatting it back; checks run in that order, so the first equal code wins.
     */
    protected int privateValue;
    protected int publicValue;
    protected int confidentialValue;
    /**
     * When non-null, recordProblem appends one marker to this list for each reported parse
     * problem.
     */
    protected List<SyncMarker> entries;
    protected ContactSource contactSource;

    public PimObjectEncoder(Logger logger, ContactSource contactSource, String callLogFieldMappingFile, String vcardVersion, int classFieldId,
                            int privateValue,
                            int publicValue, int confidentialValue, Map<String, String> cdParameters) {
        super(logger, callLogFieldMappingFile, vcardVersion, cdParameters);
        this.contactSource = contactSource;
        this.classFieldId = classFieldId;
        this.privateValue = privateValue;
        this.publicValue = publicValue;
        this.confidentialValue = confidentialValue;
    }

    /**
     * @see VCardFieldCodec#setStringField(int, int, String)
     */
    @Override
    protected void setStringField(int fieldId, int field, String value) {
        // If the field already holds its maximum number of values, the value overwrites index 0
        // instead; an error is logged in that case whether or not the overwrite succeeds.
        try {
            writer.setString(fieldId, field, value);
        } catch (FieldFullException e1) {
            try {
                writer.setStringAt(fieldId, 0, field, value);
            } catch (Exception e) {
                logger.error("NabCoreServices", "SYNC - encoder.pim.BPimObjectEncoder.java.setString --> setString() failed with Excn: ", e1);
            }
            logger.error("NabCoreServices", "SYNC - Max nb of values reached for field " + fieldId + " attributes " + field, e1);

        }
    }

    @Override
    protected void setStringArrayField(int fieldId, int field, String[] values) {
        // Nothing is written when the array is null or every entry is null or empty, which also
        // guarantees values is non-null below.
        boolean nonNullValues = false;
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null && values[i].length() > 0) {
                    nonNullValues = true;
                    break;
                }
            }
        }
        if (!nonNullValues)
            return;
        // max starts as the group size the exporter reports for this field; for example max 3 with
        // four values becomes 4 when the group's value field is supported, so the fourth value is
        // kept.
        int max = ((ContactListExporter) this.writer.getContactSource()).getGroupPosition(fieldId);
        if (values.length > max) {
            final ContactSource contactSource = this.writer.getContactSource();
            // one extra value is allowed when the grouping field is supported
            final int valueFieldId = contactSource == null ? -1
                    : ((ContactListExporter) contactSource).getGroupFieldId(fieldId, getFields());
            if (hasValue(valueFieldId, 0)) {
                max++;
            }
        }
        if (max > 0) {
            // Copies exactly max slots: extra input values are dropped, empty strings become null,
            // and a shorter input is padded with nulls, so ["a", ""] with max 3 gives [a, null,
            // null].
            String[] tmpValues = new String[max];
            for (int i = 0; i < max; i++) {
                if (i < values.length && values[i] != null && values[i].length() > 0) {
                    tmpValues[i] = values[i];

                } else tmpValues[i] = null;
            }
            try {
                writer.setStringArray(fieldId, field, tmpValues);
            } catch (FieldFullException e1) {
                logger.error("NabCoreServices", "SYNC - Max nb of values reached for field " + fieldId + " attributes " + field, e1);
            }
        }
    }

    @Override
    protected String formatFieldValue(int fieldId, int field, int index) throws SyncException {
        String value = null;
        // In case of a CLASS PROPERTY, translate the properties to vcard values
        if (fieldId == classFieldId) {
            if (writer != null) {
                int intVal = -1;
                intVal = writer.getInt(classFieldId, index);
                if (intVal == privateValue) {
                    value = "PRIVATE";
                } else if (intVal == publicValue) {
                    value = "PUBLIC";
                } else if (intVal == confidentialValue) {
                    value = "CONFIDENTIAL";
                }
            }
        } else {
            value = super.formatFieldValue(fieldId, field, index);
        }
        return value;
    }

    @Override
    public int getFieldType(int fieldId) {
        // Throws NullPointerException when the encoder was built without a contact source.
        Objects.requireNonNull((ContactListExporter) contactSource);
        // storage type of the field in the contact source
        int sourceType;
        // Maps the field id to a source storage type, then maps that to the codec type; for
        // example 101 gives storage 2 and type 3, 110 gives 0 and 1, and any unlisted id gives 4
        // and 4.
        switch (fieldId) {
            case 100:
            case 103:
            case 106:
            case 109:
            case 114:
            case 125:
            case 126:
            case 1100:
                sourceType = 5;
                break;
            case 101:
            case 118:
                sourceType = 2;
                break;
            case 1315:
                sourceType = 1;
                break;
            case 110:
                sourceType = 0;
                break;
            default:
                sourceType = 4;
                break;
        }
        // mapped to the codec's field type
        int type;
        switch (sourceType) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 6;
                break;
            case 2:
                type = 3;
                break;
            case 3:
                type = 2;
                break;
            case 4:
                type = 4;
                break;
            case 5:
                type = 5;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    @Override
    public BFields getFields() {
        // Built once and cached in the inherited fields member, so later calls, including the
        // ContactListExporter lookups, share one configured instance.
        if (fields == null) {
            fields = new BFields(logger, contactSource, this.vCard21);
            fields.setObjectId("contactinfos");
            PlatformHelper.getInstance(logger).configureFields(contactSource, fields, 5);
        }
        return fields;
    }

    /**
     * @see VCardFieldCodec#getValueFieldId(int)
     */
    @Override
    public int getValueFieldId(int field) {
        // Without a contact source no group value field can be looked up, and -1 is returned.
        if (contactSource == null)
            return -1;
        final BFields fields = getFields();
        return ((ContactListExporter) contactSource).getGroupFieldId(field, fields);
    }

    @Override
    protected int getValueIndex(int fieldId, int property) {
        // As in getValueIndex's sibling lookups, -1 signals that no position is known.
        if (contactSource == null)
            return -1;
        final BFields fields = getFields();
        return ((ContactListExporter) contactSource).getFieldPosition(fieldId, property, fields);
    }

    @Override
    protected boolean isMergeable(int fieldId) {
        final ContactSource contactSource = this.contactSource;
        if (contactSource == null)
            return false;
        final boolean b;
        // Only field 1400 is mergeable, and only when a contact source exists.
        switch (fieldId) {
            case (1400):
                b = true;
                break;
            default:
                b = false;
                break;
        }
        return b;
    }

    @Override
    public boolean hasValue(int fieldId, int property) {
        // Returns false until getFields has created the field table.
        if (fields == null) {
            return false;
        } else {
            return fields.isSupported(fieldId, property);
        }
    }

    @Override
    protected void recordProblem(ParseState parseState, int errorCode, int lineNr, int colNr) {
        // BEGIN, VERSION and END lines add no marker; a problem on any other property adds one.
        if (entries != null && !"END".equals(parseState.name)) {
            if (!"BEGIN".equals(parseState.name) && !"VERSION".equals(parseState.name)) {
                SyncMarker marker = new SyncMarker();
                entries.add(marker);
            }
        }
    }

    @Override
    protected void setTextField(int fieldId, int field, String value) {
        // Null or empty text writes nothing; Boolean.parseBoolean yields true only for "true" in
        // any letter case, so "yes" or "1" store false.
        if (value != null && value.length() != 0) {
            if (((ContactListExporter) contactSource).isFieldSupported(fieldId)) {
                try {
                    writer.setBoolean(fieldId, field, Boolean.parseBoolean(value));
                } catch (FieldFullException e1) {
                    // On a full field the value overwrites index 0, as in setStringField.
                    try {
                        writer.setBooleanAt(fieldId, 0, field, Boolean.parseBoolean(value));
                    } catch (Exception e) {
                        logger.error("NabCoreServices", "SYNC - encoder.pim.BPimObjectEncoder.java.setString --> setBoolean() failed with Excn: ", e1);
                    }
                    logger.error("NabCoreServices", "SYNC - encoder.pim.BPimObjectEncoder.java ", e1);
                    logger.debug("NabCoreServices", "SYNC - Max nb of values reached for field " + fieldId + " attributes " + field);
                }

            } else {
                logger.warn("NabCoreServices", "setBoolean: unsupported field " + fieldId);
            }
        }
    }

    @Override
    protected void setDateField(int fieldId, int field, String value) {
        if (value != null && value.length() != 0) {
            Date parsedDate = null;
            if (fieldId == 101 || fieldId == 118) {

                parsedDate = DateUtils2.parseDate(value, false, false);
            } else {
                parsedDate = DateUtils2.parseDate(value, false, false);
            }
            long time = parsedDate.getTime();
            // Store rejections of the timestamp are logged rather than rethrown.
            try {
                writer.setDate(fieldId, field, time);
                logger.debug("NabCoreServices", "SYNC - date of field " + fieldId + "/" + (fields != null ? fields.getFieldName(fieldId) : null)
                        + " set to " + time);
            } catch (FieldFullException e1) {
                logger.error("NabCoreServices", "", e1);
            } catch (IllegalArgumentException e2) {
                logger.error("NabCoreServices", "", e2);
            } catch (UnsupportedFieldException e3) {
                logger.error("NabCoreServices", "", e3);
            }
        }
    }

    @Override
    protected void setIntField(int fieldId, int field, String value) {
        if (fieldId == classFieldId) {
            int intVal;
            if (value != null && value.length() != 0) {
                try {
                    // The name is matched after trimming and ignoring case, so " private " stores
                    // privateValue; any other text is only logged at debug level.
                    if ("PRIVATE".equalsIgnoreCase(value.trim())) {
                        intVal = this.privateValue;
                        writer.setInt(classFieldId, field, intVal);
                    } else if ("PUBLIC".equalsIgnoreCase(value.trim())) {
                        intVal = this.publicValue;
                        writer.setInt(classFieldId, field, intVal);
                    } else if ("CONFIDENTIAL".equalsIgnoreCase(value.trim())) {
                        intVal = this.confidentialValue;
                        writer.setInt(classFieldId, field, intVal);
                    } else {
                        logger.debug("NabCoreServices", "SYNC - The value " + value + " is not a valid value for the CLASS field");
                    }
                } catch (FieldFullException e1) {
                    logger.error("NabCoreServices", "SYNC - Max nb of values reached for field " + classFieldId + " attributes " + field, e1);
                }
            }
        } else {
            int intVal;
            if (value != null && value.length() != 0) {
                // Non-numeric input is logged and nothing is written.
                try {
                    // parseInt does not trim, so " 42" fails while "42" or "-7" are stored.
                    intVal = Integer.parseInt(value);
                    writer.setInt(fieldId, field, intVal);
                } catch (FieldFullException e1) {
                    logger.error("NabCoreServices", "", e1);
                } catch (NumberFormatException e2) {
                    logger.error("NabCoreServices", "", e2);
                }
            }
        }
    }
}
