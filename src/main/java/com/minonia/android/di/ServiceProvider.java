/*
 * One factory class returns one of many objects built from a single raw provider, chosen by the
 * providerId fixed at construction. Most ids pass the provider's object through unchanged after a
 * null check. Some treat the provided value as an Android Context and derive a system service, the
 * PackageManager, SharedPreferences or a database helper from it. A few call a method on, or wrap,
 * the provided object. Ids 14, 15, 28, 29 and any id outside 0 to 29 read an Integer level from
 * ConfigManager through getSettingInteger().
 */
package com.minonia.android.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.impl.PlaylistDefinitionManagerImpl;
import com.bridato.syncdrive.android.model.datalayer.api.dvext.user.impl.PlaylistManagerImpl;
import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.impl.LocalDataEndPointImpl;
import com.bridato.syncdrive.android.model.gui.description.local.LocalMediaManager;
import com.bridato.syncdrive.android.model.nab.utils.JsonStoreImpl;
import com.bridato.syncdrive.android.model.util.DataStorage;
import com.bridato.syncdrive.android.model.util.FileHandleFactoryImpl;
import com.bridato.syncdrive.android.model.util.LogImpl;
import com.bridato.syncdrive.android.model.util.MessageLooperThread;
import com.bridato.syncdrive.android.model.util.StreamReaderFactory;
import com.bridato.syncdrive.android.model.util.TrackedObjectWriterFactory;
import com.bridato.syncdrive.android.model.util.TrackedRandomAccessFileFactory;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.messageminder.ConnectionPolicyImpl;
import com.minonia.mobilecomponents.android.messageminder.MessageStateDatabaseHelper;
import com.minonia.mobilecomponents.android.messageminder.MessagesService2;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailRequestFactory;
import app.config4.ConfigManager;
import app.contents.MediaStoreDocumentScanner;
import app.config.SharedPreferenceStore;
import search.query.SearchQueryMapper;
import app.factory.sync.MessageMinderConfig;

