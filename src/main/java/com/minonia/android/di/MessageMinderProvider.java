/*
 * One factory class serves five kinds of product, chosen by the providerId fixed at construction.
 * Id 0 yields a MessageTypeConfig. Ids 1 to 3 go through createMessageMinder() to build a message
 * state store. Any other id, negative ones included, hands salt settings to DvSaltUtil and returns
 * what ThumbnailAutoFactory.create() produces. The four raw Provider fields carry different types
 * per id and are cast in get(), so each id must be constructed with providers of the matching
 * types.
 */
package com.minonia.android.di;

import com.minonia.android.thumbnails.DvSaltUtil;
import com.minonia.android.thumbnails.ThumbnailAutoFactory;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.MessageStateDatabaseHelper;
import com.minonia.mobilecomponents.android.messageminder.MessageStateStore;
import com.minonia.mobilecomponents.android.messageminder.MessageStateStoreImpl;
import com.minonia.mobilecomponents.android.messageminder.MessageTypeConfig;
import app.config4.ConfigManager;
import call.messages.CallClientMessageStore;
import rcs.RcsMessageStateStore;
import settings.AppSettings;

import java.util.Objects;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageMinderProvider implements Factory
{
    private final DiScope module;

    /**
     * Holds the CallClientMessageStore for id 0, the Logger for ids 1 to 3, and the
     * ThumbnailAutoFactory for every other id.
     */
    private final Provider firstProvider;

    /**
     * Holds the MessageStateStore for id 0, the MessageStateDatabaseHelper for ids 1 to 3, and the
     * DvSaltUtil for every other id.
     */
    private final Provider secondProvider;

    /**
     * Resolved to AppSettings for ids 1 to 3. For id 0 and the salt path it is passed on
     * unresolved as a Provider, the salt provider in the latter case.
     */
    private final Provider thirdProvider;

    /**
     * Passed on unresolved for ids 0 to 3. Only the salt path calls get() on it, casting the
     * result to ConfigManager.
     */
    private final Provider fourthProvider;
    public final int providerId;

    public MessageMinderProvider(DiScope diScope,
                                 Provider provider,
                                 Provider provider2,
                                 Provider provider3,
                                 Provider provider4,
                                 int providerId) {
        this.providerId = providerId;
        // All six branches store identical values, so the id matters only in get() and
        // createMessageMinder(). Every branch must assign all five final fields for the
        // constructor to compile.
        switch (providerId) {
            case 0:
                this.module = diScope;
                this.firstProvider = provider;
                this.secondProvider = provider2;
                this.thirdProvider = provider3;
                this.fourthProvider = provider4;
                return;
            case 1:
                this.module = diScope;
                this.firstProvider = provider;
                this.secondProvider = provider2;
                this.thirdProvider = provider3;
                this.fourthProvider = provider4;
                return;
            case 2:
                this.module = diScope;
                this.firstProvider = provider;
                this.secondProvider = provider2;
                this.thirdProvider = provider3;
                this.fourthProvider = provider4;
                return;
            case 3:
                this.module = diScope;
                this.firstProvider = provider;
                this.secondProvider = provider2;
                this.thirdProvider = provider3;
                this.fourthProvider = provider4;
                return;
            case 4:
                this.module = diScope;
                this.firstProvider = provider;
                this.secondProvider = provider2;
                this.thirdProvider = provider3;
                this.fourthProvider = provider4;
                return;
            default:
                this.module = diScope;
                this.firstProvider = provider;
                this.secondProvider = provider2;
                this.thirdProvider = provider3;
                this.fourthProvider = provider4;
                return;
        }
    }

    @Override
    public Object get() {
        switch (this.providerId) {
            case 0: {
                DiScope module = this.module;
                CallClientMessageStore callClientMessageStore = (CallClientMessageStore)this.firstProvider.get();
                MessageStateStore messageStateStore = (MessageStateStore)this.secondProvider.get();
                Objects.requireNonNull(module);
                // The third and fourth providers are handed over as Provider objects, not resolved
                // values, so MessageTypeConfig controls when, or whether, they are resolved.
                return new MessageTypeConfig(callClientMessageStore, messageStateStore, this.thirdProvider, this.fourthProvider);
            }

            case 1:
                return this.createMessageMinder();

            case 2:
                return this.createMessageMinder();

            case 3:
                return this.createMessageMinder();

            default: {
                // Hands the salt settings to the salt util before creating the thumbnail factory product
                DiScope module = this.module;
                ThumbnailAutoFactory thumbnailAutoFactory = (ThumbnailAutoFactory)this.firstProvider.get();
                DvSaltUtil dvSaltUtil = (DvSaltUtil)this.secondProvider.get();
                Provider saltProvider = this.thirdProvider;
                ConfigManager configManager = (ConfigManager)this.fourthProvider.get();
                Objects.requireNonNull(module);
                // The salt provider is given to the util before the configured salt value is set,
                // and create() runs only after both calls have completed.
                dvSaltUtil.setSaltProvider(saltProvider);
                dvSaltUtil.setDvSalt(configManager.getDvSalt());
                return thumbnailAutoFactory.create();
            }
        }
    }

    /**
     * Switches on providerId again. Id 1 and the default branch build a MessageStateStoreImpl,
     * while id 2 builds an RcsMessageStateStore. get() reaches this method only for ids 1, 2 and
     * 3, so id 3 lands in the default branch; for example, providerId 3 yields a
     * MessageStateStoreImpl. Both store types receive the fourth provider unresolved. Each branch
     * casts the first three providers to Logger, MessageStateDatabaseHelper and AppSettings.
     */
    public MessageStateStore createMessageMinder() {
        DiScope module;

        switch (this.providerId) {
            case 1: {
                module = this.module;
                Logger logger = (Logger)this.firstProvider.get();
                MessageStateDatabaseHelper databaseHelper = (MessageStateDatabaseHelper)this.secondProvider.get();
                AppSettings appSettings = (AppSettings)this.thirdProvider.get();
                Objects.requireNonNull(module);
                return new MessageStateStoreImpl(logger, databaseHelper, appSettings, this.fourthProvider);
            }

            case 2: {
                module = this.module;
                Logger logger = (Logger)this.firstProvider.get();
                MessageStateDatabaseHelper databaseHelper = (MessageStateDatabaseHelper)this.secondProvider.get();
                AppSettings appSettings = (AppSettings)this.thirdProvider.get();
                Objects.requireNonNull(module);
                return new RcsMessageStateStore(logger, databaseHelper, appSettings, this.fourthProvider);
            }

            default: {
                module = this.module;
                Logger logger = (Logger)this.firstProvider.get();
                MessageStateDatabaseHelper databaseHelper = (MessageStateDatabaseHelper)this.secondProvider.get();
                AppSettings appSettings = (AppSettings)this.thirdProvider.get();
                Objects.requireNonNull(module);
                return new MessageStateStoreImpl(logger, databaseHelper, appSettings, this.fourthProvider);
            }
        }

    }
}
