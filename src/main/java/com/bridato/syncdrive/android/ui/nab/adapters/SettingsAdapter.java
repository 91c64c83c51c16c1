/*
 * Feeds SettingsRow items to a list, drawing each one as a title and an optional subtitle and
 * keeping a holder in the row's tag. The numeric _id of each row picks the subtitle. Options are
 * the titles of the selected data classes, the network mode and sync interval read through
 * SettingsContract, a fixed string, or the UI preference. Row 0 also gets A/B-tested text, colour
 * and style, and row 11 is greyed out when SFO is blocked. getView resets enabled, clickable,
 * colour and typeface from the holder defaults on every call because a recycled view may carry the
 * changes made for row 0 or row 11.
 */
package com.bridato.syncdrive.android.ui.nab.adapters;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.analytics.AbTestTracker;
import app.connect.UiPreferencesController;
import app.settings3.SettingsContract;

import com.bridato.syncdrive.android.ui.nab.model.DataClass;
import com.bridato.syncdrive.android.ui.nab.model.SettingsRow;
import com.minonia.android.analytics.api.abtesting.AbAttribute;
import com.minonia.android.analytics.api.abtesting.AbScreen;
import com.minonia.android.features.settings.uipreferences.model.UiPreferencesSetting;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;
import java.util.Map;

/*
 * Implements an adapter so that the settings rows can be
 * shown as a list of items.
 */
public class SettingsAdapter extends ArrayAdapter<SettingsRow> {

    /**
     * Tag passed to the logger.
     */
    private static final String TAG = "SettingsAdapter";

    private static final String AB_TESTING_STYLE_BOLD = "bold";
    /**
     * Default value passed when reading A/B values, and the value recorded when an A/B value is
     * not applied.
     */
    private static final String AB_TESTING_DEFAULT_VALUE = "default";

	private final UiPreferencesController uiPreferencesModel;
	private final int layoutResourceId;
	private final Resources resources;
	private final ContentResolver resolver;
	private final LayoutInflater inflater;
	/**
	 * Read on each getView of row 1; swapDataClass replaces it.
	 */
	private DataClass[] dataClasses;
	/**
	 * Both fields are set only by the longer constructor; with the shorter one, isSfoBlocked is
	 * false and abTesting is null, so the A/B setup is skipped.
	 */
	private boolean isSfoBlocked;
	private AbTestTracker abTesting;
    private Logger log;

	public SettingsAdapter(Activity activity, int layoutResId, SettingsRow[] data, DataClass[] dataClasses,
                           boolean isSfoBlocked, AbTestTracker abTesting,
                           UiPreferencesController uiPreferencesModel, Logger log) {

    	// Delegates the common setup, then stores the two extra values.
    	this (activity, layoutResId, data, dataClasses, uiPreferencesModel, log);
  	  	
    	this.isSfoBlocked = isSfoBlocked;
    	this.abTesting = abTesting;
    }
   
	public SettingsAdapter(Activity activity, int layoutResId, SettingsRow[] data,
                           DataClass[] dataClasses, UiPreferencesController uiPreferencesModel,
                           Logger log) {
		
		super(activity, layoutResId, data);
		layoutResourceId = layoutResId;
		// The inflater, resources and resolver come from the activity once and are kept for later
		// calls.
		inflater = activity.getLayoutInflater();
		resources = activity.getResources();
		resolver = activity.getContentResolver();
		this.dataClasses = dataClasses;
        this.log = log;
		this.uiPreferencesModel = uiPreferencesModel;
	}

	/**
	 * Disables the row when SFO is blocked
	 */
    private void disableSfoBlockView(View row, @NonNull SettingsRowHolder holder){
        // Only disables; getView resets a recycled row before this runs.
        if (isSfoBlocked){
            // Besides the colour, the row loses its click listener and its selected and enabled
            // states.
            row.setSelected(false);
            row.setEnabled(false);
            row.setOnClickListener(null);

            holder.txtTitle.setTextColor(resources.getColor(R.color.list_item_body_color));
        }
    }

	/**
	 * Generates the sub title for the DataClass list.
	 * @return
	 * 				comma separated titles of all selected DataClasses
	 */
	private String generateDataClassesSubTitle() {
		// Example: with Contacts and Photos selected and Videos not, the result is "Contacts,
		// Photos". If nothing is selected the result is "", which is not null, so getView still
		// shows the subtitle view, empty.
		StringBuilder subTitle = new StringBuilder();
		for (int i = 0; i < dataClasses.length; i++) {
			if (dataClasses[i].selected) {
				if (subTitle.length() > 0 && i < dataClasses.length) {
					subTitle.append(", ");
				}
				subTitle.append(resources.getString(dataClasses[i].title));
			}
		}

		return subTitle.toString();
	}

