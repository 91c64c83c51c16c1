/*
 * Fills PhotosAndVideosDeeplinkingActivity's injected fields from eleven providers. injectMembers
 * fetches every value and assigns it straight to the activity's package-visible field, and each
 * static method sets one field alone. The activity uses these values in onCreate to resolve and
 * display the item, and later to validate and open it.
 */
package com.bridato.syncdrive.android.ui.deeplinking;

import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import app.binding.PresenterFactory;
import app.dialog.DialogPresenterFactory;
import app.device.LocalFileDao;
import app.gallery.GalleryIntentFactory;
import app.lazy.SettingsHolder;
import app.di.placeholder.Placeholder;
import app.stories.image.StoryImageLoader;
import dagger.MembersInjector;

import javax.inject.Provider;
import cache.validation.LocalCacheValidatorFactory;
import app.storydescription.DescriptionItemResolver;

public final class PhotosAndVideosDeeplinkingActivity_MembersInjector implements MembersInjector<PhotosAndVideosDeeplinkingActivity> {
    private final Provider<StoryImageLoader> imageBinderProvider;
    private final Provider<LocalFileDao> settingsProvider;
    private final Provider<BaseActivityUtils> pagerNavigatorProvider;
    private final Provider<SettingsHolder> intentFactoryProvider;
    private final Provider<PresenterFactory> mediaLoaderProvider;
    private final Provider<DialogFactory> dialogFactoryProvider;
    private final Provider<DialogPresenterFactory> deeplinkHelperProvider;
    private final Provider<GalleryIntentFactory> detailsHelperProvider;
    private final Provider<Placeholder> lastActionHolderProvider;
    private final Provider<LocalCacheValidatorFactory> localCacheValidatorFactoryProvider;
    private final Provider<DescriptionItemResolver> itemResolverProvider;

    /**
     * Only stores the providers; nothing is fetched until injectMembers runs.
     */
    public PhotosAndVideosDeeplinkingActivity_MembersInjector(Provider<StoryImageLoader> imageBinderProvider, Provider<LocalFileDao> settingsProvider, Provider<BaseActivityUtils> pagerNavigatorProvider, Provider<SettingsHolder> intentFactoryProvider, Provider<PresenterFactory> mediaLoaderProvider, Provider<DialogFactory> dialogFactoryProvider, Provider<DialogPresenterFactory> deeplinkHelperProvider, Provider<GalleryIntentFactory> detailsHelperProvider, Provider<Placeholder> lastActionHolderProvider, Provider<LocalCacheValidatorFactory> localCacheValidatorFactoryProvider, Provider<DescriptionItemResolver> itemResolverProvider) {
        this.imageBinderProvider = imageBinderProvider;
        this.settingsProvider = settingsProvider;
        this.pagerNavigatorProvider = pagerNavigatorProvider;
        this.intentFactoryProvider = intentFactoryProvider;
        this.mediaLoaderProvider = mediaLoaderProvider;
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.deeplinkHelperProvider = deeplinkHelperProvider;
        this.detailsHelperProvider = detailsHelperProvider;
        this.lastActionHolderProvider = lastActionHolderProvider;
        this.localCacheValidatorFactoryProvider = localCacheValidatorFactoryProvider;
        this.itemResolverProvider = itemResolverProvider;
    }

    /**
     * Must finish before the activity's onCreate reaches itemResolver, dialogFactory or the
     * presenter factories, or those calls throw NullPointerException. Each call fetches new values
     * and overwrites the fields.
     */
    @Override
    public void injectMembers(PhotosAndVideosDeeplinkingActivity instance) {
        injectImageBinder(instance, imageBinderProvider.get());
        injectSettings(instance, settingsProvider.get());
        injectPagerNavigator(instance, pagerNavigatorProvider.get());
        injectIntentFactory(instance, intentFactoryProvider.get());
        injectMediaLoader(instance, mediaLoaderProvider.get());
        injectDialogFactory(instance, dialogFactoryProvider.get());
        injectDeeplinkHelper(instance, deeplinkHelperProvider.get());
        injectDetailsHelper(instance, detailsHelperProvider.get());
        injectLastActionHolder(instance, lastActionHolderProvider.get());
        injectLocalCacheValidatorFactory(instance, localCacheValidatorFactoryProvider.get());
        injectItemResolver(instance, itemResolverProvider.get());
    }

    public static void injectImageBinder(PhotosAndVideosDeeplinkingActivity instance, StoryImageLoader imageBinder) {
        // imageBinder loads the item's thumbnail in onCreate.
        instance.imageBinder = imageBinder;
    }

    public static void injectSettings(PhotosAndVideosDeeplinkingActivity instance, LocalFileDao settings) {
        // settings is passed to both presenter factories and to the cache validator factory.
        instance.settings = settings;
    }

    public static void injectPagerNavigator(PhotosAndVideosDeeplinkingActivity instance, BaseActivityUtils pagerNavigator) {
        // pagerNavigator opens items whose size reaches the transcode limit after a failed
        // validation.
        instance.pagerNavigator = pagerNavigator;
    }

    public static void injectIntentFactory(PhotosAndVideosDeeplinkingActivity instance, SettingsHolder intentFactory) {
        // In the activity's code intentFactory only goes through Objects.requireNonNull before the
        // home navigation.
        instance.intentFactory = intentFactory;
    }

    public static void injectMediaLoader(PhotosAndVideosDeeplinkingActivity instance, PresenterFactory mediaLoader) {
        // mediaLoader builds the media presenter that viewHelper.open receives, with detailsHelper
        // passed into it.
        instance.mediaLoader = mediaLoader;
    }

    public static void injectDialogFactory(PhotosAndVideosDeeplinkingActivity instance, DialogFactory dialogFactory) {
        instance.dialogFactory = dialogFactory;
    }

    public static void injectDeeplinkHelper(PhotosAndVideosDeeplinkingActivity instance, DialogPresenterFactory deeplinkHelper) {
        // deeplinkHelper creates viewHelper, which opens the current item.
        instance.deeplinkHelper = deeplinkHelper;
    }

    public static void injectDetailsHelper(PhotosAndVideosDeeplinkingActivity instance, GalleryIntentFactory detailsHelper) {
        instance.detailsHelper = detailsHelper;
    }

    public static void injectLastActionHolder(PhotosAndVideosDeeplinkingActivity instance, Placeholder lastActionHolder) {
        // lastActionHolder is only checked for non-null, in onClick and onOptionsItemSelected.
        instance.lastActionHolder = lastActionHolder;
    }

    public static void injectLocalCacheValidatorFactory(PhotosAndVideosDeeplinkingActivity instance, LocalCacheValidatorFactory localCacheValidatorFactory) {
        // The factory creates the validator used by openMovieDetails, which reports to the
        // activity's validation callbacks.
        instance.localCacheValidatorFactory = localCacheValidatorFactory;
    }

    public static void injectItemResolver(PhotosAndVideosDeeplinkingActivity instance, DescriptionItemResolver itemResolver) {
        // itemResolver turns the id taken from the deep link into a description item in onCreate.
        instance.itemResolver = itemResolver;
    }
}
