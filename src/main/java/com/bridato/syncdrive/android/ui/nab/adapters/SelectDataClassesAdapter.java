/*
 * Backs a RecyclerView that lists data classes for selection. An optional header row sits at
 * adapter position 0 and shifts every data class down by one. Callers supply the array through
 * setDataClasses and toggle showCount, showDetails and showHeader; each setter fires the matching
 * notify call so rows rebind. Selection changes come back through onDataClassSelectionChange,
 * which refreshes the header through a weak reference taken when the header was last bound, then
 * forwards the change to registered listeners. getTotalEstimatedTime and getTotalMediaSizeSelected
 * sum over the selected classes, and the time estimate also depends on whether the
 * SelectionController holds a "WiFi" id.
 */
package com.bridato.syncdrive.android.ui.nab.adapters;

import javax.inject.Provider;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.ui.nab.model.DataClass;
import com.bridato.syncdrive.android.ui.nab.model.DataClassHelper;
import com.bridato.syncdrive.android.ui.nab.model.DataClassesInterfaces;
import com.bridato.syncdrive.android.ui.util.ApplicationLabelFormatter;
import com.minonia.android.features.refinepaths.BackupPathHelper;
import com.minonia.syncdrive.btcloud.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.config4.FeatureManager;

import app.config5.SelectionController;

import app.accessibility.AccessibilityHelper;

import dataclasses.DataClassSetting;

