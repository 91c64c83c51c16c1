package com.minonia.mobilecomponents.android.messageminder;

/**
 * How one column of a message provider is backed up: the provider's column name and type, the
 * lowest SDK level that has the column, and the short key the backup stores its value under.
 */
public class AttributeDescription {

    /** The type a column is read and written as. */
    public enum DBType {
        STRING,
        INT,
        LONG
    }

    public final String columnName;
    public final DBType dbType;
    public final int minSdkVersion;
    /** The attribute name of the backed-up value. */
    public final String attributeName;
    /** The same short name, as the stores key their attribute maps. */
    public final String key;

    public AttributeDescription(String columnName, DBType dbType, int minSdkVersion, String attributeName) {
        this.columnName = columnName;
        this.dbType = dbType;
        this.minSdkVersion = minSdkVersion;
        this.attributeName = attributeName;
        this.key = attributeName;
    }
}
