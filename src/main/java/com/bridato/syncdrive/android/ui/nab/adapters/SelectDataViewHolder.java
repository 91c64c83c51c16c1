/*
 * Binds one row of the data-class selection list: icon, title, checkbox, an optional details line
 * with size and estimated time, and an optional setting link. setDataClass writes every shown
 * property on each bind. It picks one of two ConstraintSets, which are cloned from the row layout
 * on the first bind. It offers the setting link from a DataClassSetting, or from feature flags for
 * photos and videos. A checkbox change writes the new state back into the DataClass stored as the
 * checkbox tag, then updates the accessibility text and the link's enabled state, and then
 * notifies the adapter. A click on the link opens either the setting or the source selection
 * through the view controller.
 */
package com.bridato.syncdrive.android.ui.nab.adapters;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import app.config4.FeatureManager;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.nab.model.DataClass;
import com.bridato.syncdrive.android.ui.nab.model.DataClassHelper;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesInterfaces;
import com.minonia.android.features.refinepaths.BackupPathHelper;
import com.minonia.android.util.FileSizeFormatter;
import com.minonia.syncdrive.btcloud.R;

import dataclasses.DataClassSetting;

import java.text.NumberFormat;

import javax.inject.Provider;

/**
 * View holder class for a row item in the select data list
 */
