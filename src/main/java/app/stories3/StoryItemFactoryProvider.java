package app.stories3;

import android.content.Context;

import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;

import app.featureflags.FeatureFlagStore;
import device.DeviceDetails;

/**
 * Each get resolves all five providers and builds a new FlashbackSettings; the resolved values are
 * not null checked here.
 */
public final class StoryItemFactoryProvider implements factory.Factory {

    private final app.callback3.Provider<DeviceDetails> itemProvider;
    private final app.callback3.Provider<Context> context;
    private final app.callback3.Provider<FeatureFlagStore> resolver;
    private final app.callback3.Provider<NabUtil> nabUtil;
    private final app.callback3.Provider<PreferenceManager2> mediaProvider;

    public StoryItemFactoryProvider(app.callback3.Provider<DeviceDetails> itemProvider,
                                    app.callback3.Provider<Context> context,
                                    app.callback3.Provider<FeatureFlagStore> resolver,
                                    app.callback3.Provider<NabUtil> nabUtil,
                                    app.callback3.Provider<PreferenceManager2> mediaProvider) {
        this.itemProvider = itemProvider;
        this.context = context;
        this.resolver = resolver;
        this.nabUtil = nabUtil;
        this.mediaProvider = mediaProvider;
    }

    @Override
    public Object get() {
        // Argument order must line up with the FlashbackSettings constructor; the casts only
        // narrow provider results and add no checking beyond a ClassCastException.
        return new FlashbackSettings(
                (DeviceDetails) itemProvider.get(),
                (Context) context.get(),
                (FeatureFlagStore) resolver.get(),
                (NabUtil) nabUtil.get(),
                (PreferenceManager2) mediaProvider.get()
        );
    }
}
