/*
 * Serves as one Dagger Factory class for many bindings, where the int given at construction picks
 * which object get() returns. Each instance keeps the module holder, one upstream Provider and
 * that id. In most branches get() pulls the value from the provider, casts it to the type for that
 * id, rejects a null holder or a null value, and hands the value back unchanged. Ids 5, 7, 9, 15
 * and 21 go one level further through provideService(), which switches on the same id and returns
 * the value as an AppFeature. Id 6 alone builds something new: a list of music picker fragments
 * whose contents depend on a feature flag.
 */
package com.bridato.syncdrive.android.ui.application;

import app.analytics.puzzle.PuzzleEventTracker;
import app.analytics.puzzle.PuzzleFeatureCheckImpl;
import app.analytics.puzzle.PuzzleImageResizeListener;
import app.analytics.puzzle.PuzzleLauncherImpl;
import app.config4.FeatureManager;
import app.config.PreferenceStore;
import app.contacts.EmptyContactsUtil;
import app.description3.EmptyActionListener;
import app.description3.EmptyDescriptionListener;
import app.description3.EmptyStateProvider;
import app.di.singleton.NoOpShareHandler;
import app.highlights.ChangeMusicNavigator;
import app.highlights.SpotifyConfig;
import app.auth5.LocalConfigRefresher;
import app.auth5.StartUpController;
import app.logout.WlLogoutHelper;
import app.selvetro.SelveTroHeaderFactory;
import app.slideshow.music.MusicPickerFragment;
import app.spotify.picker.SpotifyMusicFragment;
import app.factory2.StoryFragmentFactory;
import app.stub.NoOpDatabaseListener;
import app.usage.StorageManagementNavigator;
import app.usage.StorageMeterFeatureImpl;
import provider.instance.DefaultSlideshowKeys;
import com.minonia.android.features.sharedstorage.SharedStorageAuthorizationImpl;
import com.minonia.android.features.sharedstorage.SharedStorageFeature;
import com.minonia.android.privatefolder.WlStorageQuotaProtocol;
import com.minonia.android.search.glue.SearchMenuController;
import com.minonia.android.stories.sharalike.SaveSlideshowHelperImpl;
import app.analytics.AnalyticsTracker;
import feature.AppFeature;
import dagger.internal.Factory;
import javax.inject.Provider;

import java.util.ArrayList;
import java.util.Objects;

public final class AppServiceFactory implements Factory {
    /**
     * Selects the branch in get() and provideService(). Ids 0 to 28 have their own branches in
     * get(); any other value, including 29, negatives or larger numbers, falls to the default
     * branch, which returns a WlStorageQuotaProtocol. Being final, it is fixed for the life of the
     * instance.
     */
    public final int providerId;
    /**
     * No branch calls anything on the holder; each one only passes it to Objects.requireNonNull. A
     * null holder is therefore accepted by the constructor and fails only when get() runs, with a
     * NullPointerException that has no message.
     */
    private final SyncDriveHolder module;
    /**
     * Every id casts the result of
     * provider.get() to its own type, so this field holds providers of unrelated types.
     */
    private final Provider<Object> provider;

