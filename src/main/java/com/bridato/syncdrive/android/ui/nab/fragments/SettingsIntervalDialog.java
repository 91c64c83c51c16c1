/*
 * Shows a choice of three backup intervals as radio buttons, preselects the one matching the
 * stored sync interval, and writes the chosen value back to the settings store when OK is handled.
 * onCreateView reads the current interval from mSyncConfigurationPrefHelper, keeps it in the
 * interval field and checks the matching button. onOk maps the checked button back to seconds and
 * reports the change to analytics by comparing against that kept value. It then inserts or updates
 * the "sync.interval.seconds" setting and notifies the activity's settings fragment. The injected
 * fields must be set before onCreateView runs.
 */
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
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import app.font.FontNames;
import app.font.FontLoader;

import app.analytics4.SettingsTracker;

import content.ContentValuesFactory;

import app.settings3.SettingsContract;

import app.storage4.SettingsStore;

import app.sync4.SyncConfigurationPreferences;

/**
 * The implementation of the interval settings dialog
 */
public class SettingsIntervalDialog extends AbsSettingsDialogFragment<NabSettingsActivity> {

    /**
     * Tag passed to each verbose log call in this class.
     */
    private static final String TAG = "SettingsIntervalDialog";

    SettingsTracker analyticsSettings;

    Logger mLog;

    SyncConfigurationPreferences mSyncConfigurationPrefHelper;

    FontLoader mFontUtil;

    BaseActivityUtils mBaseActivityUtils;

    FontNames fontNames;

    /**
     * Interval read in onCreateView; tagIntervalEvent compares the new choice against it, so it
     * must be set before onOk runs. The local variables named interval in getInterval and onOk
     * shadow this field.
     */
    private int interval;
    
    /**
     * Current interval selection
     */
    RadioGroup group;

    
    /**
     * Creates a new interval settings dialog
     */
    public SettingsIntervalDialog() {
        super();
    }
    
    

    /**
     * Converts 15 density-independent pixels to pixels: with density 1.5 the product is 22.5,
     * which Math.round turns into 23. mActivity must already be attached.
     */
    private int getPadding() {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return Math.round((float) 15.0 * scale);
    }
    
    /**
     * Creates a settings interval dialog instance
     * @param title The dialog title
     * @return The created dialog
     */
    public static SettingsIntervalDialog newSettingsIntervalDialog(String title) {
        // The title is kept in the arguments Bundle under "title" rather than in a field, so it is
        // retained when the framework recreates the fragment.
        SettingsIntervalDialog settingsIntervalDialog = new SettingsIntervalDialog();
        Bundle bundle = new Bundle(1);
        bundle.putString("title", title);
        settingsIntervalDialog.setArguments(bundle);
        return settingsIntervalDialog;
    }
    
    /**
     * Returns the current interval
     * @return The interval
     */
    protected int getInterval() {
        // The result is -1 when no button is checked or the checked id is none of the three.
        // -86400 is the distinct value for the night choice, not an error, so the sign alone does
        // not mark a failure.
        int selectedId = group.getCheckedRadioButtonId();
        int interval = -1;
        if (selectedId == R.id.sync_interval_hourly) {
                interval = 3600;    //Sync every hour
        } else if (selectedId == R.id.sync_interval_once_a_day) {  
            interval = 86400;   //Sync once a day
        } else if (selectedId == R.id.sync_interval_once_at_night) {
            interval = -86400;   //Sync at night
        }
        return interval;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.setting_interval, container, false);
        
