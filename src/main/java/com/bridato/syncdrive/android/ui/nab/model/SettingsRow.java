/*
 * A settings-list entry that pairs an id with a title, plus named id constants for the rows the
 * list can show.
 */
package com.bridato.syncdrive.android.ui.nab.model;

public class SettingsRow {
    /**
     * Ids 101 to 105 sit apart from the unbroken run 0 to 22 below, so no two constants share a
     * value.
     */
    public static final int TERMS_OF_SERVICE_IDX = 101;
    public static final int PRIVACY_POLICY_IDX = 102;
    public static final int LICENSES_IDX = 103;
    public static final int APP_VERSION_IDX = 104;
    public static final int APP_CCPA_IDX = 105;
    public static final int CHANGE_PLAN_IDX = 0;
    public static final int DATACLASSES_IDX = 1;
    public static final int NETWORK_IDX = 2;
    public static final int INTERVAL_IDX = 3;
    public static final int MY_ACCOUNT_IDX = 4;
    public static final int MANAGE_MY_STORAGE_IDX = 5;
    public static final int MY_PLAN_IDX = 6;
    public static final int NOTIFICATION_MANAGER_IDX = 7;
    public static final int TAG_AND_SEARCH_IDX = 8;
    public static final int SHARED_STORAGE_IDX = 9;
    public static final int APPS_USING_CLOUD_IDX = 10;
    public static final int TOOLS_IDX = 11;
    public static final int MERGE_ACCOUNT_IDX = 12;
    public static final int VZT_LOGIN_IDX = 13;
    public static final int APP_CONFIGURATION_SETTING = 14;
    public static final int ABOUT_IDX = 15;
    public static final int SEND_LOG_IDX = 16;
    public static final int INVALIDATE_NAB_TOKEN_IDX = 17;
    public static final int INVALIDATE_ACCESS_TOKEN_IDX = 18;
    public static final int INVALIDATE_REFRESH_TOKEN_IDX = 19;
    public static final int REBUILD_NETWORK = 20;
    public static final int TOGGLE_PROFILE_COMPLETION = 21;
    public static final int UI_PREFERENCES = 22;

    public static final String INDEX = "index";
    public String title;
    /**
     * The constructor stores whatever int it is given; nothing in this class ties _id to the
     * constants above.
     */
    public int _id;

    public SettingsRow(int id, String title) {
        this._id = id;
        this.title = title;
    }
}
