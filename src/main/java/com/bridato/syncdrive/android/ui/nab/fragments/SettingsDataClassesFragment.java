/*
 * Settings fragment that edits which data classes are backed up, working on a DataClassesData
 * object held by the host activity, which must implement both DataClassesInterfaces and
 * SettingsDataClassesListener. Closing goes through prepareToClose: an unchanged selection only
 * notifies the listener, while a changed one is saved, reported to analytics and passed to the
 * listener. When contacts sync is selected and the device checks pass, saving waits on a Google
 * account dialog that alternates with a warning dialog until the user picks an account or turns
 * contacts sync off. On detach the fragment asks the activity to release its data classes.
 */
package com.bridato.syncdrive.android.ui.nab.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics4.SettingsTracker;

import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment;
import com.bridato.syncdrive.android.ui.nab.model.DataClass;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesData;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesInterfaces;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesViewController;
import com.bridato.syncdrive.android.ui.nab.util.NabUiUtils;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.userpreferences.UserPreferencesService;
import com.minonia.syncdrive.btcloud.R;

public class SettingsDataClassesFragment extends SyncBaseFragment implements View.OnClickListener {

    /**
     * Arguments key for the save button flag; a missing key reads as false, so the button is only
     * made visible and clickable when newSettingsDataClassesFragment was called with true.
     */
    private static String PARAM_SHOW_SAVE_BUTTON = "SettingsDataClassesFragment.SaveButton";

    NabUiUtils nabUiUtils;

    SettingsTracker analyticsSettings;

    ApplicationLabelFormatter placeholderHelper;

    UserPreferencesService userPreferencesService;

    /**
     * Implemented by the host activity, which getSettingsDataClassesListener casts to this type;
     * googleAccount is null unless the user picked an account in the Google dialog.
     */
    public interface SettingsDataClassesListener {
        public void onSettingsDataClassesUpdated(DataClass[] dataclasses, String googleAccount);

        public void onSettingsDataClassesNoChange();
    }

    public SettingsDataClassesFragment() {
        super();
    }

    public static SettingsDataClassesFragment newSettingsDataClassesFragment(
            boolean displaySaveButton) {
        SettingsDataClassesFragment fragment = new SettingsDataClassesFragment();
        Bundle bundle = new Bundle(1);
        bundle.putBoolean(PARAM_SHOW_SAVE_BUTTON, displaySaveButton);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns null when the fragment is not attached; otherwise the activity is cast to
     * DataClassesInterfaces, which throws ClassCastException if the host does not implement it.
     */
    private DataClassesData getDataClassesData() {
        DataClassesData dataClassesData = null;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DataClassesInterfaces dataClassesInterfaces = (DataClassesInterfaces) activity;
            dataClassesData = dataClassesInterfaces.getDataClassesData();
        }

        return dataClassesData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_dataclasses, null);

        Bundle args = getArguments();
        if (args != null) {
            // Only the true case changes the view, so with false the button keeps the layout's own
            // visibility; clicks route to onClick and from there to prepareToClose.
            if (args.getBoolean(PARAM_SHOW_SAVE_BUTTON)) {
                View buttonSave = view.findViewById(android.R.id.button1);
                buttonSave.setVisibility(View.VISIBLE);
                buttonSave.setOnClickListener(this);
            }
        }

