/*
 * Starts a set of device-state listeners in a fixed order: SIM state, SIM change listener,
 * battery, telephony, sync configuration preferences and the media scanner receiver. After that,
 * the microSD card receiver is attached to the media scanner receiver, and time broadcasts are
 * registered. registerBroadcastReceivers is open, so subclasses can replace or extend the
 * registration.
 */
package app.sync.system

import android.content.Context
import android.content.IntentFilter
import app.backup.tracking.TimeChangedReceiver
import app.intents.IntentFilterFactory
import app.sync4.SyncConfigurationPreferences
import com.minonia.android.networkmanager.transport.listeners.BatteryState
import com.minonia.android.networkmanager.transport.listeners.TelephonyState
import com.minonia.android.util.Logger
import com.minonia.mobilecomponents.android.storage.HandsetStorageOther
import mediascanner.receiver.MediaScannerFinishedReceiver
import java.util.Objects

public open class SystemStateMonitor(
  protected val log: Logger,
  protected val context: Context,
  private val simState: SimStateChangedReceiver,
  private val batteryState: BatteryState,
  private val telephonyState: TelephonyState,
  private val simStateChangeListener: SimStateChangeListener,
  private val syncConfigurationPrefHelper: SyncConfigurationPreferences,
  protected val mediaScannerFinishedReceiver: MediaScannerFinishedReceiver,
  private val handsetStorageOtherReceiver: HandsetStorageOther.MicroSDCardBroadcastReceiver,
  private val intentFilterFactory: IntentFilterFactory
) : SystemListener {
  public override fun listen() {
    log.d("c", "listen()")
    simState.listen5()
    simStateChangeListener.startListening()
    batteryState.listen()
    telephonyState.listen()
    syncConfigurationPrefHelper.start()
    mediaScannerFinishedReceiver.register()
    // The microSD card receiver is added only after the media scanner receiver has been
    // registered.
    mediaScannerFinishedReceiver.addListener(handsetStorageOtherReceiver)
    registerBroadcastReceivers()
  }

  public open fun registerBroadcastReceivers() {
    log.d("c", "registerBroadcastReceivers()")
    // Fails with NullPointerException if no filter factory was injected; the filter below is built
    // directly.
    Objects.requireNonNull(intentFilterFactory)
    val intentFilter: IntentFilter = IntentFilter("android.intent.action.TIME_SET")
    intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED")
    // Each call registers a new TimeChangedReceiver, so calling listen twice delivers every time
    // or timezone change broadcast to two receivers.
    context.registerReceiver(TimeChangedReceiver(), intentFilter)
  }
}
