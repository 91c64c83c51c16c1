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
import cache.validation.LocalCacheValidatorFactory;
import app.storydescription.DescriptionItemResolver;

/**
 * Sets the activity's package-private fields directly. onCreate reads itemResolver and
 * dialogFactory at once, so they must be injected before it runs.
 */
public final class PhotosAndVideosDeeplinkingActivity_MembersInjector implements MembersInjector<PhotosAndVideosDeeplinkingActivity> {
    public static void injectImageBinder(PhotosAndVideosDeeplinkingActivity instance, StoryImageLoader imageBinder) {
        instance.imageBinder = imageBinder;
    }

    /**
     * This single LocalFileDao goes to every presenter and validator the activity creates.
     */
    public static void injectSettings(PhotosAndVideosDeeplinkingActivity instance, LocalFileDao settings) {
        instance.settings = settings;
    }

    public static void injectPagerNavigator(PhotosAndVideosDeeplinkingActivity instance, BaseActivityUtils pagerNavigator) {
        instance.pagerNavigator = pagerNavigator;
    }

    public static void injectIntentFactory(PhotosAndVideosDeeplinkingActivity instance, SettingsHolder intentFactory) {
        instance.intentFactory = intentFactory;
    }

    public static void injectMediaLoader(PhotosAndVideosDeeplinkingActivity instance, PresenterFactory mediaLoader) {
        instance.mediaLoader = mediaLoader;
    }

    public static void injectDialogFactory(PhotosAndVideosDeeplinkingActivity instance, DialogFactory dialogFactory) {
        instance.dialogFactory = dialogFactory;
    }

    public static void injectDeeplinkHelper(PhotosAndVideosDeeplinkingActivity instance, DialogPresenterFactory deeplinkHelper) {
        instance.deeplinkHelper = deeplinkHelper;
    }

    public static void injectDetailsHelper(PhotosAndVideosDeeplinkingActivity instance, GalleryIntentFactory detailsHelper) {
        instance.detailsHelper = detailsHelper;
    }

    public static void injectLastActionHolder(PhotosAndVideosDeeplinkingActivity instance, Placeholder lastActionHolder) {
        instance.lastActionHolder = lastActionHolder;
    }

    public static void injectActivityNavigator(PhotosAndVideosDeeplinkingActivity instance, LocalCacheValidatorFactory activityNavigator) {
        instance.activityNavigator = activityNavigator;
    }

    public static void injectItemResolver(PhotosAndVideosDeeplinkingActivity instance, DescriptionItemResolver itemResolver) {
        instance.itemResolver = itemResolver;
    }
}
