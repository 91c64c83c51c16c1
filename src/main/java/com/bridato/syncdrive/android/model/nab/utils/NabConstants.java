/*
 * Shared string keys and action names, plus integer codes and one timeout, grouped in a single
 * interface so every user reads the same values. The string constants are the keys themselves:
 * renaming a constant is harmless, but changing its literal changes the key that gets matched. The
 * integer codes come from unrelated groups and reuse values, so a code means something only next
 * to the key or field it belongs to.
 */
package com.bridato.syncdrive.android.model.nab.utils;

/**
 * Turns off the static-analysis rule on repeated string literals for this interface.
 */
@SuppressWarnings("squid:S1192")
public interface NabConstants {

    String ALLOW_FEATURE_CHANGE = "allow_feature_change";
    String BA_INTENT_EXTRAS_SYNC_ACCOUNT_NAME = "com.minonia.android.sync.extra.ACCOUNT_NAME";
    String BACK_KEY_ACTION = "back_key_action";
    String CLIENT_CONTACTS_DEDUPE = "clientContactsDedupe";
    String CONTACTS_DELETE_NOTIFICATION_THRESHOLD = "contactsDeleteNotificationThreshold";
    /**
     * These dotted strings act as identifiers matched by exact value, so any sender and receiver
     * must use the same constant.
     */
    String CONTACTS_SYNC_FAILURE_INTENT = "com.sync.contacts.failure";
    String CONTACTS_SYNC_SUCCESS_INTENT = "com.sync.contacts.success";
    String CONTACT_ONLY = "ContactOnly";
    /**
     * The name keeps its spelling as written; the value is a plain comma.
     */
    String COMMA_SEPERATOR = ",";
    String DATE_TO_REACTIVATE_DV = "datetoreactivatedv";
    String DAYS_TO_REACTIVATE_DV = "daystoreactivatedv";
    String DEACTIVATE_AUTH_TYPE = "deactivateacctype";
    String DEACTIVATE_CLOUD_TYPE = "deactivateCloudType";
    String DEVICE_PHONE_NUMBER = "phoneNumber";
    String DEVICE_PHONE_NUMBER_FROM_SIM = "phoneNumberSim";
    String DO_NOT_SHOW_CONTACTS_POPUP = "DO_NOT_SHOW_CONTACTS_POPUP";
    String DOWNLOAD_SNC = "DOWNLOAD_SNC";
    String DV_ACCOUNT_DISABLE_DIALOG_SHOWN = "isDvDisableDiaglogShown";
    String EMAIL_ADDRESS = "email";
    String ERROR_CODE = "errorCode";
    String FIRST_ACCOUNT_DETAIL = "firstAccountDetail";
    String FREQUENCY_ANNUAL = "ANNUAL";
    String GET_TOKENS_FOR_NEW_ACC = "getokens";
    String GOVT_ACCOUNT_FEATURE_ENABLED = "govt_account_feature_enabled";
    String GOVT_ACCOUNT_HUX_STATUS = "govtAccountHuxStatus";
    String INTENT_SEND_FINISH_ACTION = "com.vcast.mediamanager.SendFinishAction";
    String IS_CONTACT_FIRST_SYNC = "is_contact_first_sync";
    String IS_CONTACTS_DATACLASS_SELECTED = "IS_CONTACTS_DATACLASS_SELECTED";
    String LINK_ACCOUNT_INFO = "link_account_info";
    String LINK_ACCOUNT_MDN = "mdn";
    String LINK_ACCOUNT_USERID = "vztUserId";
    String LOGIN_USERNAME = "loginUsername";
    String LOGOUT = "logout";
    String LOGOUT_ON_DV_BLOCK = "logout_on_DV_block";
    String MERGE_LOGIN_ACC_ID = "merge_login_acc_id";
    String NAB_SYNC_INTERVAL = "nab.sync.interval";
    String NEED_PROVISION = "needProvision";
    String NO_OF_CONTACTS = "noOfContacts";
    String PARAM_CONTACTS_DIRECT_DOWNLOAD = "CONTACTS_DIRECT_DOWNLOAD";
    String PARAM_CONTACTS_GET_AND_DOWNLOAD = "CONTACTS_GET_AND_DOWNLOAD";
    String PARAM_GET_TOKEN_FROM_WIFI_SCREEN = "PARAM_GET_TOKEN_FROM_WIFI_SCREEN";
    String PARAM_GROUPS_DIRECT_DOWNLOAD = "GROUPS_DIRECT_DOWNLOAD";
    String PARAM_GROUPS_GET_AND_DOWNLOAD = "GROUPS_GET_AND_DOWNLOAD";
    String PARAM_NEW_MDN = "newMdn";
    String PARAM_ONBOARDING = "ONBOARDING";
    String PARAM_PRIVACY_POLICY_ACCEPTED = "privacypolicyaccepted";
    String PARAM_PRIVACY_POLICY_DATE = "privacypolicydate";
    String PARAM_REQUEST_PARAMS = "REQUEST_PARAMS";
    String PARAM_SAM_DOMAIN_HEADER = "SAM_DOMAIN_HEADER";
    String PARAM_TOS = "termsandconditions";
    String PARAM_TOS_ACCEPTED = "termsandconditionsaccepted";
    String PARAM_TOS_DATE = "termsandconditionsdate";
    String PARAM_TOS_VERSION = "termsandconditionsversion";
    String PARAM_TOS_VIEWED = "passive_tos_update_viewed";
    String PARSED_SIGN_UP_OBJECT = "ParsedSignUpObject";
    String PHOTO_SERVICE_ENTRY_COUNT = "Photo_Service_Entry_Count";
    String PREPAID = "PREPAID";
    String PROVISIONED_ACC_ID = "provisioned_acc_id";
    String RESET_PENDING_WITH_STATUS_CODE = "resetPendingWithStatusCode";
    String SECOND_ACCOUNT_DETAIL = "secondAccountDetail";
    String SELECTED_DATACLASSES = "selected_dataclasses";
    String SORT_VALUE_FOR_CLOUD_CONTACT = "sort_value";
    String STORAGE_FULL_PERCENTAGE = "storage_full_percentage";
    String TABLET_DEVICE_PHONE_NUMBER = "tabletNumber";
    String TYPE = "type";
    String USER_EVENTS = "user_events";
    String VZSELECT_ENABLE = "vzw.selects.client.enabled";
    String VZT_ACCOUNT_AUTH_TYPE = "VZT";
    String VZT_BUSINESS_INDICATOR = "business";
    String VZ_SELECTS_CONTACTS_ONLY_ENABLED = "contactsOnlyEnabled";
    String VZT_RESIDENTIAL_INDICATOR = "consumer";
    String ACCOUNT_TYPE = "account-type";
    String USER_BATTERY_MESSAGE_DISMISSED = "user_battery_message_dismissed";
    String USE_DEFAULT_RESULT_HANDLER = "use_def_res_handler";
    String SERVICE_CALL = "service_call";
    String FULL_SYNC = "FULL_SYNC";
    String WIFI_CREDENTIALS_SAVED_TIME = "SAVED_TIME";
    String PERCENTAGE_REDUCED = "percentage_reduced";
    String PREVIOUS_PLAN = "previous_plan";
    String PREVIOUS_PERCENTAGE = "previous_percentage";
    /**
     * This one is a readable message, not a key.
     */
    String REMOTE_CONNECTION_FAILURE = "Could not connect to NAB Service.";
    String SYNC_RECEIVER = "SYNC_RECEIVER";
    String RESULT_HANDLER = "Handler";
    String RANDOMIZATION_BASE_CONFIG_DAYS = "randomizationBaseConfigDays";
    String CH_PREF_FILENAME = "ch_prefs";
    String RECEIVER_ACTION = "com.minonia.android.sync.contentHub.service.ReceiverAction";
    String VOBS_FEATURE_SUPPORT = "vobs_feature_support";
    String ACCOUNT_NAME = "accountName";
    String VZT_SIGN_IN_FROM_TOOLS = "vzt_sign_in_from_tools";
    String VZW_ACCOUNT_AUTH_TYPE = "VZW";
    String VZT_WIFI_LOGIN = "vzt_wifi_login";
    String CLIENT_STATUS_CODE = "client_status_code";
    String ACCOUNT_INFO = "account_info";
    String LAST_SCHEDULE_SYNC_START_TIME = "last_schedule_sync_start_time";
    String LAST_SCHEDULE_SYNC_FAILURE_TIME = "last_schedule_sync_failure_time";
    /**
     * The literal keeps its own spelling; correcting it would stop matching anything already
     * stored or sent under the old spelling.
     */
    String LAST_SCHEDULE_SYNC_SUCESS_TIME = "last_schedule_sync_sucess_time";
    String AVAILABLE_FEATURE_CODE = "available_feature_codes";
    String EXISTING_FEATURE_CODE = "existing_feature_code";
    String APP_IN_FOREGROUND = "appInForeground";
    String ADD_ON_FUJI = "Fuji";
    String ATTRIBUTES = "attributes";

