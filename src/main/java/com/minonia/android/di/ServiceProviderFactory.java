/*
 * Supplies Android system services, resources, config values and pass-through bindings, one per
 * factory, selected by an integer id fixed at construction. get() switches on the id and takes one
 * of two routes. It either asks the provider's Context for a system service, AssetManager,
 * ContentResolver or a new MessageStateDatabaseHelper, or returns the provider's object cast to
 * the type that id expects. String ids (1, 4, 6, 9) go through provideString() and integer ids
 * (15, 16) through provideInteger(), and both switch on the id a second time. Every result that
 * could be null is checked, so a missing service or binding fails with NullPointerException at
 * injection time.
 */
package com.minonia.android.di;

import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;

import app.config.provider.ApiConfigFloatProvider;
import app.auth6.AtpAuthenticationManager;
import app.auth3.AuthHelperImpl;
import app.auth3.AuthenticationListenerImpl;
import app.config4.ConfigManager;
import app.config4.DeviceMemoryConfig;
import app.config4.FeatureManager;
import app.dv.DvConfigurableImpl;
import app.description.list.FileControllerImpl;
import app.description.list.FileDownloadController;
import app.sync.SyncSettingsAdapter;
import com.bridato.syncdrive.android.model.util.DefaultFileInputStreamFactory;
import com.bridato.syncdrive.android.model.util.FileStreamFactory;
import com.minonia.mobilecomponents.android.ixvavio.DvConnectivityImpl;
import com.minonia.mobilecomponents.android.messageminder.MessageStateDatabaseHelper;
import com.minonia.syncdrive.btcloud.R;

