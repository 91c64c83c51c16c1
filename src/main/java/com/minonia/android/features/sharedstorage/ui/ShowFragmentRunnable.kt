/*
 * Lets SharedStorageActivity post a delayed showFragment call to its Handler.
 */
package com.minonia.android.features.sharedstorage.ui

import androidx.fragment.app.Fragment

internal class ShowFragmentRunnable(val activity: SharedStorageActivity, val fragment: Fragment): Runnable {
    override fun run() {
        activity.showFragment(fragment)
    }
}