        Typeface staticTextTypeface = mFontUtil.loadTypeface(fontNames.getStaticTextFontName());
        if (mBaseActivityUtils.isTablet()) {
            // Set the static text font face
            TextView staticText = (TextView) dialogView.findViewById(R.id.intervalSettingsStaticText);
            staticText.setVisibility(View.VISIBLE);
            staticText.setTypeface(staticTextTypeface);
        }
        group = (RadioGroup) dialogView.findViewById(R.id.interval_settings_group);
        interval = mSyncConfigurationPrefHelper.getSyncIntervalSeconds();
        mLog.verbose(TAG, "interval = %d", interval);
        // Any stored value other than the three known ones, for example 7200, falls back to the
        // hourly button, so the stored value and the shown choice can differ.
        int attributeValue = getAttributeValue(interval);
        RadioButton rb = (RadioButton) group.findViewById(attributeValue);
        rb.setChecked(true);
        Typeface radioTypeface = mFontUtil.loadTypeface("RobotoRegular.ttf");
        Typeface buttonTypeface = mFontUtil.loadTypeface(fontNames.getButtonFontName());
        RadioButton button = (RadioButton) dialogView.findViewById(R.id.sync_interval_hourly);
        button.setTypeface(radioTypeface);
        button = (RadioButton) dialogView.findViewById(R.id.sync_interval_once_a_day);
        button.setTypeface(radioTypeface);
        button = (RadioButton) dialogView.findViewById(R.id.sync_interval_once_at_night);
        button.setTypeface(radioTypeface);
        Button btnOk = (Button) dialogView.findViewById(android.R.id.button1);
        btnOk.setTypeface(buttonTypeface);
        // When embedded rather than shown as a dialog, the OK button is made visible and wired to
        // this fragment as its click listener. In dialog mode the button is left as the layout
        // declares it.
        if (!getShowsDialog()) {
            dialogView.findViewById(android.R.id.button1).setVisibility(View.VISIBLE);
            dialogView.findViewById(android.R.id.button1).setOnClickListener(this);
        }
        int paddingleft = getPadding();
        dialogView.findViewById(R.id.sync_interval_hourly).setPadding(paddingleft, 0, 0, 0);
        dialogView.findViewById(R.id.sync_interval_once_a_day).setPadding(paddingleft, 0, 0, 0);
        dialogView.findViewById(R.id.sync_interval_once_at_night).setPadding(paddingleft, 0, 0, 0);
        return dialogView;
    }
    
    @Override
    public void onOk() {
        ContentValues updateValues;
        updateValues = ContentValuesFactory.create("name",
                "sync.interval.seconds");
        // If no button is checked, -1 is passed both to the analytics call and to the setting
        // write below.
        int interval = getInterval();

        tagIntervalEvent(interval);

        // A missing row is created with saveSetting. An existing row is changed through
        // updateByName with a ContentValues holding the name and the new value, and the returned
        // count is logged.
        if (SettingsContract.getValue("sync.interval.seconds",
                                      mActivity.getBaseContext()) == null) {
            SettingsStore.saveSetting("sync.interval.seconds", interval,
                                      mActivity.getBaseContext());
        } else {
            updateValues.put("value", interval);
            int result = SettingsContract.updateByName("sync.interval.seconds", updateValues,
                                                       mActivity.getBaseContext());
            mLog.verbose(TAG, "result = %d - (%s)", result, updateValues);
        }

        mActivity.getSettingsFragment().onIntervalSettingUpdated();

        // Only a shown dialog is dismissed; an embedded instance stays on screen after OK.
        if (getShowsDialog()) {
            dismiss();
        }
    }

    protected void tagIntervalEvent(int interval) {
        // Example: a stored 7200 shows the hourly button, and pressing OK unchanged yields 3600,
        // which differs, so "Hourly" is tracked instead of "No Change". A differing value outside
        // the three cases, such as -1, tracks nothing.
        if ( interval == this.interval ) {
            analyticsSettings.trackSettingChange("When To Back Up",
                    "No Change");
        } else {
            switch (interval) {
                case 3600:	// Hourly
                    analyticsSettings.trackSettingChange(
                            "When To Back Up", "Hourly");
                    break;
                case 86400:	// During the Day
                    analyticsSettings.trackSettingChange(
                            "When To Back Up", "During The Day");
                    break;
                case -86400: // At Night
                    analyticsSettings.trackSettingChange(
                            "When To Back Up", "At Night");
                    break;
            }
        }
    }

    /**
     * Returns the attribute value
     * @param intervalValue The interval in seconds
     * @return The id of the matching radio button
     */
    private int getAttributeValue(int intervalValue) {
        int value;
        switch (intervalValue) {
            case -86400:	// At Night
                value = R.id.sync_interval_once_at_night;
                break;
            case 86400:		// During the day
                value = R.id.sync_interval_once_a_day;
                break;
            case 3600:		// Hourly
            default:
                value = R.id.sync_interval_hourly;
                break;
        }
        return value;
    }
}
