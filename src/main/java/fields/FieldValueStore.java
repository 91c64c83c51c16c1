package fields;

import app.contacts.ContactSource;

/**
 * A contact record as the vCard codec reads and writes it: each field id holds an ordered list of
 * values, each value with its attribute bits (home, work, ...). The setters add a value to a field
 * (setXAt replaces the value at an index); a full field throws FieldFullException and a field the
 * source does not support UnsupportedFieldException (both unchecked, in com.minonia.nab.vox.sync.pim.api).
 */
public interface FieldValueStore {

    /** The contact source the record belongs to. */
    ContactSource getContactSource();

    /** The ids of the fields that hold at least one value. */
    int[] getFields();

    /** How many values the field holds. */
    int getCount(int field);

    /** The attribute bits of the field's value at the index. */
    int getAttributeId(int field, int index);

    int getInt(int field, int index);

    long getLong(int field, int index);

    /** A date value, in milliseconds. */
    long getDate(int field, int index);

    String getString(int field, int index);

    /** The components of a string-array value (e.g. an address), as one value at the index. */
    String[] getStrings(int field, int index);

    String[] getStringArray(int field, int index);

    byte[] getBytes(int field, int index);

    void setInt(int field, int attributes, int value);

    void setString(int field, int attributes, String value);

    void setStringAt(int field, int index, int attributes, String value);

    void setStringArray(int field, int attributes, String[] value);

    void setBoolean(int field, int attributes, boolean value);

    void setBooleanAt(int field, int index, int attributes, boolean value);

    void setDate(int field, int attributes, long value);

    void setBinary(int field, int attributes, byte[] value, int offset, int length);

    void removeValue(int field, int index);
}
