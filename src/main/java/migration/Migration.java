/*
 * One migration step, given last-migrated and current version strings.
 */
package migration;

import com.minonia.android.migrate.MigrationException;

public interface Migration {

    void migrate(String lastMigratedVersion, String currentVersion) throws MigrationException;

}
