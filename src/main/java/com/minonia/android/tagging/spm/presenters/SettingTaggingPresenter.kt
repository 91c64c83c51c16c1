/*
 * Declares the switch, info and withdrawal actions the settings activity calls, plus attachView,
 * which binds that activity.
 */
package com.minonia.android.tagging.spm.presenters

import com.minonia.android.tagging.spm.ui.activities.SettingTaggingActivity

/**
 * Presenter for the tagging settings screen.
 *
 **/
interface SettingTaggingPresenter
{
    fun setOptIn(optIn: Boolean)

    fun showMoreInfo()

    fun disableTagging()

    fun updateView()

    fun attachView(activity: SettingTaggingActivity)
}
