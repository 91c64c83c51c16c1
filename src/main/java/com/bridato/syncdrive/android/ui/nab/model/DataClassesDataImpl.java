/*
 * Holds the data-class selection state for a sign-up or settings screen. It sits between a
 * SelectDataClassesAdapter, which owns the DataClass rows, and any number of
 * DataClassesDataListener objects. Callbacks from the adapter go out to every registered listener,
 * and saveDataClassesSelection writes each row's on/off state into SettingsContract. A
 * shared-preference listener on "ch_prefs" re-reads the cached size map and asks the
 * DataClassesDataLoader to reload when that map changes for a new user. Queries that need the
 * adapter return null, -1, false or an empty array until setAdapter supplies one, and free
 * detaches everything.
 */
package com.bridato.syncdrive.android.ui.nab.model;

import app.callback5.AbstractTaskCallback;
import app.config.PreferenceStore;
import app.featureflags.FeatureFlagStore;
import app.settings3.SettingsContract;
import app.usage.UsageTaskFactory;
import content.ContentValuesFactory;
import feature.Feature2;
import text.TextUtils2;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.UserType;
import com.bridato.syncdrive.android.ui.nab.adapters.SelectDataClassesAdapter;
import com.minonia.android.util.FileSizeFormatter;
import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@AutoFactory(allowSubclasses = true)
public class DataClassesDataImpl
        implements DataClassesData, SelectDataClassesAdapter.DataClassesSelectionListener, SharedPreferences.OnSharedPreferenceChangeListener {

    private final UsageTaskFactory storageMeterTaskFactory;
    private final PreferenceStore preferencesEndPoint;
    private final FeatureFlagStore featureFlag;
    private final JsonStore jsonStore;
    private final NabUtil nabUtil;
    private final TextUtils2 textUtils;
    /**
     * Registered listeners in registration order; register never adds a null or duplicate entry,
     * and free empties the list.
     */
    final List<DataClassesDataListener> listeners = new ArrayList<>();
    private boolean enableDetails;
    /**
     * Read from the JsonStore "size_map" entry; while it is null or empty,
     * isLocalContentScanFinished reports false.
     */
    private HashMap<String, Double> sizeMap;
    /**
     * Starts from getInitialStorageQuota and is replaced only when a refreshStorageQuota task
     * succeeds; -1 means the onlineStorageAll preference had no value.
     */
    private long storageQuota;
    private SelectDataClassesAdapter adapter;
    private SignUpObject signUpObject;
    private DateAndUrlConverter converter;
    /**
     * Held weakly so this object does not keep the Context alive; free clears it, after which
     * getContext returns null.
     */
    private WeakReference<Context> contextRef;
    private DataClassesDataLoader dataClassesDataLoader;

    public DataClassesDataImpl(@Provided UsageTaskFactory storageMeterTaskFactory, @Provided PreferenceStore preferenceEndPoint,
            @Provided FeatureFlagStore featureFlag, @Provided JsonStore jsonStore, @Provided NabUtil nabUtil,
            @Provided TextUtils2 textUtils, @Provided DateAndUrlConverter converter, Context context, SignUpObject object,
            boolean enableDetails) {
        this.nabUtil = nabUtil;
        this.converter = converter;
        signUpObject = object;
        this.storageMeterTaskFactory = storageMeterTaskFactory;
        this.preferencesEndPoint = preferenceEndPoint;
        this.featureFlag = featureFlag;
        this.jsonStore = jsonStore;
        // getInitialStorageQuota reads signUpObject and preferencesEndPoint, so this call must
        // stay after both are assigned.
        this.storageQuota = getInitialStorageQuota();
        this.enableDetails = enableDetails;
        this.contextRef = new WeakReference<>(context);
        this.textUtils = textUtils;

        // Paired with the unregister call in free; until free runs, changes to this preference
        // file arrive in onSharedPreferenceChanged.
        SharedPreferences prefs = context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);
        sizeMap = jsonStore.getObject("size_map", HashMap.class);
        // isNewUser reads signUpObject, textUtils and nabUtil, so this write must stay after those
        // fields are set.
        preferenceEndPoint.putBoolean("new_user_flag", isNewUser());
    }

    private Context getContext() {
        return contextRef.get();
    }

    /**
     * The callback updates storageQuota only on success, taking the value from the
     * onlineStorageAll preference rather than from the Usage argument (-1 when unset). It then
     * runs onComplete if one was given; no other outcome runs onComplete here.
     */
    private AbstractTaskCallback<Usage> getStorageCallback(Runnable onComplete) {
        return new AbstractTaskCallback<Usage>() {
            @Override
            public void onSuccess(Usage usage) {
                storageQuota = preferencesEndPoint.getLong2("onlineStorageAll", -1L);
                if (onComplete != null) {
                    onComplete.run();
                }
            }
        };
    }

    @Override
    public void changeQuota(Feature2 feature) {
        // Without a sign-up object the call does nothing; otherwise it records the new feature
        // code and writes the current row selection to settings.
        if (signUpObject != null) {
            signUpObject.featureCode = feature.getFeatureCode();
            saveDataClassesSelection();
        }
    }

    @Override
    public void free() {
        Context context = getContext();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE);
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }
        listeners.clear();
        if (adapter != null) {
            adapter.unregister(this);
            adapter = null;
        }
        signUpObject = null;
        dataClassesDataLoader = null;
        sizeMap = null;
        // Once the reference is cleared, later saveDataClassesSelection calls and preference
        // callbacks return without doing any work.
        contextRef.clear();
    }

    @Override
    public FileSizeFormatter getCurrentQuota() {
        if (signUpObject == null) {
            return null;
        }
        return getQuota(signUpObject.getExistingFeature());
    }

    @Override
    public DataClass getDataClass(String type) {
        if (adapter == null) {
            return null;
        }
        return adapter.getDataClassByType(type);
    }

    @Override
    public DataClass[] getDataClasses() {
        if (adapter == null) {
            return null;
        }
        return adapter.getDataClasses();
    }

    /**
     * Uses the sign-up object's existing feature when there is one and scales its quota by
     * 1024*1024, so 50 gives 52,428,800. Otherwise it falls back to the onlineStorageAll
     * preference, or -1 when that is unset.
     */
    protected long getInitialStorageQuota() {
        Feature2 feature = signUpObject != null ? signUpObject.getExistingFeature() : null;
        return feature != null ? feature.getQuota() * 1024L * 1024 : preferencesEndPoint.getLong2("onlineStorageAll", -1L);
    }

    @Override
    public Feature2 getNextFeature() {
        if (adapter == null || signUpObject == null) {
            return null;
        }
        // The adapter's total of selected media sizes is passed to SignUpObject, which chooses the
        // next available feature.
        int totalMediaSizeSelected = getTotalMediaSizeSelected();
        return signUpObject.getNextAvailableFeature(totalMediaSizeSelected);
    }

    @Override
    public FileSizeFormatter getQuota(Feature2 feature) {
        // 1.048576E06 equals 1024*1024, so a quota of 50 becomes 52,428,800 before formatting;
        // Math.round keeps a fractional quota whole.
        long size = Math.round(feature.getQuota() * 1.048576E06);
        FileSizeFormatter formatter = converter.formatByteSize(size);
        formatter.setForceZero(true);
        formatter.setRoundValue(true);
        return formatter;
    }

    @Override
    public DataClass[] getSelectedDataClasses() {
        // Gives an empty array, not null, when no adapter is set, unlike getDataClasses.
        ArrayList<DataClass> selectedSources = new ArrayList<>();
        if (adapter != null) {
            for (int i = 0; i < adapter.getDataClassCount(); i++) {
                if (adapter.getDataClass(i).selected) {
                    selectedSources.add(adapter.getDataClass(i));
                }
            }
        }
        return selectedSources.toArray(new DataClass[selectedSources.size()]);
    }

    @Override
    public long getStorageQuota() {
        return storageQuota;
    }

    @Override
    public int getTotalEstimatedTime() {
        if (adapter == null) {
            return -1;
        }
        return adapter.getTotalEstimatedTime();
    }

    @Override
    public int getTotalMediaSizeSelected() {
        if (adapter == null) {
            return -1;
        }
        return adapter.getTotalMediaSizeSelected();
    }

    @Override
    public boolean hasDataClassesChanged() {
        if (adapter != null && adapter.getDataClasses() != null) {
            for (DataClass dataClass : adapter.getDataClasses()) {
                // Compares each row with the state recorded by selectDataClass before its last
                // change; the first difference ends the scan.
                if (dataClass.selected != dataClass.previousSelectedState) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean hasSignUpObject() {
        return signUpObject != null;
    }

    @Override
    public boolean isLocalContentScanFinished() {
        // True only for a loaded, non-empty size map.
        return sizeMap != null && sizeMap.isEmpty() != true;
    }

    @Override
    public boolean isNewUser() {
        // A sign-up object that already carries an lcid belongs to an existing user
        if (signUpObject != null && !textUtils.isEmpty(signUpObject.getLcid())) {
            return false;
        }
        return nabUtil.isNewUser();
    }

    boolean isPrepaidContactsOnly() {
        return UserType.isContactsOnlyPrepaidUser(signUpObject, nabUtil);
    }

    @Override
    public boolean isPrepaidUser() {
        return UserType.isPrepaidUser(signUpObject, nabUtil);
    }

    @Override
    public boolean isShowDetailsEnabled() {
        // All three must hold: the user is not a contacts-only prepaid user, details were enabled
        // at construction (the factory's dataClassesClicksEnabled argument), and the
        // showDetailsForSignUpFlow flag is on.
        return !isPrepaidContactsOnly() && enableDetails && featureFlag.getFlag("showDetailsForSignUpFlow");
    }

    @Override
    public boolean isSignUpFlowContactsOnlyAccountCreationEnabled() {
        return featureFlag.getFlag("showFooterForSignUpFlow");
    }

    @Override
    public void onDataClassSelectionChange(DataClass dataClass) {
        // Null entries are skipped here as well, even though register never adds one.
        for (DataClassesDataListener listener : listeners) {
            if (listener != null) {
                listener.onDataClassSelectionUpdated(dataClass);
            }
        }
    }

    @Override
    public void onDataClassesDataChange() {
        for (DataClassesDataListener listener : listeners) {
            if (listener != null) {
                listener.onDataClassesDataUpdated();
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // After free the context reference is cleared, so a late callback stops here.
        if (getContext() == null) {
            return;
        }
        // Only the size_map key matters, and only while isNewUser is true; the map is re-read
        // before the loader is asked to rebuild the rows.
        if (isNewUser() && "size_map".equals(key)) {
            sizeMap = jsonStore.getObject("size_map", HashMap.class);
            if (dataClassesDataLoader != null) {
                dataClassesDataLoader.reloadDataClasses();
            }
        }
    }

    @Override
    public void refreshStorageQuota(Runnable onComplete) {
        // Builds a fresh usage task for each call; storageQuota changes only when that task's
        // callback succeeds.
        storageMeterTaskFactory.create(getStorageCallback(onComplete)).execute();
    }

    @Override
    public void register(DataClassesDataListener listener) {
        if (listener != null) {
            // Duplicates are detected with equals, so adding the same listener twice leaves a
            // single entry.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void saveDataClassesSelection() {
        Context context = getContext();
        // Nothing is written when there is no adapter or the context is gone.
        if (adapter != null && context != null) {
            for (int i = 0; i < adapter.getDataClassCount(); i++) {
                DataClass dataClass = adapter.getDataClass(i);
                ContentValues values = new ContentValues();
                values.put("name", dataClass.type);
                // Each row stores 1 when selected and 0 otherwise, under its own type name.
                values.put("value", dataClass.selected ? 1 : 0);
                SettingsContract.updateByName(dataClass.type, values, context);

                if ("photos.sync".equals(dataClass.type)) {
                    ContentValues forUploadValue = ContentValuesFactory.create("name", "instant.photo.upload");
                    // Negative instantUpload values are stored as 0, so -1 writes 0 and 1 writes
                    // 1.
                    int instantUpload = dataClass.instantUpload < 0 ? 0 : dataClass.instantUpload;
                    forUploadValue.put("value", instantUpload);
                    SettingsContract.updateByName("instant.photo.upload", forUploadValue, context);
                }
            }
        }
    }

    @Override
    public void saveSignUpObject() {
        jsonStore.putObject("sign_up_object_13_5", signUpObject);
    }

    @Override
    public void selectDataClass(String type, boolean selected) {
        DataClass dataClass = getDataClass(type);
        // Both the type lookup and the position must succeed; a position of -1 means the adapter
        // does not list this type.
        if (dataClass != null) {
            int position = adapter.getDataClassPosition(type);
            if (-1 != position) {
                // The old state must be recorded before the new one is assigned, because
                // hasDataClassesChanged compares the two.
                dataClass.previousSelectedState = dataClass.selected;
                dataClass.selected = selected;
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * The loader is replaced even when the new adapter is null. This object is unregistered from
     * the old adapter before registering with the new one, so it listens to at most one adapter at
     * a time.
     */
    public void setAdapter(SelectDataClassesAdapter adapter, DataClassesDataLoader dataClassesDataLoader) {
        this.dataClassesDataLoader = dataClassesDataLoader;
        if (this.adapter != null) {
            this.adapter.unregister(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.register(this);
        }
    }

    @Override
    public void unregister(DataClassesDataListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Called from onSharedPreferenceChanged when a new user's size map changes.
     */
    public interface DataClassesDataLoader{
        void reloadDataClasses();
    }
}
