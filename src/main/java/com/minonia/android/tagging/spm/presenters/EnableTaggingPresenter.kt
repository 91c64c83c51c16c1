/*
 * Lets the opt-in screen hand its activity to a presenter.
 */
package com.minonia.android.tagging.spm.presenters

import com.minonia.android.tagging.spm.ui.activities.EnableTaggingActivity

interface EnableTaggingPresenter
{
    fun attachView(activity: EnableTaggingActivity)
}
