package com.minonia.android.backupskip

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.permission.PermissionManager
import javax.inject.Provider

/**
 * Checks the backup conditions each time the app comes to the foreground, from its creation until
 * unregister.
 */
class BackUpSkipLifecycleObserver(
    private val analyticsProvider: BackUpSkipAnalyticsProvider,
    private val permissionManager: Provider<PermissionManager>
) : DefaultLifecycleObserver {

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        analyticsProvider.launchCheckConditionsAndTag(permissionManager)
    }

    fun unregister() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }
}
