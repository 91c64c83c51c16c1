/*
 * Shares one Dagger Factory class among a set of bindings, with the int given at construction
 * choosing the branch of get(). Each instance stores the module holder, one raw Provider and that
 * id. Most branches fetch from the provider, cast to the type for the id, check the holder and the
 * value for null, and return the value. Ids 0 to 19 have their own branches, and every other id,
 * 20 included, returns an AccountManagerImpl from the default branch. Id 12 differs from the rest
 * by building a one-entry map around the provided Context instead of returning it.
 */
package com.bridato.syncdrive.android.ui.application;

import android.content.Context;

import account.AccountManagerImpl;
import singleton.AccountManager2;
import app.analytics.trash.TrashAnalyticsTracker;
import tormemex.TormeMexItem;
import app.di.converter.WhatsNewLauncher;
import app.di2.TrashCanIntentProvider;
import app.factory.resources.UpgradeStringsProvider;
import app.provider3.TrashCanPresenter;
import app.query.ExtensionFilter;
import app.stories4.MigratingStoryActionProvider;
import app.stories4.MigratingStoryItemQueryController;
import app.stories4.MigratingStoryQueryProvider;
import app.sync.listener.NoOpSyncStateListener;
import app.ui.dialogs.NetworkStatus;
import app.ui.fonts.RobotoFontFiles;
import app.dialog3.PictureStoryItemsValidator;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl.WlUserAccount;
import com.bridato.syncdrive.android.model.nab.WlSyncManagerServiceUtils;
import com.minonia.android.features.privatefolder.PrivateFolderSettingsProvider;
import com.minonia.android.stories.sharalike.StoriesPlayerImpl;
import com.minonia.android.userpreferences.UserPreferencesConfigDefault;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.HashMap;
import java.util.Objects;

public final class AppUtilityFactory implements Factory {
    /**
     * Chooses the branch of get(). There is no case 20 in get(), so 20, like negatives and
     * anything above 19, reaches the default branch and expects an AccountManagerImpl from the
     * provider.
     */
    public final int providerId;
    /**
     * Only ever passed to Objects.requireNonNull in get(), so a null holder passes construction
     * and fails later, without a message, when get() runs.
     */
    private final SyncDriveHolder module;
    /**
     * Raw Provider of whatever type the id needs. Nothing checks that type at construction, so a
     * mismatch shows up as a ClassCastException at the cast in get().
     */
    private final Provider provider;

    /**
     * Takes any id without checking it. Every branch, including the explicit case 20 and the
     * default, stores the same holder and provider, so the constructor's switch does not change
     * the instance and the id matters only in get().
     */
    public AppUtilityFactory(SyncDriveHolder syncDriveHolder, Provider provider2, int i) {
        this.providerId = i;
        switch (i) {
            case 0:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 1:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 2:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 3:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 4:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 5:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 6:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 7:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 8:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 9:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 10:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 11:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 12:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 13:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 14:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 15:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 16:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 17:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 18:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 19:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 20:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            default:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
        }
    }