@AutoFactory(allowSubclasses = true)
public class SelectDataClassesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getTimeSequence uses this to split a minute count into whole hours and leftover minutes.
     */
    static final int MINUTES_IN_ONE_HOUR = 60;
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private final SelectionController reachability;
    private final Map<String, DataClassSetting> uiDataClassSettingLinks;
    private final AccessibilityHelper accessibilityFeatureManager;
    private final DateAndUrlConverter converter;
    private final Provider<FeatureManager> featureManagerProvider;
    private final DataClassHelper dataClassHelper;

    private ApplicationLabelFormatter placeholderHelper;
    private BackupPathHelper backupPathHelper;

    private DataClassesInterfaces dataclassesInterfaces;
    private List<DataClassesSelectionListener> listeners;
    private LayoutInflater inflater;

    /**
     * Null until setDataClasses is first called; the count and lookup methods treat null as empty.
     */
    private DataClass dataClasses[];
    boolean showCount;
    private boolean showDetails;
    boolean showHeader;
    /**
     * Held weakly so the adapter does not keep a recycled header holder alive. It is set in
     * onBindViewHolder and cleared when the header is hidden.
     */
    WeakReference<SelectDataHeaderViewHolder> selectDataHeaderViewHolderRef;

    public interface DataClassesSelectionListener {
        void onDataClassSelectionChange(DataClass dataClass);
        void onDataClassesDataChange();
    }

    public SelectDataClassesAdapter(@Provided SelectionController reachability,
                                    @Provided DateAndUrlConverter converter,
                                    @Provided Provider<FeatureManager> featureManagerProvider,
                                    @Provided Map<String, DataClassSetting> uiDataClassSettingLinks,
                                    @Provided AccessibilityHelper accessibilityFeatureManager,
                                    @Provided BackupPathHelper backupPathHelper,
                                    @Provided DataClassHelper dataClassHelper,
                                    @Provided ApplicationLabelFormatter placeholderHelper,
                                    final DataClassesInterfaces dataclassesInterfaces,
                                    LayoutInflater inflater) {
        this.reachability = reachability;
        this.dataclassesInterfaces = dataclassesInterfaces;
        this.inflater = inflater;
        this.uiDataClassSettingLinks = uiDataClassSettingLinks;
        this.converter = converter;
        this.accessibilityFeatureManager = accessibilityFeatureManager;
        this.featureManagerProvider = featureManagerProvider;
        this.backupPathHelper = backupPathHelper;
        this.dataClassHelper = dataClassHelper;
        this.placeholderHelper = placeholderHelper;
        this.listeners = new ArrayList<>();
    }

    /**
     * Converts an adapter position to an index into dataClasses. With the header shown, adapter
     * position 3 maps to index 2.
     */
    private int getDataClassPosition(int adapterPosition) {
        return showHeader ? adapterPosition - 1 : adapterPosition;
    }

    /**
     * For these types getTotalEstimatedTime bases the estimate on item count instead of maxSize.
     */
    private static final List<String> NON_MEDIA_DATACLASSES = Arrays.asList(
            "contacts.sync",
            "messages.sync",
            "calllogs.sync");

    /**
     * Splits minutes into hours and a remainder, then picks one of six formats. For 135 minutes,
     * hours is 2 and minutes is 15, so both parts show, either abbreviated or as two plural
     * strings joined. For 120 only the hour form is used, and for 45 or 0 only the minute form.
     */
    public static CharSequence getTimeSequence(Resources resources,
                                                int minutes,
                                                boolean abbreviate){
        int hours = minutes / MINUTES_IN_ONE_HOUR;
        minutes = minutes % MINUTES_IN_ONE_HOUR;
        if(hours>0){
            if(minutes>0){
                if(abbreviate){
                    return resources.getString(R.string.time_h_min_abreviate, hours, minutes);
                } else {
                    return resources.getString(R.string.time_h_min,
                            resources.getQuantityString(R.plurals.time_h_min_h, hours, hours),
                            resources.getQuantityString(R.plurals.time_h_min_h_min, minutes, minutes));
                }
            } else {
                if(abbreviate){
                    return resources.getString(R.string.time_h_abreviate, hours);
                } else {
                    return resources.getQuantityString(R.plurals.time_h, hours, hours);
                }
            }
        } else {
            if(abbreviate){
                return resources.getString(R.string.time_min_abreviate, minutes);
            } else {
                return resources.getQuantityString(R.plurals.time_min, minutes, minutes);
            }
        }
    }

    private boolean isHeaderPosition(int position) {
        return showHeader && (position == 0);
    }

    /**
     * Returns null instead of throwing when the array is null or the index is out of range. The
     * index is into dataClasses, not an adapter position.
     */
    public DataClass getDataClass(int position) {
        return (dataClasses == null || position < 0 || position >= dataClasses.length) ? null : dataClasses[position];
    }

    /**
     * Scans in order and returns the first class whose type is equal. Returns null when nothing
     * matches or when the array or the type is null.
     */
    public DataClass getDataClassByType(String type) {
        if(dataClasses == null || type == null){
            return null;
        }
        for(DataClass dataClass:dataClasses){
            if(type.equals(dataClass.type)){
                return dataClass;
            }
        }
        return null;
    }

    public int getDataClassCount() {
        return (dataClasses == null) ? 0 : dataClasses.length;
    }

    public DataClass[] getDataClasses() {
        return dataClasses;
    }

    /**
     * Returns zero before setDataClasses even when showHeader is set, so the header never appears
     * without data.
     */
    @Override
    public int getItemCount() {
        if(dataClasses == null){
            return 0;
        } else {
            return ((showHeader)?1:0)+ getDataClassCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position))
            return TYPE_HEADER;
        else
            return TYPE_ITEM;
    }

    /**
     * Adds one estimate for each selected class; unselected classes add nothing. For example,
     * selected contacts with count 450 on WiFi give 450/200 = 2. Call logs with count 300 give
     * 300/500 = 0, which is raised to 1. A media class with maxSize 800 and no WiFi id gives
     * 800/16 = 50.
     */
    public int getTotalEstimatedTime() {
        int totalEstimatedTime = 0;
        for(int position = 0; position < getDataClassCount(); position++){

            DataClass dataClass = getDataClass(position);
            if(!dataClass.selected){
                continue;
            }

            // Media: maxSize / 16 on cellular, / 40 on WiFi.
            // Non media: count / 100 on cellular, / 200 on WiFi (call logs: count / 500 on any network).
            // A non-empty data class counts at least 1.
            int estimatedTime;
            if(NON_MEDIA_DATACLASSES.contains(dataClass.type)) {
                if(dataClass.count <= 0) {
                    // With no positive count, the class's own time value is used unchanged.
                    estimatedTime = dataClass.time;
                } else {
                    if (dataClass.type.equals("calllogs.sync")) {
                        estimatedTime = dataClass.count / 500;
                    } else {
                        estimatedTime = dataClass.count / (reachability.containsId("WiFi") ? 200 : 100);
                    }
                    // In this branch count is always positive, so the effect is to raise a
                    // quotient of 0 to 1.
                    estimatedTime = (estimatedTime > 1 || dataClass.count <= 0)
                            ? estimatedTime : 1;
                }
            } else {
                // Integer division. A maxSize of 0 or less keeps its quotient, while any positive
                // maxSize below the divisor is raised to 1.
                estimatedTime = dataClass.maxSize / (reachability.containsId("WiFi") ? 40 : 16);
                estimatedTime = (estimatedTime > 1 || dataClass.maxSize <= 0)
                        ? estimatedTime : 1;
            }
            totalEstimatedTime += estimatedTime;
        }
        return totalEstimatedTime;
    }

    /**
     * Sums maxSize over the selected classes, giving zero when the array is null or empty.
     */
    public int getTotalMediaSizeSelected() {
        int totalSize = 0;
        for (int position = 0; position < getDataClassCount(); position++) {
            DataClass dataClass = getDataClass(position);
            if (dataClass.selected) {
                totalSize += dataClass.maxSize;
            }
        }
        return totalSize;
    }

    public boolean isDetailsDisplayed(){
        return showDetails;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder is stored each time it binds, so later selection changes can refresh
        // its details.
        if (isHeaderPosition(position)){
            SelectDataHeaderViewHolder selectDataHeaderViewHolder = (SelectDataHeaderViewHolder)holder;
            selectDataHeaderViewHolder.showDetails(showDetails);
            selectDataHeaderViewHolderRef = new WeakReference<>(selectDataHeaderViewHolder);
        } else {
            // Each item binds with the current flags, whether a WiFi id is present, and the
            // setting mapped to its type, which is null if the map has no entry for that type.
            DataClass dataClass = getDataClass(getDataClassPosition(position));
            ((SelectDataViewHolder)holder).setDataClass(
                    dataClass,
                    showCount, showDetails,
                    reachability.containsId("WiFi"),
                    uiDataClassSettingLinks.get(dataClass.type)
            );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
         // An unknown type yields null; getItemViewType only ever returns the two constants above.
         switch (viewType){
            case TYPE_HEADER:return new SelectDataHeaderViewHolder(
                    inflater.inflate(R.layout.select_dataclass_header, viewGroup, false),
                    dataclassesInterfaces, converter, placeholderHelper);
             // Whether an audible accessibility service is on is read once, when the holder is
             // created, not each time it binds.
             case TYPE_ITEM:return new SelectDataViewHolder(
                     inflater.inflate(R.layout.select_dataclass_item, viewGroup, false),
                     this,
                     dataclassesInterfaces,
                     accessibilityFeatureManager.isAudibleServiceEnabled(),
                     converter,
                     featureManagerProvider,
                     backupPathHelper,
                     dataClassHelper);
            default:return null;
        }
    }

    /**
     * Refreshes the header first, if it is still bound and not collected. Then it notifies
     * listeners in registration order, skipping null entries.
     */
    public void onDataClassSelectionChange(DataClass dataClass) {
        if (selectDataHeaderViewHolderRef != null) {
            SelectDataHeaderViewHolder selectDataHeaderViewHolder = selectDataHeaderViewHolderRef.get();
            if (selectDataHeaderViewHolder != null){
                selectDataHeaderViewHolder.updateDetailsInfo();
            }
        }
        for(DataClassesSelectionListener listener : listeners){
            if(null!=listener){
                listener.onDataClassSelectionChange(dataClass);
            }
        }
    }

    /**
     * A listener that is already registered is ignored, so each is called once per event. A null
     * can be added once; the notify loops skip it.
     */
    public void register(DataClassesSelectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * With keepPosition true, only the data rows are reported as changed, starting after the
     * header, and the new array must be non-null because its length is read. With false, every row
     * is redrawn. Listeners are told after the notify call in both cases.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setDataClasses(DataClass[] dataClasses, boolean keepPosition) {
        this.dataClasses = dataClasses;
        if(keepPosition){
            notifyItemRangeChanged(showHeader ? 1 : 0, this.dataClasses.length);
        } else {
            notifyDataSetChanged();
        }
        for(DataClassesSelectionListener listener : listeners){
            if(null!=listener){
                listener.onDataClassesDataChange();
            }
        }
    }

    /**
     * A change is dropped rather than stored while there is no data, so calling showCount(true)
     * before setDataClasses leaves the flag false. showDetails behaves the same way.
     */
    public void showCount(boolean showCount) {
        if(showCount != this.showCount){
            if(dataClasses != null && dataClasses.length != 0){
                this.showCount = showCount;
                notifyItemRangeChanged(showHeader ? 1 : 0, this.dataClasses.length);
            }
        }
    }

    public void showDetails(boolean showDetails) {
        if(showDetails != this.showDetails){
            if(dataClasses != null && dataClasses.length != 0 ){
                this.showDetails = showDetails;
                notifyItemRangeChanged(0,this.dataClasses.length+1);
            }
        }
    }

    /**
     * Unlike the other flags, this one is stored even when there is no data. Showing it inserts
     * row 0 and rebinds row 1, the first data row. Hiding it removes row 0 and drops the header
     * reference so a stale holder is not refreshed.
     */
    public void showHeader(boolean showHeader) {
        if(this.showHeader != showHeader){
            this.showHeader = showHeader;
            if(this.showHeader){
                notifyItemInserted(0);
                notifyItemChanged(1);
            } else {
                notifyItemRemoved(0);
                if (selectDataHeaderViewHolderRef != null){
                    selectDataHeaderViewHolderRef.clear();
                    selectDataHeaderViewHolderRef = null;
                }
            }
        }
    }

    public void unregister(DataClassesSelectionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns an adapter position that counts the header, unlike the plain index used by
     * getDataClass. It returns -1 when no class matches or when the array or type is null. With
     * the header shown, the class at index 0 is at position 1.
     */
    public int getDataClassPosition(String dataClassType) {
        if (dataClasses == null || dataClassType == null) {
            return -1;
        } else {
            for(int position = 0; position < dataClasses.length; position++){
                if(dataClassType.equals(dataClasses[position].type)){
                    return (showHeader? position +1 : position);
                }
            }
            return -1;
        }
    }
}
