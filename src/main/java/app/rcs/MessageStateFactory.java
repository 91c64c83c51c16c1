/*
 * Dagger-style factory that builds one of two objects depending on the id given at construction,
 * pulling its arguments from four providers each time get is called. With id 0 the providers
 * supply settings, a logger, a content resolver and URI utilities for an RcsMessageHelper. With
 * any other id the same slots are read as a logger, a database helper and app settings, and the
 * fourth provider is handed on as it is to a MessageStateStore.
 */
package app.rcs;

import android.content.ContentResolver;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.MessageStateDatabaseHelper;

import settings.AppSettings;
import uri.UriUtils;

public final class MessageStateFactory implements dagger.internal.Factory {
    /**
     * Selects in get which object is built: 0 gives RcsMessageHelper, every other value, for
     * example 1 or 5, gives MessageStateStore.
     */
    public final int id;
    private final javax.inject.Provider<RcsSettings> messageProvider;
    private final javax.inject.Provider<Logger> utilsProvider;
    private final javax.inject.Provider<ContentResolver> resolverProvider;
    private final javax.inject.Provider<UriUtils> configProvider;

    public MessageStateFactory(javax.inject.Provider messageProvider, javax.inject.Provider utilsProvider,
                               javax.inject.Provider resolverProvider, javax.inject.Provider configProvider, int id) {
        this.id = id;
        // Both branches store the same four providers; only id decides later behaviour.
        if (id != 1) {
            this.messageProvider = messageProvider;
            this.utilsProvider = utilsProvider;
            this.resolverProvider = resolverProvider;
            this.configProvider = configProvider;
            return;
        }
        this.messageProvider = messageProvider;
        this.utilsProvider = utilsProvider;
        this.resolverProvider = resolverProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0: {
                RcsSettings messages = messageProvider.get();
                Logger utils = utilsProvider.get();
                ContentResolver resolver = resolverProvider.get();
                UriUtils config = configProvider.get();
                return new RcsMessageHelper(messages, utils, resolver, config);
            }
            // Any id other than 0 lands here; the casts are checked only at run time, so a
            // provider bound to an unexpected type throws ClassCastException when get is called,
            // not when the factory is built.
            default: {
                // The providers hold other types for this id
                Logger logger = (Logger) (Object) messageProvider.get();
                MessageStateDatabaseHelper dbHelper = (MessageStateDatabaseHelper) (Object) utilsProvider.get();
                AppSettings appSettings = (AppSettings) (Object) resolverProvider.get();
                // The fourth provider itself, not a value from it, becomes the store's
                // ContentValues source, which the store asks each time it builds a row.
                return new MessageStateStore(logger, dbHelper, appSettings, (javax.inject.Provider) configProvider);
            }
        }
    }
}
