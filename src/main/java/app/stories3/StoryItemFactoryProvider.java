/*
 * Supplies FlashbackSettings objects to the injection graph. It resolves all five stored providers
 * at the moment get is called and passes the values to a new FlashbackSettings.
 */
package app.stories3;

import android.content.Context;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;

import app.featureflags.FeatureFlagStore;
import device.DeviceDetails;

public final class StoryItemFactoryProvider implements dagger.internal.Factory {

    private final javax.inject.Provider<DeviceDetails> itemProvider;
    private final javax.inject.Provider<Context> context;
    private final javax.inject.Provider<FeatureFlagStore> resolver;
    private final javax.inject.Provider<NabUtil> nabUtil;
    private final javax.inject.Provider<PreferenceManager2> mediaProvider;

    public StoryItemFactoryProvider(javax.inject.Provider<DeviceDetails> itemProvider,
                                    javax.inject.Provider<Context> context,
                                    javax.inject.Provider<FeatureFlagStore> resolver,
                                    javax.inject.Provider<NabUtil> nabUtil,
                                    javax.inject.Provider<PreferenceManager2> mediaProvider) {
        this.itemProvider = itemProvider;
        this.context = context;
        this.resolver = resolver;
        this.nabUtil = nabUtil;
        this.mediaProvider = mediaProvider;
    }

    /**
     * The resolved values get no null check, and each call builds a separate FlashbackSettings.
     * The argument order must follow that constructor's parameter order.
     */
    @Override
    public Object get() {
        return new FlashbackSettings(
                itemProvider.get(),
                context.get(),
                resolver.get(),
                nabUtil.get(),
                mediaProvider.get()
        );
    }
}
