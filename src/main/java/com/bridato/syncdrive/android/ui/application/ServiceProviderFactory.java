/*
 * Supplies one of thirty bindings through a single Provider, with providerId choosing what type
 * the provider's value is cast to and how it is returned. Most ids pass that value straight
 * through after a cast and a non-null check. Id 6 turns a Resources into a flavor string, ids 7
 * and 8 produce a Boolean through getDebugFlag and isDevOrQa, and any id of 29 or above, or below
 * 0, wraps a Log in a new LinkBuilder. Every branch asks the provider again on each call, so
 * nothing is cached here, and the module only ever gets non-null checks.
 */
package com.bridato.syncdrive.android.ui.application;

import android.content.res.Resources;

import com.bridato.syncdrive.android.model.nab.AuthFallbackImpl;
import com.bridato.syncdrive.android.model.util.SyncUtils;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncherImpl;
import com.minonia.android.features.assistantlink.actions.account.provider.impl.DefaultAssistantCommandPolicyProvider;
import com.minonia.salt.LinkBuilder;
import com.minonia.salt.util.Log;
import com.minonia.syncdrive.btcloud.R;

import account.AccountHelper;
import app.listeners.NoOpActionCallbacks;
import album.AlbumHeaderAnalytics;
import backup.BackupScheduler;
import app.auth5.ClientInfo;
import client.ClientSettings;
import dagger.internal.Factory;
import environment.EnvironmentInfo;
import feature.AppFeature;
import media.MediaCache;
import media.MediaScanner;
import media.MediaUploader;
import app.highlights.MusicItemLoader;
import music.MusicLibrary;
import music.MusicPlayer;
import music.MusicQueue;
import notification.NotificationHelper;
import permissions.PermissionHelper;
import app.analytics2.ConfigProvider;
import app.di.singleton.NoOpShareHandler;
import upload.UploadManager;

import java.util.Objects;

import javax.inject.Provider;

public final class ServiceProviderFactory implements Factory {

    // Selects which binding this merged factory provides.
    public final int providerId;
    /**
     * The module is passed to Objects.requireNonNull on each branch and to isDevOrQa, which also
     * only null-checks it. No method of it is called in this class.
     */
    private final ApplicationModule module;
    /**
     * This is the single source for every binding, and what it must yield depends on providerId.
     * For example, it yields a ClientSettings for id 0, a Resources for id 6, a String for ids 7
     * and 8, and a Log for the default branch. A value of another type fails with
     * ClassCastException at the cast in get().
     */
    private final Provider provider;

    /**
     * Every case, including default, stores the same two references, so any int is accepted. The
     * id steers only get(), getDebugFlag and provideService, and the provider is not called during
     * construction.
     */
    public ServiceProviderFactory(ApplicationModule module, Provider provider, int providerId) {
        this.providerId = providerId;
        switch (this.providerId) {
            case 1:
                this.module = module;
                this.provider = provider;
                return;
            case 2:
                this.module = module;
                this.provider = provider;
                return;
            case 3:
                this.module = module;
                this.provider = provider;
                return;
            case 4:
                this.module = module;
                this.provider = provider;
                return;
            case 5:
                this.module = module;
                this.provider = provider;
                return;
            case 6:
                this.module = module;
                this.provider = provider;
                return;
            case 7:
                this.module = module;
                this.provider = provider;
                return;
            case 8:
                this.module = module;
                this.provider = provider;
                return;
            case 9:
                this.module = module;
                this.provider = provider;
                return;
            case 10:
                this.module = module;
                this.provider = provider;
                return;
            case 11:
                this.module = module;
                this.provider = provider;
                return;
            case 12:
                this.module = module;
                this.provider = provider;
                return;
            case 13:
                this.module = module;
                this.provider = provider;
                return;
            case 14:
                this.module = module;
                this.provider = provider;
                return;
            case 15:
                this.module = module;
                this.provider = provider;
                return;
            case 16:
                this.module = module;
                this.provider = provider;
                return;
            case 17:
                this.module = module;
                this.provider = provider;
                return;
            case 18:
                this.module = module;
                this.provider = provider;
                return;
            case 19:
                this.module = module;
                this.provider = provider;
                return;
            case 20:
                this.module = module;
                this.provider = provider;
                return;
            case 21:
                this.module = module;
                this.provider = provider;
                return;
            case 22:
                this.module = module;
                this.provider = provider;
                return;
            case 23:
                this.module = module;
                this.provider = provider;
                return;
            case 24:
                this.module = module;
                this.provider = provider;
                return;
            case 25:
                this.module = module;
                this.provider = provider;
                return;
            case 26:
                this.module = module;
                this.provider = provider;
                return;
            case 27:
                this.module = module;
                this.provider = provider;
                return;
            case 28:
                this.module = module;
                this.provider = provider;
                return;
            case 29:
                this.module = module;
                this.provider = provider;
                return;
            default:
                this.module = module;
                this.provider = provider;
                return;
        }
    }

