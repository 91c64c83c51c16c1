/*
 * Static setters that assign one dependency each to a field of CreateSlideshowActivity,
 * MessageCenterActivity, RestoreOptionsActivity, StoryDemoActivity or ArtistViewPager. Each is a
 * bare assignment with no null check, copy or side effect, so null clears the field and a later
 * call overwrites it. The methods share no state and need no order among themselves. A target can
 * only rely on a field after its setter has run.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import app.analytics.FragmentHost;
import analytics.backup.AnalyticsTracker;
import app.config4.ConfigManager;
import app.font.FontLoader;
import app.font.FontNames;
import app.singleton2.ProviderInstance;
import dagger.MembersInjector;
import com.bridato.syncdrive.android.model.util.SignatureVerifier;
import com.bridato.syncdrive.android.ui.cast.CastManager;
import com.bridato.syncdrive.android.ui.cast.SlideshowManager;
import com.bridato.syncdrive.android.ui.cast.CastPresenter;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.bridato.syncdrive.android.ui.util.EmptyItem;
import com.minonia.android.util.Logger;
import app.account3.NotificationCenter;
import app.config.PreferenceStore;
import span.SpanTokensHelper;

public final class MiscActivityInjector {
    /**
     * CreateSlideshowActivity is filled by five setters: this one, injectCastStarter,
     * injectCastManager, injectSlideshowSettings and injectSpannableFormatter.
     */
    public static void injectDialogHelper(CreateSlideshowActivity createSlideshowActivity, EmptyItem emptyItem) {
        createSlideshowActivity.dialogHelper = emptyItem;
    }

    public static void injectInboxFragmentProvider(MessageCenterActivity messageCenterActivity, FragmentHost fragmentHost) {
        messageCenterActivity.inboxFragmentProvider = fragmentHost;
    }

    /**
     * RestoreOptionsActivity takes seven fields from here: restoreController, fontSource,
     * fontProvider, logger, signatureVerifier, analyticsTracker and stringResolver.
     */
    public static void injectRestoreController(RestoreOptionsActivity restoreOptionsActivity, AnalyticsTracker analyticsTracker) {
        restoreOptionsActivity.restoreController = analyticsTracker;
    }

    public static void injectCastStarter(CreateSlideshowActivity createSlideshowActivity, CastPresenter castPresenter) {
        createSlideshowActivity.castStarter = castPresenter;
    }

    public static void injectCastManager(CreateSlideshowActivity createSlideshowActivity, CastManager castManager) {
        createSlideshowActivity.castManager = castManager;
    }

    public static void injectSlideshowSettings(CreateSlideshowActivity createSlideshowActivity, SlideshowManager slideshowManager) {
        createSlideshowActivity.slideshowSettings = slideshowManager;
    }

    /**
     * FontNames and FontLoader go to two separate fields, fontSource and fontProvider, so both
     * setters are needed to fill both.
     */
    public static void injectFontSource(RestoreOptionsActivity restoreOptionsActivity, FontNames fontNames) {
        restoreOptionsActivity.fontSource = fontNames;
    }

    /**
     * StoryDemoActivity has two fields set from here: mMediaUrlProvider by this method and
     * mVideoDependency by injectVideoDependency.
     */
    public static void injectMediaUrlProvider(StoryDemoActivity storyDemoActivity, ConfigManager configManager) {
        storyDemoActivity.mMediaUrlProvider = configManager;
    }

    public static void injectFontProvider(RestoreOptionsActivity restoreOptionsActivity, FontLoader fontLoader) {
        restoreOptionsActivity.fontProvider = fontLoader;
    }

    public static void injectLogger(RestoreOptionsActivity restoreOptionsActivity, Logger logger) {
        restoreOptionsActivity.logger = logger;
    }

    public static void injectVideoDependency(StoryDemoActivity storyDemoActivity, ProviderInstance providerInstance) {
        storyDemoActivity.mVideoDependency = providerInstance;
    }

    public static void injectSignatureVerifier(RestoreOptionsActivity restoreOptionsActivity, SignatureVerifier signatureVerifier) {
        restoreOptionsActivity.signatureVerifier = signatureVerifier;
    }

    /**
     * ArtistViewPager gets only stateStore from this class.
     */
    public static void injectStateStore(ArtistViewPager artistViewPager, PreferenceStore preferenceStore) {
        artistViewPager.stateStore = preferenceStore;
    }

    /**
     * analyticsTracker here takes a NotificationCenter, while the AnalyticsTracker type goes into
     * restoreController through injectRestoreController.
     */
    public static void injectAnalyticsTracker(RestoreOptionsActivity restoreOptionsActivity, NotificationCenter notificationCenter) {
        restoreOptionsActivity.analyticsTracker = notificationCenter;
    }

    public static void injectStringResolver(RestoreOptionsActivity restoreOptionsActivity, ApplicationLabelFormatter applicationLabelFormatter) {
        restoreOptionsActivity.stringResolver = applicationLabelFormatter;
    }

    public static void injectSpannableFormatter(CreateSlideshowActivity createSlideshowActivity, SpanTokensHelper spanTokensHelper) {
        createSlideshowActivity.spannableFormatter = spanTokensHelper;
    }
}
