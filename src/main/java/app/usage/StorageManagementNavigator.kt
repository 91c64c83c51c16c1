/*
 * Opens the storage management screen as an app feature whose availability depends on a feature
 * flag check.
 */
package app.usage

import android.app.Activity
import android.content.Context
import android.content.Intent
import feature.AppFeature
import app.network4.IntentFactory
import com.minonia.android.features.storage.view.StorageManagementActivity

class StorageManagementNavigator(
    private val storageInfoUpdateController: StorageMeterFeature,
    private val intentFactory: IntentFactory) : AppFeature {
    /**
     * The feature counts as enabled only while the meter feature allows storage management, even
     * though isSupported always reports true.
     */
    override fun isEnabled(): Boolean {
        return storageInfoUpdateController.isStorageManagementAllowed()
    }

    override fun isSupported(): Boolean = true

    override fun launch(activity: Activity?, activityRequestCode: Int) {
        // A null activity makes launch a no-op, because there is nothing to start the screen from.
        if (activity == null) return

        val intent = createIntent(activity)
        // Assigning flags replaces any flags createIntent set, and CLEAR_TOP brings back an
        // existing instance of the screen by finishing the activities above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
    }

    override fun createIntent(context: Context): Intent {
        return Intent(context, StorageManagementActivity::class.java)
    }
}
