/*
 * Factory whose int kind, fixed at construction, decides what get builds: kind 0 gives a
 * LocalItemResolver and any other kind a FileHasher. Both kinds store the same three raw providers
 * and read them differently inside get, so the caller must pass providers whose objects suit the
 * chosen kind.
 */
package com.bridato.syncdrive.android.model.util;

import com.minonia.android.features.privatefolder.PrivateFolderSyncTask;
import com.minonia.android.util.Logger;
import app.config4.FeatureManager;
import app.device.LocalFileDao;
import app.mediastore.MediaStoreHelper;
import app.tracking.FileInputStreamFactory;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class KindSwitchedFactory implements Factory {

    public final int kind;

    private final Provider<FeatureManager> featureFlagsProvider;
    private final Provider<PrivateFolderSyncTask> privateFolderProvider;
    private final Provider<LocalFileDao> helperProvider;

    public KindSwitchedFactory(Provider pFeatureFlagsProvider,
                                                    Provider pPrivateFolderProvider,
                                                    Provider pHelperProvider, int kind) {

        this.kind = kind;
        // Both branches store the providers in the same way; the kind only matters later, in get.
        switch (this.kind) {
            case 0:
                this.featureFlagsProvider = pFeatureFlagsProvider;
                this.privateFolderProvider = pPrivateFolderProvider;
                this.helperProvider = pHelperProvider;
                break;

            case 1:
            default:
                this.featureFlagsProvider = pFeatureFlagsProvider;
                this.privateFolderProvider = pPrivateFolderProvider;
                this.helperProvider = pHelperProvider;
                break;
        }
    }

    @Override
    public Object get() {
        switch (kind) {

            case 0:
                // Kind 0 passes the first two providers on unresolved and resolves only the third,
                // so each get yields a new resolver with a freshly obtained LocalFileDao.
                Provider<FeatureManager> localItemResolverProvider = this.featureFlagsProvider;
                Provider<PrivateFolderSyncTask> privateFolderProvider = this.privateFolderProvider;
                LocalFileDao helper = helperProvider.get();

                return new LocalItemResolver(localItemResolverProvider, privateFolderProvider, helper);

            case 1:
            default:
                // For kind 1 or any other value, the objects the three providers return are cast
                // to FileInputStreamFactory, Logger and MediaStoreHelper in that order, so the
                // providers must supply those types.
                FileInputStreamFactory fileHasherProvider = (FileInputStreamFactory) featureFlagsProvider.get();
                Logger logger = (Logger) this.privateFolderProvider.get();
                MediaStoreHelper mediaStoreHelper = (MediaStoreHelper) (Object) helperProvider.get();

                return new FileHasher(fileHasherProvider, logger, mediaStoreHelper);

        }
    }

}
