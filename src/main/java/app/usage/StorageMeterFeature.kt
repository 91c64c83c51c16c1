/*
 * Declares the storage meter flag checks and how a quota callback gets handled.
 */
package app.usage

interface StorageMeterFeature {
    fun isStorageMeterEnabled(): Boolean
    fun bindQuotaCallback(storageQuotaUpdateCallback: StorageQuotaUpdateCallback)
    fun isStorageManagementAllowed(): Boolean
}