import java.util.Objects;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceProviderFactory implements Factory {
    /**
     * Ids 0 to 28 have explicit cases. Any other value, negatives included, reaches the default
     * case of get() and yields the DefaultFileInputStreamFactory binding.
     */
    public final int providerId;
    /**
     * The module is only null-checked before each value is produced; none of its members are read
     * in this class.
     */
    private final DiScope module;
    /**
     * Despite its type parameter, what this supplies depends on the id. It is a Context for the
     * system-service ids, Resources for 1, 4, 6, 9 and 19, and a ConfigManager for 15 and 16. For
     * the pass-through ids it is the very object returned. get() casts it to match, so a provider
     * wired to the wrong id shows up as ClassCastException when get() runs.
     */
    private final Provider<Context> contextProvider;

    /**
     * All branches store the same two fields, so construction is identical for every id.
     */
    public ServiceProviderFactory(DiScope module, Provider contextProvider, int providerId) {
        this.providerId = providerId;
        switch (providerId) {
            case 1:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 2:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 3:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 4:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 5:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 6:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 7:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 8:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 9:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 10:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 11:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 12:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 13:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 14:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 15:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 16:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 17:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 18:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 19:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 20:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 21:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 22:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 23:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 24:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 25:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 26:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 27:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 28:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            case 29:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
            default:
                this.module = module;
                this.contextProvider = contextProvider;
                break;
        }
    }

    @Override
    public Object get() {
        // In each case the provider is resolved before the module is null-checked. The returned
        // value is checked last, with a message citing the non-nullable provides contract.
        switch (this.providerId) {
            case 0:
                DiScope diScope = this.module;
                // The Context is fetched from the provider on each call, so the Context it
                // supplies decides which service instance comes back.
                Context context = this.contextProvider.get();
                Objects.requireNonNull(diScope);
                // "account" is the Context.ACCOUNT_SERVICE key. getSystemService returns null for
                // a service the device lacks, and the next check turns that into
                // NullPointerException; the other service ids below work the same way.
                AccountManager accountManager = (AccountManager) context.getSystemService("account");
                Objects.requireNonNull(accountManager, "Cannot return null from a non-@Nullable @Provides method");
                return accountManager;
            case 1:
                // Ids 1, 4, 6 and 9 share this route; provideString() reads the id again to choose
                // the string resource.
                return provideString();
            case 2:
                DiScope diScope2 = this.module;
                Context context2 = this.contextProvider.get();
                Objects.requireNonNull(diScope2);
                ActivityManager activityManager = (ActivityManager) context2.getSystemService("activity");
                Objects.requireNonNull(activityManager, "Cannot return null from a non-@Nullable @Provides method");
                return activityManager;
            case 3:
                DiScope diScope3 = this.module;
                Context context3 = this.contextProvider.get();
                Objects.requireNonNull(diScope3);
                AlarmManager alarmManager = (AlarmManager) context3.getSystemService("alarm");
                Objects.requireNonNull(alarmManager, "Cannot return null from a non-@Nullable @Provides method");
                return alarmManager;
            case 4:
                return provideString();
            case 5:
                DiScope diScope5 = this.module;
                Context context5 = this.contextProvider.get();
                Objects.requireNonNull(diScope5);
                SearchManager searchManager = (SearchManager) context5.getSystemService("search");
                Objects.requireNonNull(searchManager, "Cannot return null from a non-@Nullable @Provides method");
                return searchManager;
            case 6:
                return provideString();
            case 7:
                DiScope diScope7 = this.module;
                Context context7 = this.contextProvider.get();
                Objects.requireNonNull(diScope7);
                // No service lookup is involved: the AssetManager comes straight from whatever
                // Context the provider supplies.
                AssetManager assets = context7.getAssets();
                Objects.requireNonNull(assets, "Cannot return null from a non-@Nullable @Provides method");
                return assets;
            case 8:
                DiScope diScope9 = this.module;
                // Pass-through binding: the provider's object is cast, null-checked and returned
                // unchanged. Ids 11 to 14, 21 to 28 and the default case follow the same pattern
                // with their own types.
                SyncSettingsAdapter syncSettingsAdapter = (SyncSettingsAdapter) this.contextProvider.get();
                Objects.requireNonNull(diScope9);
                Objects.requireNonNull(syncSettingsAdapter, "Cannot return null from a non-@Nullable @Provides method");
                return syncSettingsAdapter;
            case 9:
                return provideString();
            case 10:
                DiScope diScope11 = this.module;
                Context context11 = this.contextProvider.get();
                Objects.requireNonNull(diScope11);
                AudioManager audioManager = (AudioManager) context11.getSystemService("audio");
                Objects.requireNonNull(audioManager, "Cannot return null from a non-@Nullable @Provides method");
                return audioManager;
            case 11:
                DiScope diScope13 = this.module;
                AuthHelperImpl authHelperImpl = (AuthHelperImpl) this.contextProvider.get();
                Objects.requireNonNull(diScope13);
                Objects.requireNonNull(authHelperImpl, "Cannot return null from a non-@Nullable @Provides method");
                return authHelperImpl;
            case 12:
                DiScope diScope15 = this.module;
                AuthenticationListenerImpl authenticationListenerImpl = (AuthenticationListenerImpl) this.contextProvider.get();
                Objects.requireNonNull(diScope15);
                Objects.requireNonNull(authenticationListenerImpl, "Cannot return null from a non-@Nullable @Provides method");
                return authenticationListenerImpl;
            case 13:
                DiScope diScope17 = this.module;
                AtpAuthenticationManager atpAuthenticationManager = (AtpAuthenticationManager) this.contextProvider.get();
                Objects.requireNonNull(diScope17);
                Objects.requireNonNull(atpAuthenticationManager, "Cannot return null from a non-@Nullable @Provides method");
                return atpAuthenticationManager;
            case 14:
                DiScope diScope19 = this.module;
                ApiConfigFloatProvider apiConfigFloatProvider = (ApiConfigFloatProvider) this.contextProvider.get();
                Objects.requireNonNull(diScope19);
                Objects.requireNonNull(apiConfigFloatProvider, "Cannot return null from a non-@Nullable @Provides method");
                return apiConfigFloatProvider;
            case 15:
                // Ids 15 and 16 both go through provideInteger(), which picks the import or delete
                // level by the same id.
                return provideInteger();
            case 16:
                return provideInteger();
            case 17:
                DiScope diScope20 = this.module;
                Context context20 = this.contextProvider.get();
                Objects.requireNonNull(diScope20);
                // No null check is needed because the object is built with new. A separate helper
                // is created on every call, always with the fixed argument "call".
                return new MessageStateDatabaseHelper(context20, "call");
            case 18:
                DiScope diScope21 = this.module;
                Context context21 = this.contextProvider.get();
                Objects.requireNonNull(diScope21);
                ClipboardManager clipboardManager = (ClipboardManager) context21.getSystemService("clipboard");
                Objects.requireNonNull(clipboardManager, "Cannot return null from a non-@Nullable @Provides method");
                return clipboardManager;
            case 19:
                DiScope diScope23 = this.module;
                // For this id the provider must supply Resources, not a Context; the cast through
                // Object lets the Context-typed provider hand them over. The result is the
                // Configuration those Resources hold when get() runs.
                Resources resources = (Resources) (Object) this.contextProvider.get();
                Objects.requireNonNull(diScope23);
                Configuration configuration = resources.getConfiguration();
                Objects.requireNonNull(configuration, "Cannot return null from a non-@Nullable @Provides method");
                return configuration;
            case 20:
                DiScope diScope25 = this.module;
                Context context23 = this.contextProvider.get();
                Objects.requireNonNull(diScope25);
                // Like the assets case, this asks the supplied Context directly instead of going
                // through getSystemService.
                ContentResolver contentResolver = context23.getContentResolver();
                Objects.requireNonNull(contentResolver, "Cannot return null from a non-@Nullable @Provides method");
                return contentResolver;
            case 21:
                DiScope diScope27 = this.module;
                // The provider's object is returned as an Application, so for this id it must be
                // the application instance and not another kind of Context.
                Application application = (Application) this.contextProvider.get();
                Objects.requireNonNull(diScope27);
                Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
                return application;
            case 22:
                DiScope diScope29 = this.module;
                FileStreamFactory fileStreamFactory = (FileStreamFactory) this.contextProvider.get();
                Objects.requireNonNull(diScope29);
                Objects.requireNonNull(fileStreamFactory, "Cannot return null from a non-@Nullable @Provides method");
                return fileStreamFactory;
            case 23:
                DiScope diScope31 = this.module;
                DeviceMemoryConfig deviceMemoryConfig = (DeviceMemoryConfig) this.contextProvider.get();
                Objects.requireNonNull(diScope31);
                Objects.requireNonNull(deviceMemoryConfig, "Cannot return null from a non-@Nullable @Provides method");
                return deviceMemoryConfig;
            case 24:
                DiScope diScope33 = this.module;
                DvConfigurableImpl dvConfigurableImpl = (DvConfigurableImpl) this.contextProvider.get();
                Objects.requireNonNull(diScope33);
                Objects.requireNonNull(dvConfigurableImpl, "Cannot return null from a non-@Nullable @Provides method");
                return dvConfigurableImpl;
            case 25:
                DiScope diScope35 = this.module;
                DvConnectivityImpl dvConnectivityImpl = (DvConnectivityImpl) this.contextProvider.get();
                Objects.requireNonNull(diScope35);
                Objects.requireNonNull(dvConnectivityImpl, "Cannot return null from a non-@Nullable @Provides method");
                return dvConnectivityImpl;
            case 26:
                DiScope diScope37 = this.module;
                FeatureManager featureManager = (FeatureManager) this.contextProvider.get();
                Objects.requireNonNull(diScope37);
                Objects.requireNonNull(featureManager, "Cannot return null from a non-@Nullable @Provides method");
                return featureManager;
            case 27:
                DiScope diScope39 = this.module;
                FileControllerImpl fileControllerImpl = (FileControllerImpl) this.contextProvider.get();
                Objects.requireNonNull(diScope39);
                Objects.requireNonNull(fileControllerImpl, "Cannot return null from a non-@Nullable @Provides method");
                return fileControllerImpl;
            case 28:
                DiScope diScope41 = this.module;
                FileDownloadController fileDownloadController = (FileDownloadController) this.contextProvider.get();
                Objects.requireNonNull(diScope41);
                Objects.requireNonNull(fileDownloadController, "Cannot return null from a non-@Nullable @Provides method");
                return fileDownloadController;
            // Reached by any id with no explicit case, so an unexpected id still returns this
            // binding provided the provider supplies a DefaultFileInputStreamFactory.
            default:
                DiScope diScope43 = this.module;
                DefaultFileInputStreamFactory defaultFileInputStreamFactory = (DefaultFileInputStreamFactory) this.contextProvider.get();
                Objects.requireNonNull(diScope43);
                Objects.requireNonNull(defaultFileInputStreamFactory, "Cannot return null from a non-@Nullable @Provides method");
                return defaultFileInputStreamFactory;
        }
    }

    /**
     * Loads one string resource through the provider's Resources. Id 1 gives action_settings, 4
     * analytics_config, 6 application_debug_file, and any other id
     * event_attribute_stories_sdk_name. For example, a factory with id 9 runs get(), then case 9,
     * then this default branch. Called directly with a non-string id such as 0, it also takes the
     * default and still casts the provider's object to Resources.
     */
    public String provideString() {
        switch (this.providerId) {
            case 1:
                DiScope diScope = this.module;
                // The cast goes through Object because the field is declared Provider<Context>;
                // the object must really be Resources.
                Resources resources = (Resources) (Object) this.contextProvider.get();
                Objects.requireNonNull(diScope);
                // getString throws Resources.NotFoundException for a missing id, so the following
                // check only covers a null return.
                String string = resources.getString(R.string.action_settings);
                Objects.requireNonNull(string, "Cannot return null from a non-@Nullable @Provides method");
                return string;
            case 4:
                DiScope diScope3 = this.module;
                Resources resources2 = (Resources) (Object) this.contextProvider.get();
                Objects.requireNonNull(diScope3);
                String string2 = resources2.getString(R.string.analytics_config);
                Objects.requireNonNull(string2, "Cannot return null from a non-@Nullable @Provides method");
                return string2;
            case 6:
                DiScope diScope5 = this.module;
                Resources resources3 = (Resources) (Object) this.contextProvider.get();
                Objects.requireNonNull(diScope5);
                String string3 = resources3.getString(R.string.application_debug_file);
                Objects.requireNonNull(string3, "Cannot return null from a non-@Nullable @Provides method");
                return string3;
            default:
                DiScope diScope7 = this.module;
                Resources resources4 = (Resources) (Object) this.contextProvider.get();
                Objects.requireNonNull(diScope7);
                String string4 = resources4.getString(R.string.event_attribute_stories_sdk_name);
                Objects.requireNonNull(string4, "Cannot return null from a non-@Nullable @Provides method");
                return string4;
        }
    }

    /**
     * Reads a call level from the ConfigManager the provider supplies for these ids. Id 15 gives
     * getCallImportLevel() and every other id gives getCallDeleteLevel(). A null Integer from
     * either getter is rejected here with NullPointerException.
     */
    public Integer provideInteger() {
        switch (this.providerId) {
            case 15:
                DiScope diScope = this.module;
                ConfigManager configManager = (ConfigManager) this.contextProvider.get();
                Objects.requireNonNull(diScope);
                Integer callImportLevel = configManager.getCallImportLevel();
                Objects.requireNonNull(callImportLevel, "Cannot return null from a non-@Nullable @Provides method");
                return callImportLevel;
            default:
                DiScope diScope2 = this.module;
                ConfigManager configManager2 = (ConfigManager) this.contextProvider.get();
                Objects.requireNonNull(diScope2);
                Integer callDeleteLevel = configManager2.getCallDeleteLevel();
                Objects.requireNonNull(callDeleteLevel, "Cannot return null from a non-@Nullable @Provides method");
                return callDeleteLevel;
        }
    }
}
