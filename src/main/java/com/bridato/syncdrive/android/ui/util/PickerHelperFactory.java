package com.bridato.syncdrive.android.ui.util;

import app.config.PreferenceStore;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.description.GroupDescriptionItemManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import intents.IntentFactory;
import app.query2.QueryLogicHelper;
import app.shared.contracts.Navigator;
import system.AndroidSystemInfo;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.android.features.obtazo.ObtaZoActions;
import com.minonia.android.features.privatefolder.PrivateFolderActions;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

public final class PickerHelperFactory implements Factory {
    /**
     * Zero selects PickerHelper; every other value, including 1, falls to the default branch.
     */
    public final int variant;
    private final Provider<GroupDescriptionItemManager> firstProvider;
    private final Provider<Logger> secondProvider;
    private final Provider<QueryLogicHelper> thirdProvider;
    private final Provider<AlbumActionLauncherFactory> fourthProvider;
    private final Provider<IntentFactory> fifthProvider;
    private final Provider<PrivateFolderActions> sixthProvider;
    private final Provider<Navigator> seventhProvider;
    private final Provider<ObtaZoActions> eighthProvider;

    /**
     * The variant does not change what is stored: both branches keep all eight providers and
     * resolve none of them.
     */
    public PickerHelperFactory(Provider<GroupDescriptionItemManager> firstProvider, Provider<Logger> secondProvider, Provider<QueryLogicHelper> thirdProvider, Provider<AlbumActionLauncherFactory> fourthProvider, Provider<IntentFactory> fifthProvider, Provider<PrivateFolderActions> sixthProvider, Provider<Navigator> seventhProvider, Provider<ObtaZoActions> eighthProvider, int i) {
        this.variant = i;
        if (i != 1) {
            this.firstProvider = firstProvider;
            this.secondProvider = secondProvider;
            this.thirdProvider = thirdProvider;
            this.fourthProvider = fourthProvider;
            this.fifthProvider = fifthProvider;
            this.sixthProvider = sixthProvider;
            this.seventhProvider = seventhProvider;
            this.eighthProvider = eighthProvider;
            return;
        }
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
        this.eighthProvider = eighthProvider;
    }

    // Variant 0 builds the PickerHelper; any other variant reuses the providers for a CopyrightWarningHelper
    @Override
    public final Object get() {
        switch (this.variant) {
            case 0:
                // The slots match the PickerHelper constructor parameters one to one, and each is
                // resolved now.
                return new PickerHelper(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get(), this.sixthProvider.get(), this.seventhProvider.get(), this.eighthProvider.get());
            default:
                // Casting through Object bypasses the providers' declared element types. Callers
                // of this variant must therefore supply providers of DialogFactory,
                // PreferenceStore and the other field types, or get fails with ClassCastException.
                CopyrightWarningHelper heroImagePicker = new CopyrightWarningHelper((DialogFactory) (Object) this.firstProvider.get());
                // The fields are assigned after construction, so the helper's constructor cannot
                // depend on them; the object is complete only once get returns it.
                heroImagePicker.preferenceStore = (PreferenceStore) (Object) this.secondProvider.get();
                heroImagePicker.preferenceManager = (PreferenceManager2) (Object) this.thirdProvider.get();
                heroImagePicker.mediaUtils = (MediaUtils) (Object) this.fourthProvider.get();
                heroImagePicker.configManager = (ConfigManager) (Object) this.fifthProvider.get();
                // The sixth provider is kept unresolved and recast to Provider<FeatureManager>, so
                // no FeatureManager is resolved here.
                heroImagePicker.featureManagerProvider = (Provider<FeatureManager>) (Provider) this.sixthProvider;
                heroImagePicker.nabUtil = (NabUtil) (Object) this.seventhProvider.get();
                heroImagePicker.androidSystemInfo = (AndroidSystemInfo) (Object) this.eighthProvider.get();
                return heroImagePicker;
        }
    }
}
