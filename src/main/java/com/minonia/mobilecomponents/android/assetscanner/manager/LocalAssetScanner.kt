/*
 * Asset scanner whose reload fetches local documents from LocalDocumentScanner.getLocalDocs,
 * passing the base class's current filter list.
 */
package com.minonia.mobilecomponents.android.assetscanner.manager

import cloud.zalneren.AssetFolderItem
import app.assets.LatestMediaStore
import app.localscan.LocalDocumentScanner
import app.di.singleton2.ScannerObserverList

class LocalAssetScanner(assetObserverStore: ScannerObserverList,
                        private val localDescriptionItemsUtils: LocalDocumentScanner,
                        private val assetScannerConfigurable: LatestMediaStore):
    AssetScanner(assetObserverStore) {

    override fun loadItems(): List<AssetFolderItem> {
        return localDescriptionItemsUtils.getLocalDocs(getFilters())
    }
}
