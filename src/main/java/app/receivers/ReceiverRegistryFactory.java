/*
 * Dagger factory that assembles a ReceiverManager from fourteen providers. The constructor only
 * stores them. Each get() call resolves every provider at once and passes the results, in
 * constructor order, into a new ReceiverManager. No dependency is deferred, and each call yields a
 * separate manager.
 */
package app.receivers;

import android.content.Context;

import app.network4.Base;
import app.sync.system.SimStateChangeListener;
import app.sync.system.SimStateChangedReceiver;
import app.sync4.SyncConfigurationPreferences;
import com.bridato.syncdrive.android.model.configuration.storage.SdCardBroadcastReceiver;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.bridato.syncdrive.android.ui.musicplayer.AudioBecomingNoisyReceiver;
import com.bridato.syncdrive.android.ui.receiver.LogoutReceiver;
import com.minonia.android.networkmanager.transport.listeners.BatteryState;
import com.minonia.android.networkmanager.transport.listeners.TelephonyState;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.storage.HandsetStorageOther;
import dagger.internal.Factory;
import javax.inject.Provider;
import mediascanner.receiver.MediaScannerFinishedReceiver;

public final class ReceiverRegistryFactory implements Factory {
    private final Provider<Logger> utilProvider;

    /**
     * Supplies a SimStateChangedReceiver; field names here do not track the types they hold, so go
     * by the generic type when changing the wiring.
     */
    private final Provider<SimStateChangedReceiver> networkStateProvider;

    private final Provider<BatteryState> batteryStateProvider;

    private final Provider<TelephonyState> telephonyStateProvider;

    /**
     * Supplies the SimStateChangeListener, which is distinct from the SimStateChangedReceiver in
     * networkStateProvider.
     */
    private final Provider<SimStateChangeListener> connectivityProvider;

    /**
     * Supplies SyncConfigurationPreferences, the sixth ReceiverManager argument.
     */
    private final Provider<SyncConfigurationPreferences> storageStateProvider;

    /**
     * The nested MicroSDCardBroadcastReceiver type, separate from the SdCardBroadcastReceiver held
     * in sdCardReceiverProvider.
     */
    private final Provider<HandsetStorageOther.MicroSDCardBroadcastReceiver> microSdReceiverProvider;

    private final Provider<Context> contextProvider;

    private final Provider<MediaScannerFinishedReceiver> notificationProvider;

    /**
     * Supplies an app.network4 Base instance, the tenth ReceiverManager argument.
     */
    private final Provider<Base> playerReceiverProvider;

    private final Provider<AudioBecomingNoisyReceiver> musicPlayerProvider;

    private final Provider<LogoutReceiver> logoutReceiverProvider;

    /**
     * Supplies AppInfo, passed as the thirteenth ReceiverManager argument.
     */
    private final Provider<AppInfo> settingsReceiverProvider;

    private final Provider<SdCardBroadcastReceiver> sdCardReceiverProvider;

    /**
     * Stores each provider unchanged; get() reads them back in this same parameter order.
     */
    public ReceiverRegistryFactory(Provider<Logger> provider, Provider<SimStateChangedReceiver> provider2, Provider<BatteryState> provider3, Provider<TelephonyState> provider4, Provider<SimStateChangeListener> provider5, Provider<SyncConfigurationPreferences> provider6, Provider<HandsetStorageOther.MicroSDCardBroadcastReceiver> provider7, Provider<Context> provider8, Provider<MediaScannerFinishedReceiver> provider9, Provider<Base> provider10, Provider<AudioBecomingNoisyReceiver> provider11, Provider<LogoutReceiver> provider12, Provider<AppInfo> provider13, Provider<SdCardBroadcastReceiver> provider14) {
        this.utilProvider = provider;
        this.networkStateProvider = provider2;
        this.batteryStateProvider = provider3;
        this.telephonyStateProvider = provider4;
        this.connectivityProvider = provider5;
        this.storageStateProvider = provider6;
        this.microSdReceiverProvider = provider7;
        this.contextProvider = provider8;
        this.notificationProvider = provider9;
        this.playerReceiverProvider = provider10;
        this.musicPlayerProvider = provider11;
        this.logoutReceiverProvider = provider12;
        this.settingsReceiverProvider = provider13;
        this.sdCardReceiverProvider = provider14;
    }

    @Override
    public Object get() {
        // Arguments resolve left to right, so if one provider throws, the later ones are not
        // resolved and no manager is built.
        return new ReceiverManager(this.utilProvider.get(), this.networkStateProvider.get(), this.batteryStateProvider.get(), this.telephonyStateProvider.get(), this.connectivityProvider.get(), this.storageStateProvider.get(), this.microSdReceiverProvider.get(), this.contextProvider.get(), this.notificationProvider.get(), this.playerReceiverProvider.get(), this.musicPlayerProvider.get(), this.logoutReceiverProvider.get(), this.settingsReceiverProvider.get(), this.sdCardReceiverProvider.get());
    }
}
