/*
 * Decides whether description items exist on the device. It asks the local file DAO, and also the
 * private-folder cache, but only while that feature is enabled.
 */
package com.bridato.syncdrive.android.model.util

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem
import com.minonia.android.features.privatefolder.PrivateFolderSyncTask
import app.config4.FeatureManager
import app.device.LocalFileDao
import javax.inject.Provider

class LocalItemResolver(
    private val featureManagerProvider: Provider<FeatureManager>,
    private val privateFolderLocalCacheDatabaseProvider: Provider<PrivateFolderSyncTask>,
    val localFileDao: LocalFileDao
) {
    /**
     * Returns true if either source reports the item. The private-folder provider is not fetched
     * while the feature is off.
     */
    fun isLocallyStored(descriptionItem: DescriptionItem): Boolean {
        val isPrivate = if (featureManagerProvider.get().isPrivateFolderEnabled()) {
            privateFolderLocalCacheDatabaseProvider.get().isStoredLocally(descriptionItem)
        } else {
            false
        }
        return isPrivate || localFileDao.isStoredLocally(descriptionItem)
    }

    /**
     * Any return value from the private-folder pass is not used, and the returned list is the
     * DAO's result.
     */
    fun queryLocalItems(items: List<DescriptionItem>): List<DescriptionItem> {
        if (featureManagerProvider.get().isPrivateFolderEnabled()) {
            privateFolderLocalCacheDatabaseProvider.get().markLocalItems(items)
        }
        return localFileDao.markLocalItems(items)
    }
}