	/**
	 * 
	 * @return
	 * 				string resources, a period of time between each synchronize action
	 */
	private String generateIntervalSubTitle() {
		Integer val =
                SettingsContract.getValue("sync.interval.seconds", getContext());

        if (val == null) {
            // A missing value becomes -1, which falls to the default case.
            val = -1;
        }
        log.verbose(TAG, "interval = " + val);
		// 3600 means hourly, 86400 once a day and -86400 once at night; any other value, including
		// -1, shows hourly.
		switch (val) {
			case 3600: {
				return resources.getString(R.string.setting_interval_hourly);
			}
			case 86400: {
				return resources.getString(R.string.setting_interval_once_a_day);
			}
			case -86400: {
				return resources.getString(R.string.setting_interval_once_at_night);
			}
			default: {
				return resources.getString(R.string.setting_interval_hourly);
			}
		}
	}

	/**
	 * @return
	 * 				string resources, synchronize network, two modes, wflan only or 3g/wflan
	 */
	private String generateNetworkSubTitle() {
		Integer val = SettingsContract.getValue("is.wifi.on", getContext());

        // Only a stored 1 means Wi-Fi only; null or any other value shows both networks.
        if (val != null && 1 == val) {
			return resources.getString(R.string.setting_network_wifi_only);
		}
		return resources.getString(R.string.setting_network_both);
	}
	
	private String vztSubTitle() {
		return resources.getString(R.string.vzt_login_sub_title);
	}
	
    private String generateUiPreferencesSubTitle() {
        UiPreferencesSetting uiPref = this.uiPreferencesModel.getSetting();
        // Any value other than NORMAL, null included, shows the rounded title.
        if(uiPref == UiPreferencesSetting.NORMAL){
            return resources.getString(R.string.ui_preferences_normal_title);
        }else{
            return resources.getString(R.string.ui_preferences_rounded_title);
        }
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        SettingsRowHolder holder;
        if(row == null)
        {
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new SettingsRowHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.txtTitle);

            holder.txtSecondaryTitle = (TextView) row.findViewById(R.id.txtSecondaryTitle);
            // The defaults are taken right after inflation, before any call has changed the title
            // or the row, so later calls can restore them.
            holder.defaultTitleColors = holder.txtTitle.getTextColors();
            holder.defaultTitleTypeface = holder.txtTitle.getTypeface();
            holder.defaultClickable = row.isClickable();
            row.setTag(holder);
        }
        else
        {
            holder = (SettingsRowHolder) row.getTag();
        }

      	SettingsRow settingsRow = getItem(position);

        /* set title */
      	holder.txtTitle.setText(settingsRow.title);
        // Undoes what rows 0 and 11 may have left on a recycled view before this row is set up.
        row.setEnabled(true);
        row.setClickable(holder.defaultClickable);
        holder.txtTitle.setTextColor(holder.defaultTitleColors);
        holder.txtTitle.setTypeface(holder.defaultTitleTypeface);

