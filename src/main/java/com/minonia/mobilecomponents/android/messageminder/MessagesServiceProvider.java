/*
 * Dagger factory for the message service. On each get it resolves fourteen of its sixteen
 * providers to instances and constructs a MessagesService2 from them. The MessageApi and
 * ContentApi providers are passed on as providers rather than instances.
 */
package com.minonia.mobilecomponents.android.messageminder;

import android.content.Context;

import broadcast.LocalBroadcastManager;
import com.minonia.android.networkmanager.transport.listeners.BatteryState;
import com.minonia.android.networkmanager.transport.listeners.TelephonyState;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.observerstore.MmBackUpObserverStore;
import com.minonia.mobilecomponents.android.messageminder.observerstore.MmRestoreObserverStore;
import app.api2.ContentApi;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.config5.SelectionController;
import app.rcs.RcsMessageHelper;
import app.rcs.RcsSettings;
import app.headers.HttpHeaderBuilder;
import settings.AppSettings;

import java.util.Map;

/**
 * Raw Factory implementation: get returns Object and builds a new MessagesService2 on each call.
 */
public final class MessagesServiceProvider implements Factory {
    private final Provider<AppSettings> settingsProvider;
    private final Provider<Logger> logUtilProvider;
    private final Provider<MessageApi> apiProvider;
    /**
     * Supplies the map from each MessageType to its MessageTypeConfig, resolved once per get.
     */
    private final Provider<Map<MessageType, MessageTypeConfig>> typeConfigProvider;
    private final Provider<Context> contextProvider;
    /**
     * Supplies the same SelectionController type that ConnectionPolicyImpl queries for the "WiFi"
     * id.
     */
    private final Provider<SelectionController> connectivityProvider;
    private final Provider<TelephonyState> telephonyStateProvider;
    private final Provider<BatteryState> batteryStateProvider;
    /**
     * serviceProvider supplies the ContentApi, not a service object; like apiProvider, it is
     * handed over unresolved.
     */
    private final Provider<ContentApi> serviceProvider;
    /**
     * Supplies the ConnectionPolicy, such as ConnectionPolicyImpl, which the service receives as
     * an instance.
     */
    private final Provider<ConnectionPolicy> connectionPolicyProvider;
    private final Provider<RcsSettings> syncOptionsProvider;
    /**
     * Several field names differ from what they hold: dataProvider supplies a
     * LocalBroadcastManager, messageStoreProvider an HttpHeaderBuilder, and syncSettingsProvider
     * an RcsMessageHelper.
     */
    private final Provider<LocalBroadcastManager> dataProvider;
    private final Provider<HttpHeaderBuilder> messageStoreProvider;
    private final Provider<MmBackUpObserverStore> backUpObserverStoreProvider;
    private final Provider<MmRestoreObserverStore> restoreObserverStoreProvider;
    private final Provider<RcsMessageHelper> syncSettingsProvider;

    /**
     * Only stores the providers; none is called until get.
     */
    public MessagesServiceProvider(Provider<AppSettings> settingsProvider, Provider<Logger> logUtilProvider, Provider<MessageApi> apiProvider, Provider<Map<MessageType, MessageTypeConfig>> typeConfigProvider, Provider<Context> contextProvider, Provider<SelectionController> connectivityProvider, Provider<TelephonyState> telephonyStateProvider, Provider<BatteryState> batteryStateProvider, Provider<ContentApi> serviceProvider, Provider<ConnectionPolicy> connectionPolicyProvider, Provider<RcsSettings> syncOptionsProvider, Provider<LocalBroadcastManager> dataProvider, Provider<HttpHeaderBuilder> messageStoreProvider, Provider<MmBackUpObserverStore> backUpObserverStoreProvider, Provider<MmRestoreObserverStore> restoreObserverStoreProvider, Provider<RcsMessageHelper> syncSettingsProvider) {
        this.settingsProvider = settingsProvider;
        this.logUtilProvider = logUtilProvider;
        this.apiProvider = apiProvider;
        this.typeConfigProvider = typeConfigProvider;
        this.contextProvider = contextProvider;
        this.connectivityProvider = connectivityProvider;
        this.telephonyStateProvider = telephonyStateProvider;
        this.batteryStateProvider = batteryStateProvider;
        this.serviceProvider = serviceProvider;
        this.connectionPolicyProvider = connectionPolicyProvider;
        this.syncOptionsProvider = syncOptionsProvider;
        this.dataProvider = dataProvider;
        this.messageStoreProvider = messageStoreProvider;
        this.backUpObserverStoreProvider = backUpObserverStoreProvider;
        this.restoreObserverStoreProvider = restoreObserverStoreProvider;
        this.syncSettingsProvider = syncSettingsProvider;
    }

    /**
     * Arguments are positional and must follow the MessagesService2 constructor order. Each
     * provider resolved here is called exactly once per get.
     */
    @Override
    public Object get() {
        // the api and content api are handed over as providers
        return new MessagesService2(settingsProvider.get(), logUtilProvider.get(), apiProvider, typeConfigProvider.get(), contextProvider.get(), connectivityProvider.get(), telephonyStateProvider.get(), batteryStateProvider.get(), serviceProvider, connectionPolicyProvider.get(), syncOptionsProvider.get(), dataProvider.get(), messageStoreProvider.get(), backUpObserverStoreProvider.get(), restoreObserverStoreProvider.get(), syncSettingsProvider.get());
    }

}
