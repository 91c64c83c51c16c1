package com.minonia.android.backupskip

import app.contacts.sync.CountCallback

/**
 * The count callback the contact sync reports its pending contacts to (SyncController.reportBackUpSkip).
 */
class BackUpSkipAnalyticsAdapter(@JvmField val analyticsProvider: BackUpSkipAnalyticsProvider) : CountCallback {
    override fun onCount(count: Int) {
        BackUpSkipAnalyticsProvider.onContactsPendingCount(analyticsProvider, count)
    }
}
