/*
 * Builds a new DescriptionViewBinder on every get() call from thirteen injected providers. Each
 * provider is resolved at that moment and its value is passed in constructor order. The exception
 * is the thumbnail cache manager, whose provider itself is handed over, so resolving it is left to
 * the binder. Several field names do not match the types they supply, so the types show what each
 * one delivers.
 */
package app.binding;



import dagger.internal.Factory;
import javax.inject.Provider;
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

public final class DescriptionViewBinderFactory implements Factory {
    private final Provider<Context> contextProvider;
    /**
     * Supplies the Logger.
     */
    private final Provider<com.minonia.android.util.Logger> appUtilsProvider;
    /**
     * Supplies the ConfigManager, which the binder reads for labels, repository names and the
     * album-art size.
     */
    private final Provider<ConfigManager> settingsProvider;
    private final Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider;
    private final Provider<DateAndUrlConverter> itemFormatterProvider;
    /**
     * Supplies DeviceDetails, which the binder initializes in its constructor.
     */
    private final Provider<DeviceDetails> configManagerProvider;
    private final Provider<UiHelper> uiHelperProvider;
    /**
     * Supplies BaseActivityUtils, whose tablet flag sets the binder's compact mode.
     */
    private final Provider<BaseActivityUtils> listModeSettingsProvider;
    private final Provider<WindowManager> windowManagerProvider;
    /**
     * Supplies the ImageManager passed on to the binder's base class.
     */
    private final Provider<ImageManager> executorRegistryProvider;
    private final Provider<FileContentMapper> fileContentMapperProvider;
    private final Provider<ThumbnailManager> thumbnailRequesterProvider;
    private final Provider<MediaLoader> mediaLoaderProvider;

    public DescriptionViewBinderFactory(Provider<Context> contextProvider, Provider<com.minonia.android.util.Logger> appUtilsProvider,
                                        Provider<ConfigManager> settingsProvider,
                                        Provider<ThumbnailCacheManager> thumbnailCacheManagerProvider,
                                        Provider<DateAndUrlConverter> itemFormatterProvider, Provider<DeviceDetails> configManagerProvider, Provider<UiHelper> uiHelperProvider, Provider<BaseActivityUtils> listModeSettingsProvider, Provider<WindowManager> windowManagerProvider, Provider<ImageManager> executorRegistryProvider, Provider<FileContentMapper> fileContentMapperProvider, Provider<ThumbnailManager> thumbnailRequesterProvider, Provider<MediaLoader> mediaLoaderProvider) {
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
     * Nothing is cached, so each call yields a separate binder, and each construction overwrites
     * the album-art size that the binder class stores statically.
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
