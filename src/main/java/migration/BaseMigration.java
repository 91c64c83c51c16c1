/*
 * Base for migrations that decide whether to run by comparing version strings, passing its
 * TextUtils2 to each DvStringUtils comparison.
 */
package migration;

import app.util2.DvStringUtils;
import com.minonia.android.util.Logger;
import text.TextUtils2;

public abstract class BaseMigration implements Migration {

    private static final String TAG = "migrate.BaseMigration";

    protected final TextUtils2 versionProvider;

    protected BaseMigration(TextUtils2 textUtils) {
        this.versionProvider = textUtils;
    }

    public boolean needsMigration(String lastMigratedVersion, String currentVersion, String lastMigratableVersion, Logger dlog) {
        dlog.d(TAG, "needsMigration lastVersion=%s, currentVersion=%s , maxMigratableVersionInt=%s", lastMigratedVersion, currentVersion, lastMigratableVersion);
        // True only when isVersionGreater holds for both currentVersion and lastMigratableVersion
        // against lastMigratedVersion; if the first check fails, the second is skipped.
        return DvStringUtils.isVersionGreater(currentVersion, lastMigratedVersion, dlog, versionProvider) && DvStringUtils.isVersionGreater(lastMigratableVersion, lastMigratedVersion, dlog, versionProvider);
    }
}