import java.util.Objects;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceProvider implements Factory
{
    private final DiScope module;

    /**
     * Despite its name, this provider's type depends on the id. It is a Context for ids 2, 4, 12,
     * 16, 20 and 23, a Logger for id 10, a ConfigManager for the setting ids, and for every other
     * id the type that id's case casts to.
     */
    private final Provider contextProvider;
    public final int providerId;

    public ServiceProvider(DiScope diScope, Provider provider, int providerId) {
        this.providerId = providerId;
        // Every branch stores the same two values, so behaviour differs only in get() and
        // getSettingInteger(). Because both fields are final, any branch added here must assign
        // both or the class will not compile.
        switch (providerId) {
            case 29:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 28:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 27:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 26:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 25:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 24:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 23:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 22:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 21:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 20:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 19:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 18:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 17:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 16:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 15:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 14:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 13:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 12:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 11:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 10:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 9:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 8:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 7:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 6:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 5:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 4:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 3:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 2:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            case 1:
                this.module = diScope;
                this.contextProvider = provider;
                return;
            default:
                this.module = diScope;
                this.contextProvider = provider;
                return;
        }
    }

    @Override
    public Object get() {
        switch (this.providerId) {
            // Ids 29 and 28 both route to getSettingInteger(), which tells them apart again. Id 28
            // reads the RCS delete level, while 29 matches no case there and ends at the RCS
            // import level.
            case 29:
                return this.getSettingInteger();

            case 28:
                return this.getSettingInteger();

            case 27:
                // This is the pass-through pattern shared by ids 0, 1, 3, 5 to 9, 11, 13, 17 to
                // 19, 21, 22, 24, 26 and 27. The provider's object is cast, checked for null, and
                // returned as is, so no new object is created here. A null from the provider fails
                // with NullPointerException and this message.
                DiScope module2 = this.module;
                TrackedRandomAccessFileFactory trackedRandomAccessFileFactory = (TrackedRandomAccessFileFactory)this.contextProvider.get();
                Objects.requireNonNull(module2);
                Objects.requireNonNull(trackedRandomAccessFileFactory, "Cannot return null from a non-@Nullable @Provides method");
                return trackedRandomAccessFileFactory;

            case 26:
                DiScope module3 = this.module;
                // The cast is the only type check, so a provider of another type fails here with
                // ClassCastException rather than later in the consumer.
                SearchQueryMapper searchQueryMapper = (SearchQueryMapper)this.contextProvider.get();
                Objects.requireNonNull(module3);
                Objects.requireNonNull(searchQueryMapper, "Cannot return null from a non-@Nullable @Provides method");
                return searchQueryMapper;

            case 25:
                DiScope module4 = this.module;
                DataStorage dataStorage = (DataStorage)this.contextProvider.get();
                Objects.requireNonNull(module4);
                // Unlike the pass-through ids, this returns the result of getPreviewFolder() with
                // no null check, so whatever that call yields, null included, reaches the caller.
                return dataStorage.getPreviewFolder();

            case 24:
                DiScope module5 = this.module;
                // Passes the provided SharedPreferenceStore through unchanged, with the usual null
                // check.
                SharedPreferenceStore sharedPreferenceStore = (SharedPreferenceStore)this.contextProvider.get();
                Objects.requireNonNull(module5);
                Objects.requireNonNull(sharedPreferenceStore, "Cannot return null from a non-@Nullable @Provides method");
                return sharedPreferenceStore;

            case 23:
                DiScope module6 = this.module;
                Context powerContext = (Context)this.contextProvider.get();
                Objects.requireNonNull(module6);
                // "power" is the system service name for PowerManager. getSystemService may return
                // null, and that null becomes a NullPointerException with this message here.
                PowerManager powerManager = (PowerManager)powerContext.getSystemService("power");
                Objects.requireNonNull(powerManager, "Cannot return null from a non-@Nullable @Provides method");
                return powerManager;

            case 22:
                DiScope module7 = this.module;
                // Ids 22 and 21 pass the playlist manager and the playlist definition manager
                // through unchanged, each with a null check.
                PlaylistManagerImpl playlistManagerImpl = (PlaylistManagerImpl)this.contextProvider.get();
                Objects.requireNonNull(module7);
                Objects.requireNonNull(playlistManagerImpl, "Cannot return null from a non-@Nullable @Provides method");
                return playlistManagerImpl;

            case 21:
                DiScope module8 = this.module;
                PlaylistDefinitionManagerImpl playlistDefinitionManagerImpl = (PlaylistDefinitionManagerImpl)this.contextProvider.get();
                Objects.requireNonNull(module8);
                Objects.requireNonNull(playlistDefinitionManagerImpl, "Cannot return null from a non-@Nullable @Provides method");
                return playlistDefinitionManagerImpl;

            case 20:
                DiScope module9 = this.module;
                Context packageContext = (Context)this.contextProvider.get();
                Objects.requireNonNull(module9);
                // The PackageManager is taken directly from the context rather than looked up by
                // service name, and it is null-checked like the services.
                PackageManager packageManager = packageContext.getPackageManager();
                Objects.requireNonNull(packageManager, "Cannot return null from a non-@Nullable @Provides method");
                return packageManager;

            case 19:
                DiScope module10 = this.module;
                TrackedObjectWriterFactory trackedObjectWriterFactory = (TrackedObjectWriterFactory)this.contextProvider.get();
                Objects.requireNonNull(module10);
                Objects.requireNonNull(trackedObjectWriterFactory, "Cannot return null from a non-@Nullable @Provides method");
                return trackedObjectWriterFactory;

            case 18:
                DiScope module11 = this.module;
                // Ids 19 and 18 pass the writer factory and the reader factory through unchanged.
                StreamReaderFactory streamReaderFactory = (StreamReaderFactory)this.contextProvider.get();
                Objects.requireNonNull(module11);
                Objects.requireNonNull(streamReaderFactory, "Cannot return null from a non-@Nullable @Provides method");
                return streamReaderFactory;

            case 17:
                DiScope module12 = this.module;
                // Passes the provided ConnectionPolicyImpl through unchanged after the null check.
                ConnectionPolicyImpl connectionPolicyImpl = (ConnectionPolicyImpl)this.contextProvider.get();
                Objects.requireNonNull(module12);
                Objects.requireNonNull(connectionPolicyImpl, "Cannot return null from a non-@Nullable @Provides method");
                return connectionPolicyImpl;

            case 16:
                DiScope module13 = this.module;
                Context databaseContext = (Context)this.contextProvider.get();
                Objects.requireNonNull(module13);
                // A new MessageStateDatabaseHelper is constructed on every call with the fixed
                // name "mms", so repeated get() calls yield distinct helper objects.
                return new MessageStateDatabaseHelper(databaseContext, "mms");

            case 15:
                // Ids 15 and 14 route to getSettingInteger(), which maps 15 to the MMS import
                // level and 14 to the MMS delete level.
                return this.getSettingInteger();

            case 14:
                return this.getSettingInteger();

            case 13:
                DiScope module14 = this.module;
                // Passes the provided MessageMinderConfig through unchanged after the null check.
                MessageMinderConfig messageMinderConfig = (MessageMinderConfig)this.contextProvider.get();
                Objects.requireNonNull(module14);
                Objects.requireNonNull(messageMinderConfig, "Cannot return null from a non-@Nullable @Provides method");
                return messageMinderConfig;

            case 12:
                DiScope module15 = this.module;
                Context preferencesContext = (Context)this.contextProvider.get();
                Objects.requireNonNull(module15);
                // MODE_PRIVATE restricts the "messageManager" preferences file to this app, and
                // every call asks for that same file name.
                SharedPreferences sharedPreferences = preferencesContext.getSharedPreferences("messageManager", Context.MODE_PRIVATE);
                Objects.requireNonNull(sharedPreferences, "Cannot return null from a non-@Nullable @Provides method");
                return sharedPreferences;

            case 11:
                DiScope module16 = this.module;
                // Passes the provided MessagesService2 through unchanged after the null check.
                MessagesService2 messagesService2 = (MessagesService2)this.contextProvider.get();
                Objects.requireNonNull(module16);
                Objects.requireNonNull(messagesService2, "Cannot return null from a non-@Nullable @Provides method");
                return messagesService2;

            case 10:
                DiScope module17 = this.module;
                Logger logger = (Logger)this.contextProvider.get();
                Objects.requireNonNull(module17);
                // Each call constructs a fresh MessageLooperThread around the provided Logger;
                // this factory neither starts nor keeps it.
                return new MessageLooperThread(logger);

            case 9:
                DiScope module18 = this.module;
                // Ids 9 and 8 both cast to LocalMediaManager and return it unchanged, so they
                // differ only in which provider was passed at construction.
                LocalMediaManager localMediaManager = (LocalMediaManager)this.contextProvider.get();
                Objects.requireNonNull(module18);
                Objects.requireNonNull(localMediaManager, "Cannot return null from a non-@Nullable @Provides method");
                return localMediaManager;

            case 8:
                DiScope module19 = this.module;
                LocalMediaManager localMediaManager2 = (LocalMediaManager)this.contextProvider.get();
                Objects.requireNonNull(module19);
                Objects.requireNonNull(localMediaManager2, "Cannot return null from a non-@Nullable @Provides method");
                return localMediaManager2;

            case 7:
                DiScope module20 = this.module;
                // Ids 7, 6 and 5 pass the log implementation, the document scanner and the local
                // data endpoint through unchanged.
                LogImpl logImpl = (LogImpl)this.contextProvider.get();
                Objects.requireNonNull(module20);
                Objects.requireNonNull(logImpl, "Cannot return null from a non-@Nullable @Provides method");
                return logImpl;

            case 6:
                DiScope module21 = this.module;
                MediaStoreDocumentScanner mediaStoreDocumentScanner = (MediaStoreDocumentScanner)this.contextProvider.get();
                Objects.requireNonNull(module21);
                Objects.requireNonNull(mediaStoreDocumentScanner, "Cannot return null from a non-@Nullable @Provides method");
                return mediaStoreDocumentScanner;

            case 5:
                DiScope module22 = this.module;
                LocalDataEndPointImpl localDataEndPointImpl = (LocalDataEndPointImpl)this.contextProvider.get();
                Objects.requireNonNull(module22);
                Objects.requireNonNull(localDataEndPointImpl, "Cannot return null from a non-@Nullable @Provides method");
                return localDataEndPointImpl;

            case 4:
                DiScope module23 = this.module;
                Context inflaterContext = (Context)this.contextProvider.get();
                Objects.requireNonNull(module23);
                // "layout_inflater" is the system service name for LayoutInflater, and a null
                // result is rejected by the check below.
                LayoutInflater layoutInflater = (LayoutInflater)inflaterContext.getSystemService("layout_inflater");
                Objects.requireNonNull(layoutInflater, "Cannot return null from a non-@Nullable @Provides method");
                return layoutInflater;

            case 3:
                DiScope module24 = this.module;
                // Passes the provided JsonStoreImpl through unchanged after the null check.
                JsonStoreImpl jsonStoreImpl2 = (JsonStoreImpl)this.contextProvider.get();
                Objects.requireNonNull(module24);
                Objects.requireNonNull(jsonStoreImpl2, "Cannot return null from a non-@Nullable @Provides method");
                return jsonStoreImpl2;

            case 2:
                DiScope module25 = this.module;
                Context inputContext = (Context)this.contextProvider.get();
                Objects.requireNonNull(module25);
                // "input_method" is the system service name for InputMethodManager, and a null
                // result is rejected like the other services.
                InputMethodManager inputMethodManager = (InputMethodManager)inputContext.getSystemService("input_method");
                Objects.requireNonNull(inputMethodManager, "Cannot return null from a non-@Nullable @Provides method");
                return inputMethodManager;

            case 1:
                DiScope module26 = this.module;
                // Ids 1 and 0 pass the thumbnail request factory and the file handle factory
                // through unchanged.
                ThumbnailRequestFactory thumbnailRequestFactory = (ThumbnailRequestFactory)this.contextProvider.get();
                Objects.requireNonNull(module26);
                Objects.requireNonNull(thumbnailRequestFactory, "Cannot return null from a non-@Nullable @Provides method");
                return thumbnailRequestFactory;

            case 0:
                DiScope module27 = this.module;
                FileHandleFactoryImpl fileHandleFactoryImpl = (FileHandleFactoryImpl)this.contextProvider.get();
                Objects.requireNonNull(module27);
                Objects.requireNonNull(fileHandleFactoryImpl, "Cannot return null from a non-@Nullable @Provides method");
                return fileHandleFactoryImpl;

            default:
                // Any id not listed above, including negative values and ids above 29, also
                // reaches getSettingInteger() and ends at the RCS import level.
                return this.getSettingInteger();
        }
    }

    /**
     * Reads one Integer from ConfigManager, chosen by a second switch on providerId. Id 28 gives
     * the RCS delete level, 15 the MMS import level and 14 the MMS delete level. Everything else,
     * including 29 and the default ids of get(), gives the RCS import level. For example,
     * providerId 29 enters case 29 in get(), finds no match here, and returns getRcsImportLevel().
     * The provider must supply a ConfigManager, or the cast throws ClassCastException.
     */
    public Integer getSettingInteger() {
        DiScope module;
        switch (this.providerId) {
            case 28: {
                module = this.module;
                ConfigManager configManager = (ConfigManager)this.contextProvider.get();
                Objects.requireNonNull(module);
                Integer rcsDeleteLevel = configManager.getRcsDeleteLevel();
                // Each level is null-checked as an Integer, so a missing value fails here with
                // this message instead of being returned as null.
                Objects.requireNonNull(rcsDeleteLevel, "Cannot return null from a non-@Nullable @Provides method");
                return rcsDeleteLevel;
            }

            case 15: {
                module = this.module;
                ConfigManager configManager = (ConfigManager)this.contextProvider.get();
                Objects.requireNonNull(module);
                Integer mmsImportLevel = configManager.getMmsImportLevel();
                Objects.requireNonNull(mmsImportLevel, "Cannot return null from a non-@Nullable @Provides method");
                return mmsImportLevel;
            }

            case 14: {
                module = this.module;
                ConfigManager configManager = (ConfigManager)this.contextProvider.get();
                Objects.requireNonNull(module);
                Integer mmsDeleteLevel = configManager.getMmsDeleteLevel();
                Objects.requireNonNull(mmsDeleteLevel, "Cannot return null from a non-@Nullable @Provides method");
                return mmsDeleteLevel;
            }
        }
        // This code after the switch runs whenever no case has returned, so it acts as the default
        // branch.
        module = this.module;
        ConfigManager configManager = (ConfigManager)this.contextProvider.get();
        Objects.requireNonNull(module);
        Integer rcsImportLevel = configManager.getRcsImportLevel();
        Objects.requireNonNull(rcsImportLevel, "Cannot return null from a non-@Nullable @Provides method");
        return rcsImportLevel;
    }
}
