package com.bridato.syncdrive.android.ui.gui.fragments

import com.bridato.syncdrive.android.ui.util.UpgradeCallback

class DataViewFragment {

    internal class RefreshCallback(private val fragment: DataViewFragment,
                                   private val list: List<*>) : UpgradeCallback {

        /**
         * Passes null as the first argument and the list captured at construction, not a fresh
         * one.
         */
        override fun onUpgradeAction() {
            fragment.performOnItems(null, list)
        }
    }
}