    /**
     * Accepts any id without validation. The id is stored first, and every branch of the switch
     * below, default included, stores the same holder and provider, so the id affects only which
     * branch get() later takes. The raw Provider parameter goes into the Provider<Object> field
     * unchecked, so a provider of the wrong type is only caught as a ClassCastException inside
     * get().
     */
    public AppServiceFactory(SyncDriveHolder syncDriveHolder, Provider provider2, int i) {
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
            case 21:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 22:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 23:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 24:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 25:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 26:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 27:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 28:
                this.module = syncDriveHolder;
                this.provider = provider2;
                return;
            case 29:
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
     * Returns the object bound to providerId and asks the provider again on every call, so whether
     * the same instance comes back each time is decided by that provider, not here. Only id 6
     * creates new objects on each call. If the provider's actual type differs from the one this id
     * expects, a ClassCastException is thrown. A null from the provider in the checked branches
     * raises a NullPointerException with the standard message.
     */
    @Override
    public Object get() {
        switch (this.providerId) {
            case 0:
                // Pattern shared by the plain branches: read the holder, fetch and cast the
                // provider value, check the holder, then check the value. The provider is called
                // and the cast runs before either null check, so a wrong type fails before a null
                // holder is reported. A null value passes the cast and is caught by the second
                // check.
                SyncDriveHolder syncDriveHolder = this.module;
                EmptyDescriptionListener emptyDescriptionListener = (EmptyDescriptionListener) this.provider.get();
                Objects.requireNonNull(syncDriveHolder);
                Objects.requireNonNull(emptyDescriptionListener, "Cannot return null from a non-@Nullable @Provides method");
                return emptyDescriptionListener;
            case 1:
                SyncDriveHolder syncDriveHolder2 = this.module;
                EmptyActionListener emptyActionListener = (EmptyActionListener) this.provider.get();
                Objects.requireNonNull(syncDriveHolder2);
                Objects.requireNonNull(emptyActionListener, "Cannot return null from a non-@Nullable @Provides method");
                return emptyActionListener;
            case 2:
                SyncDriveHolder syncDriveHolder3 = this.module;
                WlLogoutHelper wlLogoutHelper = (WlLogoutHelper) this.provider.get();
                Objects.requireNonNull(syncDriveHolder3);
                Objects.requireNonNull(wlLogoutHelper, "Cannot return null from a non-@Nullable @Provides method");
                return wlLogoutHelper;
            case 3:
                SyncDriveHolder syncDriveHolder4 = this.module;
                SearchMenuController searchMenuController = (SearchMenuController) this.provider.get();
                Objects.requireNonNull(syncDriveHolder4);
                Objects.requireNonNull(searchMenuController, "Cannot return null from a non-@Nullable @Provides method");
                return searchMenuController;
            case 4:
                SyncDriveHolder syncDriveHolder5 = this.module;
                StoryFragmentFactory storyFragmentFactory = (StoryFragmentFactory) this.provider.get();
                Objects.requireNonNull(syncDriveHolder5);
                Objects.requireNonNull(storyFragmentFactory, "Cannot return null from a non-@Nullable @Provides method");
                return storyFragmentFactory;
            // Ids 5, 7, 9, 15 and 21 return through provideService(), which switches on the same
            // providerId and so reaches its matching branch. For example, id 15 yields a
            // StorageManagementNavigator and id 21 gets a SharedStorageFeature from that method's
            // default branch.
            case 5:
                return provideService();
            case 6:
                // Id 6 builds a list of music picker fragments instead of returning the provider's
                // value; for this id the provider must supply a FeatureManager.
                SyncDriveHolder syncDriveHolder7 = this.module;
                Provider provider2 = this.provider;
                // The holder is checked, but the FeatureManager is not; a null one fails with a
                // NullPointerException from the isEnabled call.
                Objects.requireNonNull(syncDriveHolder7);
                // A new list and new fragment instances are created on every call, so no two calls
                // share fragments.
                ArrayList arrayList = new ArrayList();
                // The flag is read from a freshly fetched FeatureManager on each call, so a change
                // in its answer shows up the next time get() runs. Example: flag on gives
                // [SpotifyMusicFragment, MusicPickerFragment], flag off gives
                // [MusicPickerFragment].
                if (((FeatureManager) provider2.get()).isEnabled("spotifyMusicEnabled")) {
                    arrayList.add(new SpotifyMusicFragment());
                }
                // Added unconditionally and after the optional Spotify entry, so the list is never
                // empty, holds one or two items, and the MusicPickerFragment is always last.
                arrayList.add(new MusicPickerFragment());
                // Returned as a raw mutable ArrayList; the caller may change it without affecting
                // lists from other calls.
                return arrayList;
            case 7:
                // Same delegation as id 5; provideService() gives ids 5, 7 and 9 identical
                // branches that cast to NoOpShareHandler.
                return provideService();
            case 8:
                SyncDriveHolder syncDriveHolder9 = this.module;
                EmptyContactsUtil emptyContactsUtil = (EmptyContactsUtil) this.provider.get();
                Objects.requireNonNull(syncDriveHolder9);
                Objects.requireNonNull(emptyContactsUtil, "Cannot return null from a non-@Nullable @Provides method");
                return emptyContactsUtil;
            case 9:
                // Third id mapped to NoOpShareHandler, with the same effect as ids 5 and 7.
                return provideService();
            case 10:
                SyncDriveHolder syncDriveHolder11 = this.module;
                PuzzleEventTracker puzzleEventTracker = (PuzzleEventTracker) this.provider.get();
                Objects.requireNonNull(syncDriveHolder11);
                Objects.requireNonNull(puzzleEventTracker, "Cannot return null from a non-@Nullable @Provides method");
                return puzzleEventTracker;
            case 11:
                SyncDriveHolder syncDriveHolder12 = this.module;
                PuzzleFeatureCheckImpl puzzleFeatureCheckImpl = (PuzzleFeatureCheckImpl) this.provider.get();
                Objects.requireNonNull(syncDriveHolder12);
                Objects.requireNonNull(puzzleFeatureCheckImpl, "Cannot return null from a non-@Nullable @Provides method");
                return puzzleFeatureCheckImpl;
            case 12:
                SyncDriveHolder syncDriveHolder13 = this.module;
                PuzzleImageResizeListener puzzleImageResizeListener = (PuzzleImageResizeListener) this.provider.get();
                Objects.requireNonNull(syncDriveHolder13);
                Objects.requireNonNull(puzzleImageResizeListener, "Cannot return null from a non-@Nullable @Provides method");
                return puzzleImageResizeListener;
            case 13:
                SyncDriveHolder syncDriveHolder14 = this.module;
                SelveTroHeaderFactory selveTroHeaderFactory = (SelveTroHeaderFactory) this.provider.get();
                Objects.requireNonNull(syncDriveHolder14);
                Objects.requireNonNull(selveTroHeaderFactory, "Cannot return null from a non-@Nullable @Provides method");
                return selveTroHeaderFactory;
            case 14:
                SyncDriveHolder syncDriveHolder15 = this.module;
                PuzzleLauncherImpl puzzleLauncherImpl = (PuzzleLauncherImpl) this.provider.get();
                Objects.requireNonNull(syncDriveHolder15);
                Objects.requireNonNull(puzzleLauncherImpl, "Cannot return null from a non-@Nullable @Provides method");
                return puzzleLauncherImpl;
            case 15:
                // Id 15 is the only delegated id that resolves to a StorageManagementNavigator.
                return provideService();
            case 16:
                SyncDriveHolder syncDriveHolder17 = this.module;
                SaveSlideshowHelperImpl saveSlideshowHelperImpl = (SaveSlideshowHelperImpl) this.provider.get();
                Objects.requireNonNull(syncDriveHolder17);
                Objects.requireNonNull(saveSlideshowHelperImpl, "Cannot return null from a non-@Nullable @Provides method");
                return saveSlideshowHelperImpl;
            case 17:
                SyncDriveHolder syncDriveHolder18 = this.module;
                EmptyStateProvider emptyStateProvider = (EmptyStateProvider) this.provider.get();
                Objects.requireNonNull(syncDriveHolder18);
                Objects.requireNonNull(emptyStateProvider, "Cannot return null from a non-@Nullable @Provides method");
                return emptyStateProvider;
            case 18:
                SyncDriveHolder syncDriveHolder19 = this.module;
                AnalyticsTracker analyticsTracker = (AnalyticsTracker) this.provider.get();
                Objects.requireNonNull(syncDriveHolder19);
                Objects.requireNonNull(analyticsTracker, "Cannot return null from a non-@Nullable @Provides method");
                return analyticsTracker;
            case 19:
                SyncDriveHolder syncDriveHolder20 = this.module;
                NoOpDatabaseListener noOpDatabaseListener = (NoOpDatabaseListener) this.provider.get();
                Objects.requireNonNull(syncDriveHolder20);
                Objects.requireNonNull(noOpDatabaseListener, "Cannot return null from a non-@Nullable @Provides method");
                return noOpDatabaseListener;
            case 20:
                SyncDriveHolder syncDriveHolder21 = this.module;
                SharedStorageAuthorizationImpl sharedStorageAuthorizationImpl = (SharedStorageAuthorizationImpl) this.provider.get();
                Objects.requireNonNull(syncDriveHolder21);
                Objects.requireNonNull(sharedStorageAuthorizationImpl, "Cannot return null from a non-@Nullable @Provides method");
                return sharedStorageAuthorizationImpl;
            case 21:
                // Id 21 has no case of its own in provideService(), so it lands in that method's
                // default branch and gets a SharedStorageFeature.
                return provideService();
            case 22:
                SyncDriveHolder syncDriveHolder23 = this.module;
                DefaultSlideshowKeys defaultSlideshowKeys = (DefaultSlideshowKeys) this.provider.get();
                Objects.requireNonNull(syncDriveHolder23);
                Objects.requireNonNull(defaultSlideshowKeys, "Cannot return null from a non-@Nullable @Provides method");
                return defaultSlideshowKeys;
            case 23:
                SyncDriveHolder syncDriveHolder24 = this.module;
                PreferenceStore preferenceStore = (PreferenceStore) this.provider.get();
                Objects.requireNonNull(syncDriveHolder24);
                Objects.requireNonNull(preferenceStore, "Cannot return null from a non-@Nullable @Provides method");
                return preferenceStore;
            case 24:
                SyncDriveHolder syncDriveHolder25 = this.module;
                LocalConfigRefresher localConfigRefresher = (LocalConfigRefresher) this.provider.get();
                Objects.requireNonNull(syncDriveHolder25);
                Objects.requireNonNull(localConfigRefresher, "Cannot return null from a non-@Nullable @Provides method");
                return localConfigRefresher;
            case 25:
                SyncDriveHolder syncDriveHolder26 = this.module;
                ChangeMusicNavigator changeMusicNavigator = (ChangeMusicNavigator) this.provider.get();
                Objects.requireNonNull(syncDriveHolder26);
                Objects.requireNonNull(changeMusicNavigator, "Cannot return null from a non-@Nullable @Provides method");
                return changeMusicNavigator;
            case 26:
                SyncDriveHolder syncDriveHolder27 = this.module;
                SpotifyConfig spotifyConfig = (SpotifyConfig) this.provider.get();
                Objects.requireNonNull(syncDriveHolder27);
                Objects.requireNonNull(spotifyConfig, "Cannot return null from a non-@Nullable @Provides method");
                return spotifyConfig;
            case 27:
                SyncDriveHolder syncDriveHolder28 = this.module;
                StartUpController startUpController = (StartUpController) this.provider.get();
                Objects.requireNonNull(syncDriveHolder28);
                Objects.requireNonNull(startUpController, "Cannot return null from a non-@Nullable @Provides method");
                return startUpController;
            case 28:
                SyncDriveHolder syncDriveHolder29 = this.module;
                StorageMeterFeatureImpl storageMeterFeatureImpl = (StorageMeterFeatureImpl) this.provider.get();
                Objects.requireNonNull(syncDriveHolder29);
                Objects.requireNonNull(storageMeterFeatureImpl, "Cannot return null from a non-@Nullable @Provides method");
                return storageMeterFeatureImpl;
            // Default branch serves id 29 and any id not listed above. An unexpected id therefore
            // does not fail at the switch; it fails as a ClassCastException when its provider's
            // value is not a WlStorageQuotaProtocol.
            default:
                SyncDriveHolder syncDriveHolder30 = this.module;
                WlStorageQuotaProtocol wlStorageQuotaProtocol = (WlStorageQuotaProtocol) this.provider.get();
                Objects.requireNonNull(syncDriveHolder30);
                Objects.requireNonNull(wlStorageQuotaProtocol, "Cannot return null from a non-@Nullable @Provides method");
                return wlStorageQuotaProtocol;
        }
    }

    /**
     * Resolves the ids whose bindings are typed as AppFeature, using the same fetch, cast, then
     * null-check steps as get(). It is public and switches only on providerId, so calling it
     * directly on an instance whose id is not 5, 7, 9 or 15 takes the default branch and casts the
     * provider's value to SharedStorageFeature. Every cast type here must be an AppFeature for the
     * return statements to compile.
     */
    public AppFeature provideService() {
        switch (this.providerId) {
            case 5:
                SyncDriveHolder syncDriveHolder = this.module;
                NoOpShareHandler noOpShareHandler = (NoOpShareHandler) this.provider.get();
                Objects.requireNonNull(syncDriveHolder);
                Objects.requireNonNull(noOpShareHandler, "Cannot return null from a non-@Nullable @Provides method");
                return noOpShareHandler;
            case 7:
                SyncDriveHolder syncDriveHolder2 = this.module;
                NoOpShareHandler noOpShareHandler2 = (NoOpShareHandler) this.provider.get();
                Objects.requireNonNull(syncDriveHolder2);
                Objects.requireNonNull(noOpShareHandler2, "Cannot return null from a non-@Nullable @Provides method");
                return noOpShareHandler2;
            case 9:
                SyncDriveHolder syncDriveHolder3 = this.module;
                NoOpShareHandler noOpShareHandler3 = (NoOpShareHandler) this.provider.get();
                Objects.requireNonNull(syncDriveHolder3);
                Objects.requireNonNull(noOpShareHandler3, "Cannot return null from a non-@Nullable @Provides method");
                return noOpShareHandler3;
            case 15:
                SyncDriveHolder syncDriveHolder4 = this.module;
                StorageManagementNavigator storageManagementNavigator = (StorageManagementNavigator) this.provider.get();
                Objects.requireNonNull(syncDriveHolder4);
                Objects.requireNonNull(storageManagementNavigator, "Cannot return null from a non-@Nullable @Provides method");
                return storageManagementNavigator;
            // Of the ids that get() delegates, only 21 reaches this default branch.
            default:
                SyncDriveHolder syncDriveHolder5 = this.module;
                SharedStorageFeature sharedStorageFeature = (SharedStorageFeature) this.provider.get();
                Objects.requireNonNull(syncDriveHolder5);
                Objects.requireNonNull(sharedStorageFeature, "Cannot return null from a non-@Nullable @Provides method");
                return sharedStorageFeature;
        }
    }
}