    /**
     * The method is static so it can be called without an instance. It throws NullPointerException
     * for a null module before any comparison. Comparing from the literal side means a null
     * environmentName gives false rather than throwing. Example: "qa" gives true, "QA" gives false
     * because equals is case-sensitive, and "prod" gives false.
     */
    public static boolean isDevOrQa(ApplicationModule module, String environmentName) {
        Objects.requireNonNull(module);
        return "dev".equals(environmentName) || "qa".equals(environmentName);
    }

    @Override
    public Object get() {
        // Each numbered pass-through case keeps the same order: read the module, ask the provider,
        // cast, then null-check the module and then the value. A null from the provider passes the
        // cast and is rejected by the second requireNonNull, which throws NullPointerException
        // carrying the message shown.
        switch (this.providerId) {
            case 0: {
                ApplicationModule module = this.module;
                // For id 0 the provider must yield ClientSettings, and the same object is returned
                // unchanged, so callers share whatever instance the provider hands out.
                Object settings = ((ClientSettings) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((ClientSettings) settings, "Cannot return null from a non-@Nullable @Provides method");
                return settings;
            }
            case 1: {
                ApplicationModule module = this.module;
                // The cast names the concrete ActivityLauncherImpl class, so the provider must
                // yield that class or a subclass of it.
                Object launcher = ((ActivityLauncherImpl) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((ActivityLauncherImpl) launcher, "Cannot return null from a non-@Nullable @Provides method");
                return launcher;
            }
            case 2: {
                ApplicationModule module = this.module;
                Object albumAnalytics = ((AlbumHeaderAnalytics) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((AlbumHeaderAnalytics) albumAnalytics, "Cannot return null from a non-@Nullable @Provides method");
                return albumAnalytics;
            }
            case 3: {
                ApplicationModule module = this.module;
                Object configProvider = ((ConfigProvider) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((ConfigProvider) configProvider, "Cannot return null from a non-@Nullable @Provides method");
                return configProvider;
            }
            case 4: {
                ApplicationModule module = this.module;
                Object environmentInfo = ((EnvironmentInfo) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((EnvironmentInfo) environmentInfo, "Cannot return null from a non-@Nullable @Provides method");
                return environmentInfo;
            }
            case 5: {
                ApplicationModule module = this.module;
                Object policyProvider = ((DefaultAssistantCommandPolicyProvider) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((DefaultAssistantCommandPolicyProvider) policyProvider, "Cannot return null from a non-@Nullable @Provides method");
                return policyProvider;
            }
            case 6: {
                ApplicationModule module = this.module;
                // Unlike the pass-through cases, the provider here must yield Resources, and the
                // result is a string looked up from it rather than the provider's own value.
                Resources resources = (Resources) this.provider.get();
                Objects.requireNonNull(module);
                // If the resource id cannot be found, getString throws Resources.NotFoundException
                // before the null check is reached.
                Object string = resources.getString(R.string.FLAVOR);
                Objects.requireNonNull(string, "Cannot return null from a non-@Nullable @Provides method");
                return string;
            }
            // Ids 7 and 8 both go through getDebugFlag, which switches on providerId again to tell
            // them apart. Id 7 always gives FALSE, and id 8 gives TRUE only for the names "dev" or
            // "qa".
            case 7:
                return getDebugFlag();
            case 8:
                return getDebugFlag();
            case 9: {
                ApplicationModule module = this.module;
                Object itemLoader = ((MusicItemLoader) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((MusicItemLoader) itemLoader, "Cannot return null from a non-@Nullable @Provides method");
                return itemLoader;
            }
            case 10: {
                ApplicationModule module = this.module;
                // As with ids 1 and 5, the cast targets a concrete class, so the provider must
                // yield AuthFallbackImpl or a subclass.
                Object authFallback = ((AuthFallbackImpl) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((AuthFallbackImpl) authFallback, "Cannot return null from a non-@Nullable @Provides method");
                return authFallback;
            }
            case 11: {
                ApplicationModule module = this.module;
                Object clientInfo = ((ClientInfo) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((ClientInfo) clientInfo, "Cannot return null from a non-@Nullable @Provides method");
                return clientInfo;
            }
            case 12: {
                ApplicationModule module = this.module;
                Object actionCallbacks = ((NoOpActionCallbacks) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((NoOpActionCallbacks) actionCallbacks, "Cannot return null from a non-@Nullable @Provides method");
                return actionCallbacks;
            }
            case 13: {
                ApplicationModule module = this.module;
                Object backupScheduler = ((BackupScheduler) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((BackupScheduler) backupScheduler, "Cannot return null from a non-@Nullable @Provides method");
                return backupScheduler;
            }
            case 14: {
                ApplicationModule module = this.module;
                Object uploadManager = ((UploadManager) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((UploadManager) uploadManager, "Cannot return null from a non-@Nullable @Provides method");
                return uploadManager;
            }
            case 15: {
                ApplicationModule module = this.module;
                Object syncUtils = ((SyncUtils) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((SyncUtils) syncUtils, "Cannot return null from a non-@Nullable @Provides method");
                return syncUtils;
            }
            case 16: {
                ApplicationModule module = this.module;
                // Ids 16, 18, 19 and 28 all return a NoOpShareHandler in the same way. Any
                // difference between them comes only from the provider passed to each factory
                // instance.
                Object shareHandler = ((NoOpShareHandler) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((NoOpShareHandler) shareHandler, "Cannot return null from a non-@Nullable @Provides method");
                return shareHandler;
            }
            case 17: {
                ApplicationModule module = this.module;
                Object notificationHelper = ((NotificationHelper) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((NotificationHelper) notificationHelper, "Cannot return null from a non-@Nullable @Provides method");
                return notificationHelper;
            }
            case 18: {
                ApplicationModule module = this.module;
                Object shareHandler = ((NoOpShareHandler) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((NoOpShareHandler) shareHandler, "Cannot return null from a non-@Nullable @Provides method");
                return shareHandler;
            }
            case 19: {
                ApplicationModule module = this.module;
                Object shareHandler = ((NoOpShareHandler) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((NoOpShareHandler) shareHandler, "Cannot return null from a non-@Nullable @Provides method");
                return shareHandler;
            }
            case 20: {
                ApplicationModule module = this.module;
                Object accountHelper = ((AccountHelper) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((AccountHelper) accountHelper, "Cannot return null from a non-@Nullable @Provides method");
                return accountHelper;
            }
            // Ids 20 through 27 are plain pass-throughs like id 0, and only the cast type changes.
            // A binding of this kind needs its own case here with the matching cast.
            case 21: {
                ApplicationModule module = this.module;
                Object musicPlayer = ((MusicPlayer) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((MusicPlayer) musicPlayer, "Cannot return null from a non-@Nullable @Provides method");
                return musicPlayer;
            }
            case 22: {
                ApplicationModule module = this.module;
                Object musicQueue = ((MusicQueue) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((MusicQueue) musicQueue, "Cannot return null from a non-@Nullable @Provides method");
                return musicQueue;
            }
            case 23: {
                ApplicationModule module = this.module;
                Object musicLibrary = ((MusicLibrary) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((MusicLibrary) musicLibrary, "Cannot return null from a non-@Nullable @Provides method");
                return musicLibrary;
            }
            case 24: {
                ApplicationModule module = this.module;
                Object mediaScanner = ((MediaScanner) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((MediaScanner) mediaScanner, "Cannot return null from a non-@Nullable @Provides method");
                return mediaScanner;
            }
            case 25: {
                ApplicationModule module = this.module;
                Object mediaUploader = ((MediaUploader) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((MediaUploader) mediaUploader, "Cannot return null from a non-@Nullable @Provides method");
                return mediaUploader;
            }
            case 26: {
                ApplicationModule module = this.module;
                Object mediaCache = ((MediaCache) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((MediaCache) mediaCache, "Cannot return null from a non-@Nullable @Provides method");
                return mediaCache;
            }
            case 27: {
                ApplicationModule module = this.module;
                Object permissionHelper = ((PermissionHelper) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((PermissionHelper) permissionHelper, "Cannot return null from a non-@Nullable @Provides method");
                return permissionHelper;
            }
            case 28: {
                ApplicationModule module = this.module;
                Object shareHandler = ((NoOpShareHandler) this.provider.get());
                Objects.requireNonNull(module);
                Objects.requireNonNull((NoOpShareHandler) shareHandler, "Cannot return null from a non-@Nullable @Provides method");
                return shareHandler;
            }
            // This branch is reached for id 29 and for any id outside 0 to 28, negatives included.
            // A new LinkBuilder is built on each call. Whatever Log the provider returns goes to
            // its constructor without a separate null check here.
            default: {
                ApplicationModule module = this.module;
                Log log = ((Log) this.provider.get());
                Objects.requireNonNull(module);
                return new LinkBuilder(log);
            }
        }
    }

    /**
     * This is called from get() for ids 7 and 8. Id 7 returns FALSE whatever the environment name
     * is. Every other id takes the default branch, which casts the provider's value to String and
     * returns true only for "dev" or "qa". Example: id 8 with "dev" gives TRUE, and id 8 with null
     * gives FALSE.
     */
    public final Boolean getDebugFlag() {
        switch (this.providerId) {
            case 7: {
                ApplicationModule module = this.module;
                Object environmentName = (String) this.provider.get();
                Objects.requireNonNull(module);
                return Boolean.FALSE;
            }
            default: {
                ApplicationModule module = this.module;
                String environmentName = (String) this.provider.get();
                Objects.requireNonNull(module);
                // Boolean.valueOf returns the shared TRUE or FALSE instance. On this path the
                // module is checked twice, once just above and once inside isDevOrQa.
                return Boolean.valueOf(isDevOrQa(module, environmentName));
            }
        }
    }

    /**
     * This returns the provider's NoOpShareHandler typed as AppFeature, which compiles only
     * because NoOpShareHandler is assignable to AppFeature. All four branches do the same cast and
     * null check, so the result does not depend on the id. A provider that yields any other type
     * throws ClassCastException.
     */
    public final AppFeature provideService() {
        switch (this.providerId) {
            case 16: {
                ApplicationModule module = this.module;
                Object shareHandler = (NoOpShareHandler) this.provider.get();
                Objects.requireNonNull(module);
                Objects.requireNonNull((NoOpShareHandler) shareHandler, "Cannot return null from a non-@Nullable @Provides method");
                return (NoOpShareHandler) shareHandler;
            }
            case 18: {
                ApplicationModule module = this.module;
                Object shareHandler = (NoOpShareHandler) this.provider.get();
                Objects.requireNonNull(module);
                Objects.requireNonNull((NoOpShareHandler) shareHandler, "Cannot return null from a non-@Nullable @Provides method");
                return (NoOpShareHandler) shareHandler;
            }
            case 19: {
                ApplicationModule module = this.module;
                Object shareHandler = (NoOpShareHandler) this.provider.get();
                Objects.requireNonNull(module);
                Objects.requireNonNull((NoOpShareHandler) shareHandler, "Cannot return null from a non-@Nullable @Provides method");
                return (NoOpShareHandler) shareHandler;
            }
            // Ids other than 16, 18 and 19, including 28 and any id outside 0 to 29, reach this
            // branch.
            default: {
                ApplicationModule module = this.module;
                Object shareHandler = (NoOpShareHandler) this.provider.get();
                Objects.requireNonNull(module);
                Objects.requireNonNull((NoOpShareHandler) shareHandler, "Cannot return null from a non-@Nullable @Provides method");
                return (NoOpShareHandler) shareHandler;
            }
        }
    }
}