        return view;
    }

    @Override
    public void onDetach() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DataClassesInterfaces dataClassesInterfaces = (DataClassesInterfaces) activity;
            dataClassesInterfaces.releaseDataClasses();
        }

        super.onDetach();
    }

    /**
     * Find out whether the dataclasses have changed The routine may show the Google account dialog and not exit immediately.
     *
     * @return true if the hosting activity can be closed immediately
     */
    public boolean prepareToClose(FragmentActivity activity) {
        DataClassesData dataClassesData = getDataClassesData();
        if (dataClassesData != null && dataClassesData.hasDataClassesChanged()) {
            DataClass dataClass = dataClassesData.getDataClass("contacts.sync");
            // The account dialog is needed only when contacts.sync exists and is selected; the two
            // nabUiUtils checks run only then, by short-circuit evaluation, and both must be true.
            // Returning false tells the caller the activity must stay open while the dialogs
            // decide whether, and with which account, to save.
            if (dataClass != null && dataClass.selected && nabUiUtils.isDeviceGED(activity)
                    && nabUiUtils.checkGoogleDialogNeedToShow(activity)) {
                showGoogleAccountDialog();
                return false;
            } else {
                // Changed but no dialog needed: save at once with no account, then fall through to
                // return true.
                saveDataClassesSelection(null);
            }
        } else {
            SettingsDataClassesListener settingsDataClassesListener = getSettingsDataClassesListener();
            if (settingsDataClassesListener != null) {
                settingsDataClassesListener.onSettingsDataClassesNoChange();
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // The result of prepareToClose is not used here; the click only triggers the
        // save-or-dialog logic.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            prepareToClose(activity);
        }
    }

    void showGoogleAccountDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            nabUiUtils.showGoogleAccountDialog(activity, new GoogleDialogListener(this));
        }
    }

    /**
     * Google dialog callbacks: choosing an account saves with it, while cancelling or confirming
     * without an account moves on to the warning dialog.
     */
    static class GoogleDialogListener implements NabUiUtils.GoogleTwoButtonDialogListener {

        private final SettingsDataClassesFragment fragment;

        GoogleDialogListener(SettingsDataClassesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClickNegative() {
            fragment.showJustSoYouKnow();
        }

        @Override
        public void onClickPositive(String googleAccount) {
            if (googleAccount != null) {
                fragment
                        .saveDataClassesSelection(googleAccount);
            } else {
                fragment.showJustSoYouKnow();
            }
        }
    }

    void showJustSoYouKnow() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            nabUiUtils.showJustSoYouKnow(activity, new TwoButtonsListener(this));
        }
    }

    /**
     * Warning dialog callbacks: negative goes back to the Google dialog, positive turns
     * contacts.sync off and saves without an account, which ends the dialog loop.
     */
    static class TwoButtonsListener implements NabUiUtils.TwoButtonsDialogListener {

        private final SettingsDataClassesFragment fragment;

        TwoButtonsListener(SettingsDataClassesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClickNegative() {
            fragment.showGoogleAccountDialog();
        }

        @Override
        public void onClickPositive() {
            DataClassesData dataClassesData = fragment.getDataClassesData();
            if (dataClassesData != null) {
                dataClassesData.selectDataClass("contacts.sync", false);
            }
            fragment.saveDataClassesSelection(null);
        }
    }

    /**
     * Does nothing when the fragment is detached. It persists the selection first and only then
     * reads the array for analytics and the listener, so both see the saved state; the user
     * preferences refresh runs last and only when that feature is enabled.
     */
    private void saveDataClassesSelection(String googleAccount) {
        DataClassesData dataClassesData = getDataClassesData();
        if (dataClassesData == null) {
            return;
        }
        dataClassesData.saveDataClassesSelection();

        DataClass[] dataClasses = dataClassesData.getDataClasses();
        tagChangedDataClasses(dataClasses);

        SettingsDataClassesListener settingsDataClassesListener = getSettingsDataClassesListener();
        if (settingsDataClassesListener != null) {
            settingsDataClassesListener.onSettingsDataClassesUpdated(dataClasses, googleAccount);
        }

        if (featureManagerProvider.get().isUserPreferencesEnabled()) {
            userPreferencesService.refreshPreferences(null);
        }
    }

    SettingsDataClassesListener getSettingsDataClassesListener() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return (SettingsDataClassesListener) activity;
        } else {
            return null;
        }
    }


    /**
     * Builds one analytics entry per data class keyed by "Back Up " plus its tracked name: a class
     * now selected but previously not gives "Yes", one previously selected and now cleared gives
     * "No", an unchanged one gives "No Change". Classes mapping to the same name keep only the
     * last value, and trackDataClassChange is sent for every class, changed or not.
     */
    private void tagChangedDataClasses(DataClass[] dataClasses) {
        String changed;
        String format = "Back Up %s";
        ArrayMap<String, String> dataClassForLILO = new ArrayMap<>();
        String dataClassName;
        for (DataClass dataClass : dataClasses) {
            dataClassName = String.format(format, analyticsSettings.toDataClassName(dataClass.type));
            if (dataClass.selected != dataClass.previousSelectedState) {
                changed = dataClass.selected == true ? "Yes" : "No";
            } else {
                changed = "No Change";
            }
            dataClassForLILO.put(dataClassName, changed);

            analyticsSettings.trackDataClassChange(dataClass.type, dataClass.selected);
        }

        analyticsSettings.trackSettingsChange(dataClassForLILO);
    }

    /**
     * Looks up the child fragment with id select_data_classes_fragment and returns null if it is
     * absent or does not implement DataClassesViewController.
     */
    public DataClassesViewController getDataClassesViewController() {
        DataClassesViewController dataClassesViewController = null;
        Fragment fragment = getChildFragmentManager()
                .findFragmentById(R.id.select_data_classes_fragment);
        if (fragment != null && fragment instanceof DataClassesViewController) {
            dataClassesViewController = (DataClassesViewController) fragment;
        }
        return dataClassesViewController;
    }
}
