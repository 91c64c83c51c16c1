package com.minonia.android.userprofilesdk.contract

/**
 * What the profile create/edit screen shows for its presenter: the progress while a profile is
 * fetched or saved, the result dialog, and the hand-back of the chosen action to the host.
 */
interface ProfileViewContract {

    fun showProgressDialog()

    fun dismissProgressDialog()

    fun showDialog(title: String, message: String)

    fun notifyActionListener()
}