    /**
     * Returns the object for providerId, asking the provider on every call; whether repeated calls
     * give the same instance depends on that provider. Only id 12 creates new objects here. In the
     * other branches the cast runs before both null checks, so a value of the wrong type fails
     * first, and a null value fails after the holder check.
     */
    @Override
    public Object get() {
        // Switches on the id fixed at construction, so a given instance always takes the same
        // branch.
        switch (this.providerId) {
            case 0:
                // Ids 0 to 11 and 13 to 19 follow this same read, cast, check, check sequence and
                // differ only in the cast target.
                SyncDriveHolder syncDriveHolder = this.module;
                UpgradeStringsProvider upgradeStringsProvider = (UpgradeStringsProvider) this.provider.get();
                Objects.requireNonNull(syncDriveHolder);
                // A null from the provider raises a NullPointerException with this message; the
                // holder check above has no message, which tells the two failures apart.
                Objects.requireNonNull(upgradeStringsProvider, "Cannot return null from a non-@Nullable @Provides method");
                return upgradeStringsProvider;
            case 1:
                SyncDriveHolder syncDriveHolder2 = this.module;
                StoriesPlayerImpl storiesPlayerImpl = (StoriesPlayerImpl) this.provider.get();
                Objects.requireNonNull(syncDriveHolder2);
                Objects.requireNonNull(storiesPlayerImpl, "Cannot return null from a non-@Nullable @Provides method");
                return storiesPlayerImpl;
            case 2:
                SyncDriveHolder syncDriveHolder3 = this.module;
                MigratingStoryActionProvider migratingStoryActionProvider = (MigratingStoryActionProvider) this.provider.get();
                Objects.requireNonNull(syncDriveHolder3);
                Objects.requireNonNull(migratingStoryActionProvider, "Cannot return null from a non-@Nullable @Provides method");
                return migratingStoryActionProvider;
            case 3:
                SyncDriveHolder syncDriveHolder4 = this.module;
                MigratingStoryItemQueryController migratingStoryItemQueryController = (MigratingStoryItemQueryController) this.provider.get();
                Objects.requireNonNull(syncDriveHolder4);
                Objects.requireNonNull(migratingStoryItemQueryController, "Cannot return null from a non-@Nullable @Provides method");
                return migratingStoryItemQueryController;
            case 4:
                SyncDriveHolder syncDriveHolder5 = this.module;
                PictureStoryItemsValidator pictureStoryItemsValidator = (PictureStoryItemsValidator) this.provider.get();
                Objects.requireNonNull(syncDriveHolder5);
                Objects.requireNonNull(pictureStoryItemsValidator, "Cannot return null from a non-@Nullable @Provides method");
                return pictureStoryItemsValidator;
            case 5:
                SyncDriveHolder syncDriveHolder6 = this.module;
                MigratingStoryQueryProvider migratingStoryQueryProvider = (MigratingStoryQueryProvider) this.provider.get();
                Objects.requireNonNull(syncDriveHolder6);
                Objects.requireNonNull(migratingStoryQueryProvider, "Cannot return null from a non-@Nullable @Provides method");
                return migratingStoryQueryProvider;
            case 6:
                SyncDriveHolder syncDriveHolder7 = this.module;
                WlSyncManagerServiceUtils wlSyncManagerServiceUtils = (WlSyncManagerServiceUtils) this.provider.get();
                Objects.requireNonNull(syncDriveHolder7);
                Objects.requireNonNull(wlSyncManagerServiceUtils, "Cannot return null from a non-@Nullable @Provides method");
                return wlSyncManagerServiceUtils;
            case 7:
                SyncDriveHolder syncDriveHolder8 = this.module;
                TrashAnalyticsTracker trashAnalyticsTracker = (TrashAnalyticsTracker) this.provider.get();
                Objects.requireNonNull(syncDriveHolder8);
                Objects.requireNonNull(trashAnalyticsTracker, "Cannot return null from a non-@Nullable @Provides method");
                return trashAnalyticsTracker;
            case 8:
                SyncDriveHolder syncDriveHolder9 = this.module;
                TrashCanPresenter trashCanPresenter = (TrashCanPresenter) this.provider.get();
                Objects.requireNonNull(syncDriveHolder9);
                Objects.requireNonNull(trashCanPresenter, "Cannot return null from a non-@Nullable @Provides method");
                return trashCanPresenter;
            case 9:
                SyncDriveHolder syncDriveHolder10 = this.module;
                TrashCanIntentProvider trashCanIntentProvider = (TrashCanIntentProvider) this.provider.get();
                Objects.requireNonNull(syncDriveHolder10);
                Objects.requireNonNull(trashCanIntentProvider, "Cannot return null from a non-@Nullable @Provides method");
                return trashCanIntentProvider;
            case 10:
                SyncDriveHolder syncDriveHolder11 = this.module;
                AccountManager2 accountManager2 = (AccountManager2) this.provider.get();
                Objects.requireNonNull(syncDriveHolder11);
                Objects.requireNonNull(accountManager2, "Cannot return null from a non-@Nullable @Provides method");
                return accountManager2;
            case 11:
                SyncDriveHolder syncDriveHolder12 = this.module;
                ExtensionFilter extensionFilter = (ExtensionFilter) this.provider.get();
                Objects.requireNonNull(syncDriveHolder12);
                Objects.requireNonNull(extensionFilter, "Cannot return null from a non-@Nullable @Provides method");
                return extensionFilter;
            case 12:
                // Id 12 returns a map rather than the provider's value. Each call builds a fresh
                // map and a fresh TormeMexItem, so callers do not share the item.
                SyncDriveHolder syncDriveHolder13 = this.module;
                // For id 12 the provider must supply a Context. Unlike the other ids, the Context
                // itself is not null-checked here before it is handed to TormeMexItem.
                Context context = (Context) this.provider.get();
                // The holder check is the only check in this branch, and it runs after the Context
                // has been fetched, so the provider is always called before a null holder is
                // reported.
                Objects.requireNonNull(syncDriveHolder13);
                // The map holds exactly one entry and is returned as a mutable raw HashMap; a
                // caller can add or remove keys in the map its call received.
                HashMap hashMap = new HashMap(1);
                // The key is the fixed string contacts.sync, so lookups must use exactly that key;
                // the value wraps the Context just fetched.
                hashMap.put("contacts.sync", new TormeMexItem(context));
                return hashMap;
            case 13:
                SyncDriveHolder syncDriveHolder14 = this.module;
                WlUserAccount wlUserAccount = (WlUserAccount) this.provider.get();
                Objects.requireNonNull(syncDriveHolder14);
                Objects.requireNonNull(wlUserAccount, "Cannot return null from a non-@Nullable @Provides method");
                return wlUserAccount;
            case 14:
                SyncDriveHolder syncDriveHolder15 = this.module;
                UserPreferencesConfigDefault userPreferencesConfigDefault = (UserPreferencesConfigDefault) this.provider.get();
                Objects.requireNonNull(syncDriveHolder15);
                Objects.requireNonNull(userPreferencesConfigDefault, "Cannot return null from a non-@Nullable @Provides method");
                return userPreferencesConfigDefault;
            case 15:
                SyncDriveHolder syncDriveHolder16 = this.module;
                WhatsNewLauncher whatsNewLauncher = (WhatsNewLauncher) this.provider.get();
                Objects.requireNonNull(syncDriveHolder16);
                Objects.requireNonNull(whatsNewLauncher, "Cannot return null from a non-@Nullable @Provides method");
                return whatsNewLauncher;
            case 16:
                SyncDriveHolder syncDriveHolder17 = this.module;
                NetworkStatus networkStatus = (NetworkStatus) this.provider.get();
                Objects.requireNonNull(syncDriveHolder17);
                Objects.requireNonNull(networkStatus, "Cannot return null from a non-@Nullable @Provides method");
                return networkStatus;
            case 17:
                SyncDriveHolder syncDriveHolder18 = this.module;
                RobotoFontFiles robotoFontFiles = (RobotoFontFiles) this.provider.get();
                Objects.requireNonNull(syncDriveHolder18);
                Objects.requireNonNull(robotoFontFiles, "Cannot return null from a non-@Nullable @Provides method");
                return robotoFontFiles;
            case 18:
                SyncDriveHolder syncDriveHolder19 = this.module;
                PrivateFolderSettingsProvider privateFolderSettingsProvider = (PrivateFolderSettingsProvider) this.provider.get();
                Objects.requireNonNull(syncDriveHolder19);
                Objects.requireNonNull(privateFolderSettingsProvider, "Cannot return null from a non-@Nullable @Provides method");
                return privateFolderSettingsProvider;
            case 19:
                SyncDriveHolder syncDriveHolder20 = this.module;
                NoOpSyncStateListener noOpSyncStateListener = (NoOpSyncStateListener) this.provider.get();
                Objects.requireNonNull(syncDriveHolder20);
                Objects.requireNonNull(noOpSyncStateListener, "Cannot return null from a non-@Nullable @Provides method");
                return noOpSyncStateListener;
            // Default branch serves every id not listed above, 20 included. Any such id needs a
            // provider of AccountManagerImpl, or the cast fails with a ClassCastException.
            default:
                SyncDriveHolder syncDriveHolder22 = this.module;
                AccountManagerImpl accountManagerImpl = (AccountManagerImpl) this.provider.get();
                Objects.requireNonNull(syncDriveHolder22);
                Objects.requireNonNull(accountManagerImpl, "Cannot return null from a non-@Nullable @Provides method");
                return accountManagerImpl;
        }
    }
}
