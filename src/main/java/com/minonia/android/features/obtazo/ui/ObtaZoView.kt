/*
 * Display contract: shows user profile items and the selected subset, exposes an optional
 * DataViewFragment, and dismisses itself.
 */
package com.minonia.android.features.obtazo.ui

import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment
import userprofile.UserProfileData

interface ObtaZoView {
    fun showItems(items: List<UserProfileData>)

    fun showSelectedItems(selectedItems: List<UserProfileData>)

    fun getDataViewFragment(): DataViewFragment?

    fun dismiss()
}
