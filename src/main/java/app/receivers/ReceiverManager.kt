/*
 * Extends SystemStateMonitor by forwarding most dependencies to it and adding app-specific
 * receivers on top. listen registers the audio-becoming-noisy receiver and links the SD card
 * receiver to the media-scanner-finished receiver. registerBroadcastReceivers registers the logout
 * receiver for a package-qualified LOGOUT action. Both overrides do their own steps first and then
 * call the base implementation, so the additions happen before the base receivers are set up.
 */
package app.receivers

import android.content.Context
import android.content.IntentFilter
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.bridato.syncdrive.android.model.configuration.storage.SdCardBroadcastReceiver
import com.bridato.syncdrive.android.model.util.AppInfo
import com.bridato.syncdrive.android.ui.musicplayer.AudioBecomingNoisyReceiver
import com.bridato.syncdrive.android.ui.receiver.LogoutReceiver
import com.minonia.android.networkmanager.transport.listeners.BatteryState
import com.minonia.android.networkmanager.transport.listeners.TelephonyState
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.storage.HandsetStorageOther
import mediascanner.receiver.MediaScannerFinishedReceiver
import app.network4.Base
import app.sync.system.SimStateChangeListener
import app.sync.system.SimStateChangedReceiver
import app.sync.system.SystemStateMonitor
import app.sync4.SyncConfigurationPreferences

/**
 * Parameters without val are only passed to the base class; intentFilterFactory is both passed up
 * and kept here.
 */
open class ReceiverManager(
    log: Logger,
    simState: SimStateChangedReceiver,
    batteryState: BatteryState,
    telephonyState: TelephonyState,
    simStateChangeListener: SimStateChangeListener,
    syncConfigurationPrefHelper: SyncConfigurationPreferences,
    handsetStorageOtherReceiver: HandsetStorageOther.MicroSDCardBroadcastReceiver,
    context: Context,
    mediaScannerFinishedReceiver: MediaScannerFinishedReceiver,
    private val intentFilterFactory: Base,
    private val audioBecomingNoisyReceiver: AudioBecomingNoisyReceiver,
    private val logoutReceiver: LogoutReceiver,
    private val packageNameHelper: AppInfo,
    private val sdCardBroadcastReceiver: SdCardBroadcastReceiver,
) : SystemStateMonitor(
    log,
    context,
    simState,
    batteryState,
    telephonyState,
    simStateChangeListener,
    syncConfigurationPrefHelper,
    mediaScannerFinishedReceiver,
    handsetStorageOtherReceiver,
    intentFilterFactory
) {

    override fun listen() {
        log.debug("a", "listen()")
        audioBecomingNoisyReceiver.register()
        // Links the SD card receiver as a listener of the media-scanner-finished receiver held by
        // the base class, before base listening starts.
        mediaScannerFinishedReceiver.addListener(sdCardBroadcastReceiver)
        super.listen()
    }

    override fun registerBroadcastReceivers() {
        log.debug("a", "registerBroadcastReceivers()")
        // If the package-qualified action comes back empty, the logout receiver is skipped but
        // base registration still runs.
        val logoutAction = packageNameHelper.appendPackageName(".LOGOUT")
        if (!TextUtils.isEmpty(logoutAction)) {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within the app.
            ContextCompat.registerReceiver(context, logoutReceiver, IntentFilter(logoutAction), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        super.registerBroadcastReceivers()
    }
}
