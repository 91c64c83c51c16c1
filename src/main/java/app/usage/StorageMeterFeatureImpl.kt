package app.usage

import app.config4.FeatureManager
import javax.inject.Provider
import com.minonia.android.features.storage.fragments.StorageMeterFragment
import com.minonia.syncdrive.btcloud.R

/**
 * Answers storage flag checks through a FeatureManager taken from a Provider on every call, so a
 * flag change is seen on the next check.
 */
class StorageMeterFeatureImpl(private val featureManagerProvider: Provider<FeatureManager>) :
    StorageMeterFeature {
    override fun isStorageMeterEnabled(): Boolean {
        return featureManagerProvider.get().isEnabled("showStorageMeter")
    }

    /**
     * The callback must actually be a StorageMeterFragment, otherwise the cast throws. When
     * storage management is allowed, it opens quota management, and otherwise it shows the
     * upgrade-plan error message.
     */
    override fun bindQuotaCallback(storageQuotaUpdateCallback: StorageQuotaUpdateCallback) {
        if (isStorageManagementAllowed()) {
            (storageQuotaUpdateCallback as StorageMeterFragment).openQuotaManagement()
        } else {
            (storageQuotaUpdateCallback as StorageMeterFragment).showAlert(R.string.upgrade_plan_error_message)
        }
    }

    override fun isStorageManagementAllowed(): Boolean {
        return featureManagerProvider.get().isEnabled("allowStorageManagement")
    }
}
