package com.bridato.syncdrive.android.ui.nab.fragments;

import android.content.ContentValues;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.bridato.syncdrive.android.ui.nab.NabSettingsActivity;
import com.minonia.android.userpreferences.UserPreferencesService;
import com.minonia.syncdrive.btcloud.R;

import javax.inject.Provider;

import app.font.FontLoader;
import app.font.FontNames;

import app.analytics4.SettingsTracker;

import app.config4.FeatureManager;

import content.ContentValuesFactory;

import app.settings3.SettingsContract;

/**
 * The implementation for the network settings dialog
 */
public class SettingsNetworkDialog extends AbsSettingsDialogFragment<NabSettingsActivity>{
    
    SettingsTracker analyticsSettings;

    FontLoader mFontUtil;

    BaseActivityUtils mBaseActivityUtils;
    
    FontNames fontNames;

    Provider<FeatureManager> featureManagerProvider;

    UserPreferencesService userPreferencesService;
    
    /**
     * The current network selection
     */
    RadioGroup group;
    
    /**
     * Creates a network settings dialog
     */
    public SettingsNetworkDialog() {
        super();
    }
    
    /**
     * 15 dp in pixels; at a density of 3.0 this returns 45.
     */
    private int calculatePadding() {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return Math.round((float) 15.0 * scale);
    }

    /**
     * Creates a settings network dialog instance
     * @param title The dialog title
     * @return The created dialog 
     */
    public static SettingsNetworkDialog newSettingsNetworkDialog(String title) {
        SettingsNetworkDialog settingsNetworkDialog = new SettingsNetworkDialog();
        Bundle bundle = new Bundle(1);
        bundle.putString("title", title);
        settingsNetworkDialog.setArguments(bundle);
        return settingsNetworkDialog;
    }

    /**
     * Returns the current network setting
     */
    int getCurrentSetting() {
        // A missing "is.wifi.on" value is read as 0, matching the Wi-Fi and mobile default in
        // onCreateView.
        Integer value = SettingsContract.getValue("is.wifi.on", mActivity.getBaseContext());
        return (value != null) ? value : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.setting_network, container, false);
        if (mBaseActivityUtils.isTablet()) {
            // Show the static text
            dialogView.findViewById(R.id.networkSettingsStaticText).setVisibility(
                View.VISIBLE);
        }
        group = (RadioGroup) dialogView.findViewById(R.id.network_settings_group);
        // A missing value or any value other than 1 selects the Wi-Fi and mobile option.
        Integer netWorkSettings = SettingsContract.getValue("is.wifi.on", mActivity.getBaseContext());
        int buttonId = R.id.network_both;
        if ((netWorkSettings != null) && (1 == netWorkSettings)) {
            buttonId = R.id.network_wifi;
        }
        // Set which radio button to have checked
        RadioButton rb = (RadioButton) group.findViewById(buttonId);
        rb.setChecked(true);

        // Apply fonts, padding and the OK button
        setupView(dialogView);
        return dialogView;
    }

    @Override
    public void onOk() {
        ContentValues updateValues;
        updateValues = ContentValuesFactory.create("name", "is.wifi.on");
        int radioButtonID = group.getCheckedRadioButtonId();
        // Read before the update so the analytics compare against the old value.
        int currentSetting = getCurrentSetting();

        tagWiFiEvent(currentSetting, radioButtonID);

        // 1 means Wi-Fi only and 0 means Wi-Fi and mobile; if neither button is checked, no value
        // is put.
        if (radioButtonID == R.id.network_wifi) {
            updateValues.put("value", 1);
        } else if (radioButtonID == R.id.network_both) {
            updateValues.put("value", 0);
        }
        updateSettingsTable(updateValues);

        // Preferences are refreshed only when the feature is enabled, and only after the table is
        // updated.
        if(featureManagerProvider.get().isUserPreferencesEnabled()) {
            userPreferencesService.refreshPreferences(null);
        }

        // The settings fragment can be absent, so it is checked before being notified.
        if (mActivity.getSettingsFragment() != null) {
            mActivity.getSettingsFragment().onNetworkSettingUpdated();
        }

        if (getShowsDialog()) {
            dismiss();
        }
    }

    /**
     * Sets up the view after the dialog is created
     */
    protected void setupView(View dialogView) {
        Typeface typeface = mFontUtil.loadTypeface("RobotoRegular.ttf");
        Typeface buttonFontName = mFontUtil.loadTypeface(fontNames.getButtonFontName());
        Typeface staticTextFontName = mFontUtil.loadTypeface(fontNames.getStaticTextFontName());
        // Assumes the layout always contains the static text view, even where it stays hidden on
        // phones.
        TextView oldTypeFace = (TextView) dialogView.findViewById(R.id.networkSettingsStaticText);
        oldTypeFace.setTypeface(staticTextFontName);
        RadioButton rb = (RadioButton) dialogView.findViewById(R.id.network_wifi);
        rb.setTypeface(typeface);
        rb = (RadioButton) dialogView.findViewById(R.id.network_both);
        rb.setTypeface(typeface);
        Button btnOk = (Button) dialogView.findViewById(android.R.id.button1);
        btnOk.setTypeface(buttonFontName);
        if (!getShowsDialog()) {
            dialogView.findViewById(android.R.id.button1).setVisibility(View.VISIBLE);
            dialogView.findViewById(android.R.id.button1).setOnClickListener(this);
        }
        int paddingleft = calculatePadding();
        dialogView.findViewById(R.id.network_wifi).setPadding(paddingleft, 0, 0, 0);
        dialogView.findViewById(R.id.network_both).setPadding(paddingleft, 0, 0, 0);
    }

    /**
     * Tags an analytic event for the wifi status
     * @param currentSetting The current setting
     * @param radioButtonID The ID of the selected button
     */
    public void tagWiFiEvent(int currentSetting, int radioButtonID) {
        //Report that the selection did not change
         if (isSettingUnChanged(currentSetting, radioButtonID)) {
             analyticsSettings.trackSettingChange(
                    "How To Back Up", "No Change");
        } else if (radioButtonID == R.id.network_wifi) {
                //Network only set to WiFi  		
                analyticsSettings.trackSettingChange(
                        "How To Back Up", "Wi-Fi");
        } else if (radioButtonID == R.id.network_both) {
            //Network set to WiFi+Mobile Data
            analyticsSettings.trackSettingChange(
                    "How To Back Up", "Wi-Fi and Mobile");
        }
    }

    /**
     * Updates the settings table based on the changed row
     * @param contentValues The row to be changed
     */
    void updateSettingsTable(ContentValues contentValues){
        SettingsContract.updateByName("is.wifi.on",
                                      contentValues, mActivity.getBaseContext());
    }

    /**
     * Determines whether a setting has been changed
     * @param currentSetting The current setting
     * @param radioButtonID The selected setting
     * @return true if there's no change
     */
    private boolean isSettingUnChanged(int currentSetting, int radioButtonID) {

        // Values other than 0 or 1 never count as unchanged.
        return (1 == currentSetting) && (radioButtonID == R.id.network_wifi) ||
                (currentSetting == 0) && (radioButtonID == R.id.network_both);
    }
}
