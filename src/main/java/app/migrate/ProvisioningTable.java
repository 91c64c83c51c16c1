/*
 * Holds the content URI and the provisioning value that MigrateSettings writes, and supplies the
 * fixed column names it uses to query, update and insert rows in that table.
 */
package app.migrate;

import android.net.Uri;

public class ProvisioningTable {

    private final Uri uri;
    private final Object value;

    public ProvisioningTable(Uri uri, String id, String state, String dirty, String name, String type, Object value, String valueColumn) {
        this.uri = uri;
        this.value = value;
    }

    public Uri getUri() {
        return uri;
    }

    public Object getValue() {
        return value;
    }

    public String getIdColumn() {
        return "_id";
    }

    /**
     * MigrateSettings uses this as the name stored in the provisioning row, not as a column in its
     * projection.
     */
    public String getStateColumn() {
        return "app.state";
    }

    public String getDirtyColumn() {
        return "dirty";
    }

    public String getNameColumn() {
        return "name";
    }

    public String getTypeColumn() {
        return "type";
    }

    public String getValueColumn() {
        return "value";
    }
}
