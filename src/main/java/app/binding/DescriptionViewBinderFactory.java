package app.binding;

import android.content.Context;
import android.view.WindowManager;

import app.config4.ConfigManager;
import device.DeviceDetails;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.util.UiHelper;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailCacheManager;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;
import com.minonia.syncdrive.android.image.util.FileContentMapper;
import imaging.ImageManager;
import bitmap.MediaLoader;

/**
 * A provider that builds a new DescriptionViewBinder on every get(). No instance is cached.
 */
public final class DescriptionViewBinderFactory implements d10.d_2 {
    private final e10.a_2<Context> contextProvider;
    private final e10.a_2<com.minonia.android.util.Logger> appUtilsProvider;
    private final e10.a_2<ConfigManager> settingsProvider;
    private final e10.a_2<ThumbnailCacheManager> thumbnailCacheManagerProvider;
    private final e10.a_2<DateAndUrlConverter> itemFormatterProvider;
    private final e10.a_2<DeviceDetails> configManagerProvider;
    private final e10.a_2<UiHelper> uiHelperProvider;
    private final e10.a_2<BaseActivityUtils> listModeSettingsProvider;
    private final e10.a_2<WindowManager> windowManagerProvider;
    private final e10.a_2<ImageManager> executorRegistryProvider;
    private final e10.a_2<FileContentMapper> fileContentMapperProvider;
    private final e10.a_2<ThumbnailManager> thumbnailRequesterProvider;
    private final e10.a_2<MediaLoader> mediaLoaderProvider;

    public DescriptionViewBinderFactory(e10.a_2<Context> contextProvider, e10.a_2<com.minonia.android.util.Logger> appUtilsProvider,
                                        e10.a_2<ConfigManager> settingsProvider,
                                        e10.a_2<ThumbnailCacheManager> thumbnailCacheManagerProvider,
                                        e10.a_2<DateAndUrlConverter> itemFormatterProvider, e10.a_2<DeviceDetails> configManagerProvider, e10.a_2<UiHelper> uiHelperProvider, e10.a_2<BaseActivityUtils> listModeSettingsProvider, e10.a_2<WindowManager> windowManagerProvider, e10.a_2<ImageManager> executorRegistryProvider, e10.a_2<FileContentMapper> fileContentMapperProvider, e10.a_2<ThumbnailManager> thumbnailRequesterProvider, e10.a_2<MediaLoader> mediaLoaderProvider) {
        this.contextProvider = contextProvider;
        this.appUtilsProvider = appUtilsProvider;
        this.settingsProvider = settingsProvider;
        this.thumbnailCacheManagerProvider = thumbnailCacheManagerProvider;
        this.itemFormatterProvider = itemFormatterProvider;
        this.configManagerProvider = configManagerProvider;
        this.uiHelperProvider = uiHelperProvider;
        this.listModeSettingsProvider = listModeSettingsProvider;
        this.windowManagerProvider = windowManagerProvider;
        this.executorRegistryProvider = executorRegistryProvider;
        this.fileContentMapperProvider = fileContentMapperProvider;
        this.thumbnailRequesterProvider = thumbnailRequesterProvider;
        this.mediaLoaderProvider = mediaLoaderProvider;
    }

    /**
     * Every dependency is resolved when get() is called. The thumbnail cache manager is the one
     * exception: it is passed on as a provider, so it is resolved whenever the binder resolves it.
     */
    @Override
    public Object get() {
        return new DescriptionViewBinder(
                contextProvider.get(),
                appUtilsProvider.get(),
                settingsProvider.get(),
                thumbnailCacheManagerProvider,
                itemFormatterProvider.get(),
                configManagerProvider.get(),
                uiHelperProvider.get(),
                listModeSettingsProvider.get(),
                windowManagerProvider.get(),
                executorRegistryProvider.get(),
                fileContentMapperProvider.get(),
                thumbnailRequesterProvider.get(),
                mediaLoaderProvider.get());
    }
}