    /**
     * 1 × 60 × 1000 = 60000, which is one minute if read as milliseconds; the L suffix makes the
     * product a long.
     */
    long MAX_WAIT_FOR_SERVICE = 1 * 60 * 1000L;

    int CONTACTS_TYPE = 0;
    int USER_ID = 5;
    /**
     * 316 and 317 are adjacent numeric status codes, unlike the small codes around them.
     */
    int CONTACT_ACCOUNT_LIST_EMPTY = 316;
    int BAD_CONTACT_ACCOUNT = 317;
    int NAB_TOKEN_EXPIRY_CODE_SERVER = 10006;
    /**
     * The merge confirmation dialog codes are 1, 2 and 3 (see 503 and 504); the value 3 is also
     * used by AUTH_TYPE, ON_CONTACTLIST_REFRESH, EXIT_APP_ON_NAB_CALL_FAIL and
     * LOG_INTO_OTHER_ACCOUNT_NO_LINK_REQUIRED.
     */
    int MERGE_BUSINESS_CONFIRMATION_DIALOG = 3;
    /**
     * The merge status codes are 0 for the first client merge, 102 for pending and 103 for
     * completed.
     */
    int MERGE_COMPLETED_STATUS_CODE = 103;
    int VZT_LOGIN_FROM_TOOLS = 1;
    int ON_CONTACTLIST_REFRESH = 3;
    int AUTH_TYPE = 3;
    /**
     * The values near BACK_KEY_ACTION are 0, 1, 2 (SHOW_SPLASH_SCREEN), 3
     * (EXIT_APP_ON_NAB_CALL_FAIL) and 4, all distinct from one another.
     */
    int BACK_KEY_ACTION_EXIT_APP = 0;
    int BACK_KEY_ACTION_TO_START = 1;
    int SHOW_SPLASH_SCREEN = 2;
    int BACK_KEY_ACTION_TO_PREVIOUS_SCREEN = 4;
    int EXIT_APP_ON_NAB_CALL_FAIL = 3;
    int DEACTIVATE_CLOUD_TYPE_KEY = 0;
    int FIRST_CLIENT_MERGE_STATUS_CODE = 0;
    int MERGE_PENDING_STATUS_CODE = 102;
    int MERGE_RESIDENTIAL_CONFIRMATION_DIALOG = 2;
    int MERGE_CONFIRMATION_DIALOG = 1;
    int LOB_INDICATOR = 6;
    /**
     * The log-into-other-account codes are 0, 2 and 3; no constant here uses 1 in this group.
     */
    int LOG_INTO_OTHER_ACCOUNT_NO_LINK_REQUIRED = 3;
    int LOG_INTO_OTHER_ACCOUNT_RUN_ONCE_SCREEN = 2;
    int LOG_INTO_OTHER_ACCOUNT_NEW_USER = 0;
    /**
     * DV_ codes are 0, 1, 2 and 4; no DV_ constant takes 3.
     */
    int DV_USAGE = 0;
    int DV_CREATION_TIME = 1;
    int DV_LAST_ACCESS_TIME = 2;
    int DV_TOTAL_SIZE = 4;
}