public class SelectDataViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Delay, in milliseconds, before the setting title is greyed out; it is only used when a
     * handler exists.
     */
    private static final int MILLI_SECONDS = 500;
    SelectDataClassesAdapter listener;
	
	ImageView icon;
	
	TextView title;

	/**
	 * Taken at construction so that a recycled row can get its normal title colour back after a
	 * disabled item greyed it.
	 */
	ColorStateList titleDefaultColors;
	
	CheckBox selected;
	
	TextView details;

	TextView settingTitle;

	View divider;

	/**
	 * Created only for sync rows; whether it is null decides whether the grey-out of the setting
	 * title is delayed.
	 */
	Handler handler;

    /**
     * Replaced on every bind; null means the row has no dedicated setting.
     */
    DataClassSetting uiDataClassSetting;

	/* Layout to manipulate the list item on details changes */
	ConstraintLayout rootLayout;
	/**
	 * Both sets stay null until the first setDataClass call runs initConstraintSet.
	 */
	ConstraintSet constraintSetOriginal;
	ConstraintSet constraintSetOneLine;
	
	private DateAndUrlConverter converter;

    private Provider<FeatureManager> featureManagerProvider;

	DataClassesInterfaces dataclassesInterfaces;

	BackupPathHelper backupPathHelper;

    private DataClassHelper dataClassHelper;
	
	/**
	 * new Handler() with no arguments uses the Looper of the calling thread, so sync rows must be
	 * built on a thread that has one.
	 */
	public SelectDataViewHolder(View itemView, SelectDataClassesAdapter listener,  DataClassesInterfaces dataclassesInterfaces,
    						boolean isSync, DateAndUrlConverter converter, Provider<FeatureManager> featureManager,
								BackupPathHelper backupPathHelper, DataClassHelper dataClassHelper) {
		super(itemView);

        icon = (ImageView)itemView.findViewById(R.id.imgIcon);

        title = (TextView)itemView.findViewById(R.id.txtTitle);
        titleDefaultColors = title.getTextColors();

        selected = (CheckBox)itemView.findViewById(R.id.cbxSelected);

        details = (TextView)itemView.findViewById(R.id.txtDetails);

        settingTitle = (TextView)itemView.findViewById(R.id.txtSetting);

        rootLayout = (ConstraintLayout)itemView;

        divider = itemView.findViewById(R.id.divider);

        this.listener = listener;
        this.converter = converter;
        this.featureManagerProvider = featureManager;

		// The listener is registered before any tag is set; onCheckedChanged ignores events while
		// the tag is null.
		selected.setOnCheckedChangeListener(this);

		this.dataclassesInterfaces = dataclassesInterfaces;

		this.backupPathHelper = backupPathHelper;
		this.dataClassHelper = dataClassHelper;

        if (isSync) {
            handler = new Handler();
        }
	}

	private boolean isRefineBackupPathsAllowed(@NonNull DataClass dataClass, @NonNull String featureName, @NonNull String filterType) {
        // Both the feature flag and the type must match; the type comparison ignores case, and the
        // flag is read through the provider on every call.
        return featureManagerProvider.get().isFeatureEnabled(featureName) && filterType.equalsIgnoreCase(dataClass.type);
    }
    
    /**
     * The accessibility text includes the item's title, in a selected or an unselected wording.
     */
    private void setContentDescriptionForCheckbox(DataClass item,final Resources resources) {
        if (item.selected) {
            selected.setContentDescription(resources.getString(R.string.selected,resources.getString(item.title)));
        } else {
            selected.setContentDescription(resources.getString(R.string.unselected,resources.getString(item.title)));
        }
    }
	
	/**
	 * Computes the value passed to getTimeSequence. A time of 0 falls back to maxSize divided by a
	 * throughput with integer division: maxSize 100 gives 100/40 = 2 on Wi-Fi and 100/16 = 6
	 * otherwise. For call logs, messages and contacts with count > 0, the result from the count
	 * replaces even a non-zero stored time.
	 */
	int calculateTime(DataClass dataClass, boolean isWifiNetwork) {
        int estimatedTime = dataClass.time;
        int estimatedThroughput;
        if (estimatedTime == 0) {

        	if (isWifiNetwork) {
               estimatedThroughput = 40;
        	} else {
               estimatedThroughput = 16;
        	}

            estimatedTime = dataClass.maxSize / estimatedThroughput;
        } 
        
        if (dataClass.count > 0) {
            // This switch is case-sensitive, unlike the equalsIgnoreCase checks used elsewhere in
            // this class.
            switch (dataClass.type) {
                case "calllogs.sync":
                    estimatedThroughput = 500;
                    estimatedTime =  dataClass.count / estimatedThroughput;
                    break;
                case "messages.sync":
                	if (isWifiNetwork) {
                        estimatedThroughput = 200;
                	} else {
                        estimatedThroughput = 100;
                	}
                    // For example, 450 messages on Wi-Fi give 450/200 = 2, and the same count on
                    // mobile gives 4.
                    estimatedTime =  dataClass.count / estimatedThroughput;
                    break;
                case "contacts.sync":
                    estimatedThroughput = 200;
                    estimatedTime =  dataClass.count / estimatedThroughput;
                    break;
            }
        }

        // A row with any size or count never shows less than 1; for instance, 50 contacts give
        // 50/200 = 0, which is raised to 1. A row with no content keeps its computed value.
        if (estimatedTime < 1 && (dataClass.maxSize > 0 || dataClass.count > 0)) {
            estimatedTime = 1;
        }
        
        return estimatedTime;
	}

	/**
	 * Set the constraint set used to display the item
	 */
	void initConstraintSet() {
		constraintSetOriginal = new ConstraintSet();
		constraintSetOneLine = new ConstraintSet();
		// Both sets copy the layout's current constraints, so this must run on a row whose layout
		// is in its original state; setDataClass calls it only once per holder.
		constraintSetOriginal.clone(rootLayout);
		constraintSetOneLine.clone(rootLayout);
		constraintSetOneLine.setVisibility(R.id.txtDetails, View.GONE);
		// Clearing the title's top constraint and pinning it to the parent's top and bottom centres it
		// vertically once the details line is gone; its width and sides stay, or it is drawn 0 wide.
		constraintSetOneLine.clear(R.id.txtTitle, ConstraintSet.TOP);
		constraintSetOneLine.connect(R.id.txtTitle, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
		constraintSetOneLine.connect(R.id.txtTitle, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    
		// The tag is the DataClass set in setDataClass. Because the checkbox is tagged before
		// setChecked, a check change made while binding finds item.selected already equal to
		// isChecked and does nothing.
		DataClass item = (DataClass)buttonView.getTag();
		if (item != null && item.selected != isChecked) {
			// Keeps the old state on the item before it is overwritten.
			item.previousSelectedState = item.selected;
			item.selected = isChecked;
			setContentDescriptionForCheckbox(item,selected.getResources());
			if (uiDataClassSetting != null && handler != null) {
				// Delay the grey out of the setting title
				handler.postDelayed(() -> settingTitle.setEnabled(item.selected), MILLI_SECONDS);
			} else if ( uiDataClassSetting != null ) {
				settingTitle.setEnabled(item.selected);
			} else if (isRefineBackupPathsAllowed(item, "refineBackupPaths", "photos.sync")
					|| isRefineBackupPathsAllowed(item, "refineVideosBackupPaths", "videos.sync")) {
				settingTitle.setEnabled(item.selected);
			}

			// The adapter is notified only after the item and the views have been updated.
			this.listener.onDataClassSelectionChange(item);
		}
	}

	/**
	 * settingTitle is the only view this holder registers as the click source.
	 */
	@Override public void onClick(View v) {
		// Open the data class settings, or the source selection for photos and videos
		if (uiDataClassSetting != null) {
			dataclassesInterfaces.getDataClassesViewController().showSettings(uiDataClassSetting);
		} else if (featureManagerProvider.get().isFeatureEnabled("refineBackupPaths")
				|| featureManagerProvider.get().isFeatureEnabled("refineVideosBackupPaths")) {
			// The tag here is the DataClass stored on settingTitle by the photos and videos
			// branches of setDataClass. Either feature flag lets the click through, and the type
			// check then picks which source selection to open.
			DataClass dataClass = (DataClass)v.getTag();
			if ("photos.sync".equalsIgnoreCase(dataClass.type) || "videos.sync".equalsIgnoreCase(dataClass.type)) {
				dataclassesInterfaces.getDataClassesViewController().showSourcesSelectionSettings(dataClass.type);
			}
		}
	}

	/**
	 * Select the constraint set to use to display the layout
	 * @param showDetails Indicate if the details of the item must be seen
 	 */
	void selectConstraintSet(boolean showDetails) {
		// initConstraintSet must have run first; setDataClass makes sure of this.
		if (showDetails) {
			constraintSetOriginal.applyTo(rootLayout);
		} else {
			constraintSetOneLine.applyTo(rootLayout);
		}
	}

	public void setDataClass(final DataClass item, boolean isSelectionScreen, boolean showDetails, boolean isWifiNetwork, DataClassSetting uiDataClassSetting) {
		
		
		// Rows are recycled, so every bound property must be set here; the title colour is
		// restored before a disabled item greys it.
		Resources resources = rootLayout.getResources();

        this.uiDataClassSetting = uiDataClassSetting;

		// The colour is reset before the disabled check, so a row reused from a disabled item does
		// not stay grey.
		title.setTextColor(titleDefaultColors);
		if (!item.enabled) {
		    title.setTextColor(resources.getColor(R.color.gradient_spacer_transparent_grey));
		} 
		
		icon.setImageResource(item.icon);

        if (isSelectionScreen && showDetails) {
            // The count is formatted with the default locale's grouping; for example, 1234 becomes
            // "1,234" under a US locale.
            title.setText(resources.getString(R.string.signup_flow_dataclass_count, resources.getString(item.title), NumberFormat.getNumberInstance().format(item.count)));
        } else {
            title.setText(item.title);
        }

		// The tag must be set before setChecked so that onCheckedChanged sees this row's item.
		selected.setTag(item);
		selected.setChecked(item.selected);
		selected.setEnabled(item.enabled);

		setContentDescriptionForCheckbox(item, resources);

		if (showDetails) {

            StringBuilder detailsBuilder = new StringBuilder();
            if (item.maxSize > 0) {
            	// maxSize is treated as megabytes, e.g. 2.5 becomes 2,621,440 bytes; when maxSize
            	// is 0 the size is left out and the details start with the space.
            	long fileSize = Math.round(item.maxSize * 1048576.0);
                FileSizeFormatter fileSizeFormatter = converter.formatByteSize(fileSize);
                fileSizeFormatter.setForceZero(true);
            	detailsBuilder.append(fileSizeFormatter.toString());

            }
            detailsBuilder.append(" ");
            int estimatedTime = calculateTime(item, isWifiNetwork);
            detailsBuilder.append(SelectDataClassesAdapter.getTimeSequence(details.getResources(), estimatedTime, true));
            details.setText(detailsBuilder.toString());

            // The row height follows the details flag, using one of two dimension resources.
            rootLayout.getLayoutParams().height = resources.getDimensionPixelSize(R.dimen.select_dataclass_item_details_height);
		} else {
            rootLayout.getLayoutParams().height = resources.getDimensionPixelSize(R.dimen.select_dataclass_item_height);
		}

		if (constraintSetOriginal == null) {
			initConstraintSet();			
		}
		selectConstraintSet(showDetails);

        // Rows shown before login only get the divider; none of the setting-link branches below
        // run for them.
        if (dataClassHelper.isShowDataClassBeforeLogin()) {
            divider.setVisibility(View.VISIBLE);
        } else if (uiDataClassSetting != null) {
			settingTitle.setEnabled(item.selected);

			settingTitle.setText(uiDataClassSetting.getTitle());
			settingTitle.setOnClickListener(this);
			settingTitle.setVisibility(View.VISIBLE);
		} else if (isRefineBackupPathsAllowed(item, "refineBackupPaths", "photos.sync")) {
			settingTitle.setEnabled(item.selected);

			settingTitle.setText(R.string.filter_sources);
			//Set the content description for talkback to add "Photos Sources" for photos settings.
			settingTitle.setContentDescription(resources.getString(R.string.source_selection_photos_sources));
            settingTitle.setOnClickListener(this);
            settingTitle.setVisibility(View.VISIBLE);
			settingTitle.setTag(item);
			// Called on every bind of a photos row that has the link, not only when the link is
			// clicked.
			backupPathHelper.saveAllAllowedSourcesBasedOnSourceType("photosSources");
		} else if (isRefineBackupPathsAllowed(item, "refineVideosBackupPaths", "videos.sync")) {
			settingTitle.setEnabled(item.selected);

			settingTitle.setText(R.string.filter_sources);
			//Set the content description for talkback to add "Videos Sources" for videos settings.
			settingTitle.setContentDescription(resources.getString(R.string.source_selection_videos_sources));
			settingTitle.setOnClickListener(this);
			settingTitle.setVisibility(View.VISIBLE);
			settingTitle.setTag(item);
			backupPathHelper.saveAllAllowedSourcesBasedOnSourceType("videosSources");
        } else {

		    // Clears the text, the listener and the visibility so that a recycled row does not
		    // keep another item's link.
		    settingTitle.setEnabled(false);
			settingTitle.setText("");
			settingTitle.setOnClickListener(null);
			settingTitle.setVisibility(View.GONE);
        }
	}

	}
