/*
 * Builds the list of DataClass entries for the data-class selection screen from ConfigManager
 * feature flags, per-class sync settings, stored size and count maps, and the login status.
 * getDataClasses walks index positions from zero up to the length of a resource string array. At
 * each position, a switch on the DataClass index constants decides which entry, if any, that
 * position yields. Reading the list has side effects: when the login status is true, each photo,
 * video, music, document, message and call-log case writes 0 to its sync setting. The analytics
 * method reuses the same list to report each entry's selection.
 */
package com.bridato.syncdrive.android.ui.nab.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import app.analytics4.SettingsTracker;

import app.config4.ConfigManager;

import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.bridato.syncdrive.android.ui.gui.activities.BaseActivityUtils;
import com.minonia.android.settings.provider.dataclasses.DataclassesContract;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import content.ContentValuesFactory;

import java.util.ArrayList;
import java.util.HashMap;

import app.permission.PermissionManager;

import app.settings3.SettingsContract;

public class DataClassUtils {

    private static final String LOG_TAG = "DataClassUtils";
    private final Context context;
    private final BaseActivityUtils baseActivityUtils;
    private final NabUtil nabUtil;
    private final AuthenticationStorage authenticationStorage;
    private final Logger log;
    private final PermissionManager permissionManager;
    /**
     * Consulted for every built entry; when it reports data classes are shown before login, that
     * entry is marked selected.
     */
    private final DataClassHelper dataClassHelper;
    private final ConfigManager apiConfigManager;
    private final SettingsTracker analyticsSettings;
    /**
     * Source of the "size_map" and "count_map" objects read at the start of each getDataClasses
     * call.
     */
    private final JsonStore jsonStore;

    public DataClassUtils(Context context, ConfigManager apiConfigManager, NabUtil nabUtil,
                          BaseActivityUtils baseActivityUtils, AuthenticationStorage authenticationStorage,
                          JsonStore jsonStore, SettingsTracker analyticsSettings, PermissionManager permissionManager,
                          Logger log, DataClassHelper dataClassHelper) {
        this.context = context;
        this.apiConfigManager = apiConfigManager;
        this.nabUtil = nabUtil;
        this.baseActivityUtils = baseActivityUtils;
        this.authenticationStorage = authenticationStorage;
        this.jsonStore = jsonStore;
        this.analyticsSettings = analyticsSettings;
        this.permissionManager = permissionManager;
        this.log = log;
        this.dataClassHelper = dataClassHelper;
    }

    /**
     * getDataClasses uses only the length of the returned array, which bounds its index loop. The
     * loop covers as many positions as this array has entries, and positions past its end never
     * reach their switch case.
     */
    protected String[] getDataClassesStringArray() {
        Resources res = context.getResources();
        if (nabUtil.shouldDisableMediaDataClass()) {
            return res.getStringArray(R.array.contact_dataclass);
        } else {
            return res.getStringArray(R.array.dataclasses);
        }
    }

    /**
     * Goes through getDataClasses(), so the same login-dependent setting writes can happen here.
     * It then reports each resulting entry's type and selection; classes whose features are off
     * produce no entry and are not reported.
     */
    public void tagProfileAttributeForAnalyticsDataClassStatus() {
        for (final DataClass dc : getDataClasses()) {
            analyticsSettings.trackDataClassChange(dc.type, dc.selected);
        }
    }

    /**
     * Looks up the stats row named "contacts"; the caller treats a null result as no pending count
     * and catches any exception.
     */
    DataclassesContract.DataclassStatsEntry getContactDataClassStatistics() {
        return DataclassesContract.DataclassStatsEntry.queryByDataclassName("contacts", context);
    }

    /**
     * Reads the named integer setting; callers treat exactly 1 as on and any other value as off.
     */
    int getIntSetting(final String itemName) {
        return SettingsContract.getValue(itemName, context);
    }

    /**
     * Sets the row's name column to the same key and updates the settings row matched by that
     * name. The update uses the context passed in, not the stored field.
     */
    public void updateSettingsTable(final Context activity, final String key, final int value) {
        ContentValues values = ContentValuesFactory.create("name", key);
        values.put("value", value);
        SettingsContract.updateByName(key, values, activity);
    }

    /**
     * Gets the data classes.
     * 
     * @return the dataclasses array
     */
    public DataClass[] getDataClasses() {
        // Same as getDataClasses(false): before the state is provisioned, selection falls back to
        // ConfigManager defaults, and for documents also to the all-files access check.
        return getDataClasses(false);
    }