		// A null subtitle hides the secondary line; rows 0 and 11, and any other id, have none.
		String subTitle = null;
        // Sub title and extra setup depend on the row id
        switch (settingsRow._id) {
            case 0: {
                // Runs after the title is set, because the A/B text uses the current title as its
                // default.
                setupChangePlanAbTest(holder);
                break;
            }
			case 1: {
				subTitle = generateDataClassesSubTitle();
				break;
			}
			case 2: {
				subTitle = generateNetworkSubTitle();
				break;
			}
			case 3: {
				subTitle = generateIntervalSubTitle();
				break;
			}
			case 13: {
				subTitle = vztSubTitle();
				break;
			}
            case 22: {
                subTitle = generateUiPreferencesSubTitle();
                break;
            }
			case 11: {
				disableSfoBlockView(row, holder);
				break;
			}
        }
      	if (subTitle != null) {
            holder.txtSecondaryTitle.setVisibility(View.VISIBLE);
            holder.txtSecondaryTitle.setText(subTitle);
      	} else {
            holder.txtSecondaryTitle.setVisibility(View.GONE);
      	}
        return row;
    }

    /**
     * A separate package-private method, so the call to Color.parseColor, which throws
     * IllegalArgumentException for unknown strings, can be replaced.
     */
    int parseColor(String abColor) {
        return Color.parseColor(abColor);
    }

    /**
     * All four steps depend on abTesting, so nothing happens, and nothing is tracked, when it was
     * not provided.
     */
    void setupChangePlanAbTest(@NonNull SettingsRowHolder holder) {
        if(abTesting != null) {
            setupChangePlanAbTestText(holder);
            setupChangePlanAbTestTextColor(holder);
            setupChangePlanAbTestTextStyle(holder);
            tagAbTestingImpression(holder);
        }
    }

    void setupChangePlanAbTestText(@NonNull SettingsRowHolder holder) {
        // This is the row title that getView has just set.
        String defaultText = holder.txtTitle.getText().toString();
        String abText = abTesting.getAbValue(AbScreen.SETTINGS, AbAttribute.BUTTON_TEXT, defaultText);
        holder.txtTitle.setText(abText);
        holder.addAbTestingMapItem(AbAttribute.BUTTON_TEXT.getAttribute(), abText);
    }

    void setupChangePlanAbTestTextColor(@NonNull SettingsRowHolder holder) {
        String abColor = abTesting.getAbValue(AbScreen.SETTINGS,
                AbAttribute.TEXT_COLOR, AB_TESTING_DEFAULT_VALUE);
        try {
            holder.txtTitle.setTextColor(parseColor(abColor));
        } catch ( IllegalArgumentException e) {
            abColor = AB_TESTING_DEFAULT_VALUE;
            log.error(TAG, "AB test color parse exception", e);
        }
        holder.addAbTestingMapItem(AbAttribute.TEXT_COLOR.getAttribute(), abColor);
    }

    void setupChangePlanAbTestTextStyle(@NonNull  SettingsRowHolder holder) {
        String abTextStyle = abTesting.getAbValue(AbScreen.SETTINGS,
                AbAttribute.TEXT_STYLE, AB_TESTING_DEFAULT_VALUE);
        if (abTextStyle.equalsIgnoreCase(AB_TESTING_STYLE_BOLD)) {
            // Keeps the current typeface family and makes it bold; any other value is recorded as
            // the default.
            holder.txtTitle.setTypeface(holder.txtTitle.getTypeface(), Typeface.BOLD);
        } else {
            abTextStyle = AB_TESTING_DEFAULT_VALUE;
        }
        holder.addAbTestingMapItem(AbAttribute.TEXT_STYLE.getAttribute(), abTextStyle);
    }

    public  void  swapDataClass(final DataClass [] dataClasses) {
    		
    		// Only swaps the reference; the list is not redrawn until the adapter refreshes.
    		this.dataClasses = dataClasses;
    	
    }
    
    void tagAbTestingImpression(@NonNull  SettingsRowHolder holder) {
        // The three setup methods always add their entries first, so the map is non-empty and the
        // screen is tracked on every bind of row 0.
        Map<String, String> data = holder.getAbTestingMap(false);
        if (data != null && !data.isEmpty()) {
            abTesting.trackScreen(AbScreen.SETTINGS);
        }
    }

    /**
     * The holder lives as long as the view it is attached to, so abTestingMap keeps its entries
     * across rebinds, and new values overwrite them by key.
     */
    public static class SettingsRowHolder {
        TextView txtTitle;
        TextView txtSecondaryTitle;
        ColorStateList defaultTitleColors;
        Typeface defaultTitleTypeface;
        boolean defaultClickable;
        Map<String, String> abTestingMap;

        public  void  addAbTestingMapItem(final String key, final String value) {
            if(abTestingMap == null) {
                // The map is created on the first entry, so it stays null until an A/B value is
                // recorded.
                abTestingMap = createHashMap();
            }
            abTestingMap.put(key, value);
        }

        @NonNull
        public Map<String, String> createDefaultAbTestingMap() {
            // Maps each of the three A/B attributes to "default".
            Map<String, String> data = createHashMap();
            data.put(AbAttribute.BUTTON_TEXT.getAttribute(), AB_TESTING_DEFAULT_VALUE);
            data.put(AbAttribute.TEXT_COLOR.getAttribute(), AB_TESTING_DEFAULT_VALUE);
            data.put(AbAttribute.TEXT_STYLE.getAttribute(), AB_TESTING_DEFAULT_VALUE);
            return data;
        }

        @NonNull
        Map<String, String> createHashMap() {
            return new HashMap<>();
        }

        /**
         * With true, a missing or empty map is replaced by the default map; with false, the stored
         * map is returned as is, and it can be null.
         */
        public Map<String, String> getAbTestingMap(boolean createCustomized) {
            if(createCustomized) {
                if(abTestingMap == null || abTestingMap.isEmpty()) {
                    return createDefaultAbTestingMap();
                }
            }

            return abTestingMap;
        }
    }
}
