/*
 * Static setters that assign dependencies into fields of AllTabFragment and, in one case,
 * BatteryAlertFragment, one field per method with no checks. Several fields have names unlike
 * their types, for example a ClientSyncQueryService stored in mediaTypeHelper.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import app.binding.PresenterFactory;
import app.clientsync.query.ClientSyncQueryService;
import com.minonia.android.features.localcontent.LocalContentManager;
import app.deeplink.SectionProvider;
import app.config.PreferenceStore;
import ui.sectiontitle.SectionTitleFormatter;

public final class LocalContentFragmentMembersInjector {
	
	public static void injectLocalContentManager(AllTabFragment instance, LocalContentManager localContentManager) {
		instance.localContentManager = localContentManager;
	}
	
    /**
     * The only setter here for BatteryAlertFragment; it fills that fragment's settings field.
     */
    public static void injectPreferenceHelper(BatteryAlertFragment instance, PreferenceStore preferenceStore) {
        instance.settings = preferenceStore;
    }
	
    public static void injectMediaTypeHelper(AllTabFragment instance, ClientSyncQueryService clientSyncQueryService) {
        instance.mediaTypeHelper = clientSyncQueryService;
    }

    public static void injectDataHelper(AllTabFragment instance, SectionProvider sectionProvider) {
        instance.dataHelper = sectionProvider;
    }

    public static void injectLoadingHelper(AllTabFragment instance, SectionTitleFormatter sectionTitleFormatter) {
        instance.loadingHelper = sectionTitleFormatter;
    }

    public static void injectFilesVisitorFactory(AllTabFragment instance, PresenterFactory presenterFactory) {
        instance.filesVisitorFactory = presenterFactory;
    }
	
}