    /**
     * Gets the data classes.
     * 
     * @return the dataclasses array
     */
    public DataClass[] getDataClasses(boolean ignoreState) {
        // When ignoreState is true, selection is read from the stored sync settings even if the
        // state is not provisioned.
        String[] dataClassesStringArray = getDataClassesStringArray();
        DataClass dc ;
        ArrayList<DataClass> alDc = new ArrayList<>();
        // Per-entry working values; each case overwrites the ones it needs, and the block after
        // the switch resets them all before the next index.
        int index = 0;
        boolean selected = true;
        boolean enabled = true;
        int icon = -1;
        int title = -1;
        int maxSize = 0;
        String dataClass = null;
        int time = 0;
        int count = 0;
        // Map values are read as Doubles; a missing map leaves maxSize and count at 0 for every
        // class that reads it.
        HashMap<String, Double> sizeMap = jsonStore.getObject("size_map", HashMap.class);
        HashMap<String, Double> countMap = jsonStore.getObject("count_map", HashMap.class);
        // Captured once and used only to pick icons; the override that disables and deselects
        // entries re-reads the login status in each case.
        boolean isLoggedIn = authenticationStorage.getLoginStatus();

        // Positions with no matching case, such as 1 or any past 7, leave dataClass null and add
        // nothing. The result follows index order, but its length depends on which features are
        // on.
        while (index < dataClassesStringArray.length) {
            switch (index) {
                case DataClass.CONTACT_IDX: {
                    // Contacts need either the config selection or the contacts resource flag, and
                    // then the contacts feature enabled; if either check fails, dataClass stays
                    // null and no entry is added.
                    if (apiConfigManager.isContactsSelected()
                            || context.getResources().getBoolean(R.bool.contacts)) {
                        if (apiConfigManager.isContactsEnabled()) {
                            dataClass = "contacts.sync";
                            // The count is the stats row's pending items; a null row or any
                            // exception leaves count at 0, and the entry is still built.
                            try {
                                DataclassesContract.DataclassStatsEntry dataClassStatsEntryTable =
                                        getContactDataClassStatistics();
                                if (null != dataClassStatsEntryTable) {
                                    count = dataClassStatsEntryTable.getPendingItemsCount();
                                }
                            } catch (Exception e) {
                                log.error(LOG_TAG, "Exception getting data class Contacts detail: ", e);
                            }

                            // Contacts ignore the login status, so unlike the other classes this
                            // entry is never force-deselected or disabled, and its maxSize stays
                            // 0.
                            if (ignoreState || nabUtil.isStateProvisioned()) {
                                final int syncEnabled = getIntSetting("contacts.sync");
                                if (1 == syncEnabled) {
                                    selected = true;
                                } else {
                                    selected = false;
                                }
                            } else {
                                selected = apiConfigManager.isContactsSelected();
                            }
                            enabled = true;
                            title = R.string.dataclass_contacts;
                            icon = R.drawable.asset_dataclass_contacts_enabled;
                        }
                    }
                    break;
                }
                case DataClass.PHOTO_IDX: {
                    if (apiConfigManager.isPhotosEnabled()) {
                        dataClass = "photos.sync";

                        if (isLoggedIn) {
                            icon = R.drawable.asset_dataclass_photos_disabled;
                        } else {
                            icon = R.drawable.asset_dataclass_photos_enabled;
                        }

                        maxSize = 0;
                        // Example: a size map holding PICTURE = 350.9 gives maxSize 350, because
                        // the cast to int truncates; an absent key keeps 0.
                        if (null != sizeMap) {
                            if (sizeMap.containsKey("PICTURE")) {
                                double photoSize = sizeMap.get("PICTURE");
                                maxSize = ((int)photoSize);
                            }

                        }
                        count = 0;
                        if (null != countMap) {
                            if (countMap.containsKey("PICTURE")) {
                                double photoCount = countMap.get("PICTURE");
                                count = ((int)photoCount);
                            }
                        }
                        // Provisioned or ignoreState: a stored setting equal to 1 selects the
                        // entry; otherwise the ConfigManager default decides.
                        if (ignoreState || nabUtil.isStateProvisioned()) {
                            if (1 == getIntSetting("photos.sync")) {
                                selected = true;
                            } else {
                                selected = false;
                            }
                        } else {
                            selected = apiConfigManager.isPhotosSelected();
                        }
                        // When logged in, the photos setting is persisted as 0 and the entry is
                        // shown deselected and disabled, overriding the selection just computed.
                        // Videos, music, documents, messages and call logs follow the same
                        // pattern.
                        if (authenticationStorage.getLoginStatus()) {
                            updateSettingsTable(context, "photos.sync", 0);
                            selected = false;
                            enabled = false;
                        } else {
                            enabled = true;
                        }
                        title = R.string.dataclass_photos;
                    }
                    break;
                }
                case DataClass.VIDEO_IDX: {
                    if (apiConfigManager.isVideosEnabled()) {
                        dataClass = "videos.sync";
                        if (isLoggedIn) {
                            icon = R.drawable.asset_dataclass_videos_disabled;
                        } else {
                            icon = R.drawable.asset_dataclass_videos_enabled;
                        }
                        maxSize = 0;
                        if (null != sizeMap) {
                            // Videos use the MOVIE key in both maps; music below uses SONG and
                            // documents use DOCUMENT.
                            if (sizeMap.containsKey("MOVIE")) {
                                double videoSize = sizeMap.get("MOVIE");
                                maxSize = ((int) videoSize);
                            }

                        }
                        count = 0;
                        if (null != countMap) {
                            if (countMap.containsKey("MOVIE")) {
                                double videoCount = countMap.get("MOVIE");
                                count = ((int) videoCount);
                            }
                        }
                        if (ignoreState || nabUtil.isStateProvisioned()) {
                            if (1 == getIntSetting("videos.sync")) {
                                selected = true;
                            } else {
                                selected = false;
                            }
                        } else {
                            selected = apiConfigManager.isVideosSelected();
                        }
                        if (authenticationStorage.getLoginStatus()) {
                            updateSettingsTable(context, "videos.sync", 0);
                            selected = false;
                            enabled = false;
                        } else {
                            enabled = true;
                        }

                        title = R.string.dataclass_videos;
                    }
                    break;
                }
                case DataClass.MUSIC_IDX: {
                    if (apiConfigManager.isMusicEnabled()) {
                        dataClass = "music.sync";
                        if (isLoggedIn) {
                            icon = R.drawable.asset_dataclass_music_disabled;
                        } else {
                            icon = R.drawable.asset_dataclass_music_enabled;
                        }
                        maxSize = 0;
                        if (null != sizeMap) {
                            if (sizeMap.containsKey("SONG")) {
                                double musicSize = sizeMap.get("SONG");
                                maxSize = ((int) musicSize);
                            }

                        }
                        count = 0;
                        if (null != countMap) {
                            if (countMap.containsKey("SONG")) {
                                double musicCount = countMap.get("SONG");
                                count = ((int) musicCount);
                            }
                        }
                        if (ignoreState || nabUtil.isStateProvisioned()) {
                            if (1 == getIntSetting("music.sync")) {
                                selected = true;
                            } else {
                                selected = false;
                            }
                        } else {
                            selected = apiConfigManager.isMusicSelected();
                        }
                        if (authenticationStorage.getLoginStatus()) {
                            updateSettingsTable(context, "music.sync", 0);
                            selected = false;
                            enabled = false;
                        } else {
                            enabled = true;
                        }
                        title = R.string.dataclass_musics;
                    }
                    break;
                }
                case DataClass.FILE_IDX: {
                    if (apiConfigManager.isDocumentsEnabled()) {
                        dataClass = "document.sync";
                        if (isLoggedIn) {
                            icon = R.drawable.asset_dataclass_documents_disabled;
                        } else {
                            icon = R.drawable.asset_dataclass_documents_enabled;
                        }
                        maxSize = 0;
                        if (null != sizeMap) {
                            if (sizeMap.containsKey("DOCUMENT")) {
                                double musicSize = sizeMap.get("DOCUMENT");
                                maxSize = ((int) musicSize);
                            }

                        }
                        count = 0;
                        if (null != countMap) {
                            if (countMap.containsKey("DOCUMENT")) {
                                double documentCount = countMap.get("DOCUMENT");
                                count = ((int) documentCount);
                            }
                        }

                        if (ignoreState || nabUtil.isStateProvisioned()) {
                            if (1 == getIntSetting("document.sync")) {
                                selected = true;
                            } else {
                                selected = false;
                            }
                        } else {
                            // Before provisioning, documents start selected only if all-files
                            // access is granted and the config selects them; without access the
                            // result is false whatever the config says.
                            boolean allFilesAccessGranted = permissionManager.hasAllFilesAccess();
                            selected = allFilesAccessGranted ? apiConfigManager.isDocumentsSelected() : false;
                        }
                        if (authenticationStorage.getLoginStatus()) {
                            enabled = false;
                            selected = false;
                            updateSettingsTable(context, "document.sync", 0);
                        } else {
                            enabled = true;
                        }
                        title = R.string.dataclass_docs;
                    }
                    break;
                }
                case DataClass.MESSAGE_IDX: {
                    if (apiConfigManager.isMessagesEnabled()) {
                        dataClass = "messages.sync";
                        if (isLoggedIn) {
                            icon = R.drawable.asset_dataclass_messages_disabled;
                        } else {
                            icon = R.drawable.asset_dataclass_messages_enabled;
                        }
                        // the message count is read from the size map
                        count = 0;
                        if (null != sizeMap) {
                            if (sizeMap.containsKey("MESSAGES")) {
                                double messageCount = sizeMap.get("MESSAGES");
                                count = ((int) messageCount);
                            }
                        }
                        // Messages never set maxSize, so their entry always carries 0 there.
                        if (ignoreState || nabUtil.isStateProvisioned()) {
                            if (1 == getIntSetting("messages.sync")) {
                                selected = true;
                            } else {
                                selected = false;
                            }
                        } else {
                            selected = apiConfigManager.isMessagesSelected();
                        }
                        if (authenticationStorage.getLoginStatus()) {
                            updateSettingsTable(context, "messages.sync", 0);
                            selected = false;
                            enabled = false;
                            maxSize =0;
                            time = 0;
                        } else {
                            enabled = true;
                        }
                        title = R.string.dataclass_messages;
                    }
                    break;
                }
                case DataClass.LOGS_IDX: {
                    if (apiConfigManager.isCallsEnabled()) {
                        dataClass = "calllogs.sync";
                        if (isLoggedIn) {
                            icon = R.drawable.asset_dataclass_calls_disabled;
                        } else {
                            icon = R.drawable.asset_dataclass_calls_enabled;
                        }
                        // the call log count is read from the size map
                        count = 0;
                        if (null != sizeMap) {
                            if (sizeMap.containsKey("CALL_LOGS")) {
                                double callCount = sizeMap.get("CALL_LOGS");
                                count = ((int) callCount);
                            }
                        }

                        if (ignoreState || nabUtil.isStateProvisioned()) {
                            if (1 == getIntSetting("calllogs.sync")) {
                                selected = true;
                            } else {
                                selected = false;
                            }
                        } else {
                            selected = apiConfigManager.isCallLogsSelected();
                        }
                        if (authenticationStorage.getLoginStatus()) {
                            updateSettingsTable(context, "calllogs.sync", 0);
                            selected = false;
                            enabled = false;
                            maxSize =0;
                            time = 0;
                        } else {
                            enabled = true;
                        }
                        title = R.string.dataclass_calls;
                    }
                    break;
                }
            }

            // Only cases whose feature check passed set dataClass, so disabled classes and
            // unmatched positions are skipped here.
            if (!TextUtils.isEmpty(dataClass)) {
                Integer instantUploadSetting = -1;

                // Only photos read the instant-upload setting; every other entry, and photos when
                // that setting is null, gets -1.
                if("photos.sync".equals(dataClass)){
                    instantUploadSetting = SettingsContract.getValue("instant.photo.upload", context);
                }

                // size is always 0 here. When the helper says data classes are shown before login,
                // the entry is marked selected regardless of the computed value, while enabled is
                // passed as computed.
                dc = new DataClass(icon, title, 0, maxSize,
                        dataClassHelper.isShowDataClassBeforeLogin() ? true : selected,
                        instantUploadSetting == null ? -1 : instantUploadSetting, dataClass, time, count, enabled);
                alDc.add(dc);
            }
            // Resets every working value so nothing carries into the next index. Without the
            // reset, a disabled class after an added one would still see the previous dataClass
            // and add a duplicate entry.
            dc = null;
            dataClass = null;
            selected = true;
            enabled = true;
            icon = -1;
            title = -1;
            maxSize = 0;
            time = 0;
            count = 0;
            index++;
        }
        // Returns an empty array when no position produced an entry.
        return alDc.toArray(new DataClass[alDc.size()]);

    }
}
