/*
 * Builds the message-state objects, picking what to build by an integer id fixed at construction.
 * Id 0 gives a MessageStateStoreImpl, and id 1 gives a ModelLibraryModule$2 built from four
 * MessageTypeConfig values. Any other id gives a MessageTypeConfig for MMS (2), RCS (3) or SMS
 * (anything else). The four injected providers are shared by every id but mean different things
 * per id, so the caller must wire providers whose objects match the casts for that id. Each get()
 * call resolves the providers again and constructs a new object.
 */
package com.minonia.android.di;

import android.content.ContentValues;

import app.rcs.RcsMessageProvider;
import app.sms.SmsMessageStore;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.MessageStateDatabaseHelper;
import com.minonia.mobilecomponents.android.messageminder.MessageStateStore;
import com.minonia.mobilecomponents.android.messageminder.MessageStateStoreImpl;
import com.minonia.mobilecomponents.android.messageminder.MessageTypeConfig;
import mms.MmsMessageStore;

import java.util.Objects;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageMinderProviderFactory implements Factory {
    /**
     * get() handles ids 0 and 1 itself and sends every other value to provideMessageSender().
     */
    public final int providerId;
    private final DiScope module;
    /**
     * For id 0 this supplies the Logger. For ids 2 and up its object is cast to the MMS, RCS or
     * SMS message store, and for id 1 to the first MessageTypeConfig.
     */
    private final Provider<Logger> utilProvider;
    /**
     * Supplies the database helper for id 0 and the MessageStateStore for ids 2 and up.
     */
    private final Provider<MessageStateDatabaseHelper> messageMinderProvider;
    private final Provider<settings.AppSettings> dataProvider;
    /**
     * Ids 0 and 2 and up pass this provider on unresolved, leaving it to the built object to ask
     * for ContentValues. Only id 1 calls get() on it here.
     */
    private final Provider<ContentValues> contentValuesProvider;

    /**
     * All five arguments are stored the same way whatever the id; the nested branches do not
     * change the result.
     */
    public MessageMinderProviderFactory(DiScope module, Provider utilProvider, Provider messageMinderProvider, Provider dataProvider, Provider contentValuesProvider, int providerId) {
        this.providerId = providerId;
        if (providerId != 1) {
            if (providerId != 2) {
                if (providerId != 3) {
                    if (providerId != 4) {
                        this.module = module;
                        this.utilProvider = utilProvider;
                        this.messageMinderProvider = messageMinderProvider;
                        this.dataProvider = dataProvider;
                        this.contentValuesProvider = contentValuesProvider;
                        return;
                    } else {
                        this.module = module;
                        this.utilProvider = utilProvider;
                        this.messageMinderProvider = messageMinderProvider;
                        this.dataProvider = dataProvider;
                        this.contentValuesProvider = contentValuesProvider;
                        return;
                    }
                } else {
                    this.module = module;
                    this.utilProvider = utilProvider;
                    this.messageMinderProvider = messageMinderProvider;
                    this.dataProvider = dataProvider;
                    this.contentValuesProvider = contentValuesProvider;
                    return;
                }
            } else {
                this.module = module;
                this.utilProvider = utilProvider;
                this.messageMinderProvider = messageMinderProvider;
                this.dataProvider = dataProvider;
                this.contentValuesProvider = contentValuesProvider;
                return;
            }
        } else {
            this.module = module;
            this.utilProvider = utilProvider;
            this.messageMinderProvider = messageMinderProvider;
            this.dataProvider = dataProvider;
            this.contentValuesProvider = contentValuesProvider;
        }
    }

    @Override
    public Object get() {
        // The providers are resolved before the module null check. Their get() calls therefore
        // still run when a null module makes this method throw NullPointerException.
        switch (this.providerId) {
            case 0:
                DiScope diScope = this.module;
                Logger logger = this.utilProvider.get();
                MessageStateDatabaseHelper messageStateDatabaseHelper = this.messageMinderProvider.get();
                settings.AppSettings appSettings = this.dataProvider.get();
                Objects.requireNonNull(diScope);
                // The logger, helper and settings are fetched now, but the ContentValues provider
                // is handed over as is.
                return new MessageStateStoreImpl(logger, messageStateDatabaseHelper, appSettings, this.contentValuesProvider);
            case 1:
                DiScope diScope2 = this.module;
                MessageTypeConfig messageTypeConfig = (MessageTypeConfig) this.utilProvider.get();
                MessageTypeConfig messageTypeConfig2 = (MessageTypeConfig) (Object) this.messageMinderProvider.get();
                MessageTypeConfig messageTypeConfig3 = (MessageTypeConfig) this.dataProvider.get();
                MessageTypeConfig messageTypeConfig4 = (MessageTypeConfig) (Object) this.contentValuesProvider.get();
                Objects.requireNonNull(diScope2);
                // Unlike the other ids, this one passes the module itself into the built object.
                // It resolves all four providers once, casting each result to MessageTypeConfig.
                return new ModelLibraryModule$2(diScope2, messageTypeConfig, messageTypeConfig2, messageTypeConfig3, messageTypeConfig4);
            case 2:
                return provideMessageSender();
            case 3:
                return provideMessageSender();
            default:
                return provideMessageSender();
        }
    }

    /**
     * Switches on the id again rather than taking a case from get(). Called directly on a factory
     * with id 0 or 1, it falls to the default and builds the SMS configuration. Each branch pairs
     * a message store from utilProvider with the MessageStateStore from messageMinderProvider, and
     * passes the settings and ContentValues providers unresolved. For example, with id 3
     * utilProvider's object is cast to RcsMessageProvider, and any other type throws
     * ClassCastException.
     */
    public MessageTypeConfig provideMessageSender() {
        MessageTypeConfig messageTypeConfig;
        switch (this.providerId) {
            case 2:
                DiScope diScope = this.module;
                MmsMessageStore mmsMessageStore = (MmsMessageStore) this.utilProvider.get();
                MessageStateStore messageStateStore = (MessageStateStore) this.messageMinderProvider.get();
                Provider<settings.AppSettings> provider = this.dataProvider;
                Provider<ContentValues> provider2 = this.contentValuesProvider;
                Objects.requireNonNull(diScope);
                messageTypeConfig = new MessageTypeConfig(mmsMessageStore, messageStateStore, (Provider) provider, (Provider) provider2);
                break;
            case 3:
                DiScope diScope2 = this.module;
                RcsMessageProvider rcsMessageProvider = (RcsMessageProvider) this.utilProvider.get();
                MessageStateStore messageStateStore2 = (MessageStateStore) this.messageMinderProvider.get();
                Provider<settings.AppSettings> provider3 = this.dataProvider;
                Provider<ContentValues> provider4 = this.contentValuesProvider;
                Objects.requireNonNull(diScope2);
                messageTypeConfig = new MessageTypeConfig(rcsMessageProvider, messageStateStore2, (Provider) provider3, (Provider) provider4);
                break;
            default:
                DiScope diScope3 = this.module;
                SmsMessageStore smsMessageStore = (SmsMessageStore) this.utilProvider.get();
                MessageStateStore messageStateStore3 = (MessageStateStore) this.messageMinderProvider.get();
                Provider<settings.AppSettings> provider5 = this.dataProvider;
                Provider<ContentValues> provider6 = this.contentValuesProvider;
                Objects.requireNonNull(diScope3);
                messageTypeConfig = new MessageTypeConfig(smsMessageStore, messageStateStore3, (Provider) provider5, (Provider) provider6);
                break;
        }
        return messageTypeConfig;
    }
}
