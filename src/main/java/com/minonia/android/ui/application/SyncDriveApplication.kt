/*
 * Lifecycle handler contract bound to SyncDriveBaseApplication, with an empty nested listener
 * interface.
 */
package com.minonia.android.ui.application

import com.bridato.syncdrive.android.ui.application.ApplicationLifecycleHandler
import com.bridato.syncdrive.android.ui.application.SyncDriveBaseApplication

interface SyncDriveApplication : ApplicationLifecycleHandler<SyncDriveBaseApplication> {

    interface ApplicationListener
}
