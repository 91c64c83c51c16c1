package app.migrate;

/**
 * A simple bundle which represents all the information needed for the migration
 * of settings.
 */
public class SettingsBundle {

    private final String[] databaseNames;
    private final PreferencesInfo preferencesInfo;
    private final ProvisioningTable table;

    public SettingsBundle(String[] databaseNames, PreferencesInfo preferencesInfo, ProvisioningTable table) {
        this.databaseNames = databaseNames;
        this.preferencesInfo = preferencesInfo;
        this.table = table;
    }

    public PreferencesInfo getPreferences() {
        return preferencesInfo;
    }

    public ProvisioningTable getTable() {
        return table;
    }

    /**
     * The array itself is returned, so changes by a caller show through this bundle.
     */
    public String[] getDatabaseNames() {
        return databaseNames;
    }


}
