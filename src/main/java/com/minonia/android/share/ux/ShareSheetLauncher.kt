/*
 * Starts ShareSheetActivity for a result from the given activity, with request code 2 and no
 * transition animation; intentFactory must be set before handle is called.
 */
package com.minonia.android.share.ux

import android.app.Activity

import activityhandler.ActivityHandler

import com.minonia.android.util.Logger

import intents.IntentFactory

class ShareSheetLauncher(private val log: Logger) : ActivityHandler {

    lateinit var intentFactory: IntentFactory

    private val logTag = ShareSheetLauncher::class.java.simpleName

    override fun handle(activity: Activity) {
        log.d(logTag, "launching ShareSheetActivity ")
        activity.startActivityForResult(intentFactory.createIntent(activity, ShareSheetActivity::class.java), 2)
        activity.overridePendingTransition(0, 0)
    }
}
