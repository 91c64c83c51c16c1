/*
 * Error sink that the presenter and its web view client report into.
 */
package com.minonia.android.features.sharedstorage.ui

interface SharedStorageView {

    fun showError(throwable: Throwable?)
}
