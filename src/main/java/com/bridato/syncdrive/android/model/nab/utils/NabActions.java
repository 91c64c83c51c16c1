/*
 * Integer codes that name service actions. The values skip 8, 10 to 21 and 23, so code should not
 * treat them as a continuous range or as array indexes.
 */
package com.bridato.syncdrive.android.model.nab.utils;

public interface NabActions {

    int INITIAL_SETUP = 1;
    int GET_ACCOUNT_SUMMARY = 2;
    int CREATE_ACCOUNT = 3;
    int UPDATEACCOUNT = 4;
    int WIFI_LOGIN = 5;
    int GET_APP_TOKENS = 6;
    int CHECK_ACCOUNT_STATUS = 7;
    int RESET_APP = 9;
    int USER_EVENT_TOS_UPDATE = 22;
    int GET_ACCOUNT_INFO = 24;
    int LINK_ACCOUNTS = 25;
    int GET_ACCOUNT_PROPERTIES = 26;
    int MODIFY_ENDPOINTS = 27;
    int GET_MEMBERS = 28;
    int UPDATE_MEMBER = 29;
    int DELETE_FAMILY_CLOUD = 30;
    int CREATE_MEMBERS = 31;
    int GET_ALL_MEMBERS = 32;
    int UPDATE_MEMBERS = 33;
    int DELETE_MEMBERS = 34;
    int DELETE_GROUP_CLOUD = 35;
    int REFER_FRIEND_CREATE_REFERRAL = 36;
    int REFER_FRIEND_UPDATE_REFERRAL = 37;
}
