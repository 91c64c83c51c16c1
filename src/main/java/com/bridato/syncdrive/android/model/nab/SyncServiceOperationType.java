/*
 * Integer codes for sync service operations. The values are unique but have gaps, so they cannot
 * be treated as a contiguous range. NON_RETRIABLE_OPERATION is the only negative value.
 */
package com.bridato.syncdrive.android.model.nab;

public interface SyncServiceOperationType
{
    int NON_RETRIABLE_OPERATION = -1;
    int GET_TOKENS = 1;
    int GET_LAST_SYNC_STATUS = 2;
    int GET_ACCOUNT_SUMMARY = 3;
    int UPDATE_ACCOUNT = 4;
    int APPLY_SETTINGS = 5;
    int RESET_APP = 6;
    int CHECK_ACCOUNT_STATUS = 7;
    int CREATE_ACCOUNT = 8;
    int SYNC_NOW = 11;
    int EVENT_TERMS_OF_SERVICE_UPDATE = 21;
    int GET_ACCOUNT_INFO = 25;
    int LINK_ACCOUNTS = 26;
    int GET_ACCOUNT_PROPERTIES = 27;
    int MODIFY_ENDPOINTS = 28;
    int GET_MEMBERS = 29;
    int UPDATE_MEMBER = 30;
    int DELETE_FAMILY_CLOUD = 31;
}
