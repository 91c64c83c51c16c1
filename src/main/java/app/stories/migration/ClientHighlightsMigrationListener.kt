/*
 * Migration step that ignores both version codes and always asks the highlights migrator to
 * migrate local highlights if needed.
 */
package app.stories.migration

import com.minonia.android.features.stories.highlightsmanager.ClientHighlightsMigrator
import migration.Migration

class ClientHighlightsMigrationListener(private val clientHighlightsMigrator: ClientHighlightsMigrator) : Migration {

    override fun migrate(oldVersionCode: String, newVersionCode: String) {
        clientHighlightsMigrator.migrateLocalHighlightsIfNeeded()
    }
}
