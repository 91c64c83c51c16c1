/*
 * Declares operations to check and update account properties, look one up by property type, read a
 * server status code and the sync interval, refresh the account summary and record merge-account
 * action and message codes.
 */
package com.bridato.syncdrive.android.model.nab.utils;

import app.account2.AccountProperty;

import com.minonia.android.nabretrofit.model.accountproperties.PropertyTypeEnum;

public interface AccountPropertiesManager {

    int DEFAULT_NAB_SYNC_INTERVAL = 1;

    int getServerStatusCode();

    void checkAndUpdateAccountProperties();

    AccountProperty getAccountProperties(PropertyTypeEnum propertyType);

    int getNabSyncInterval();

    void updateAccountSummary();

    void setMergeAccountMessageInfo(int actionCode, int messageCode);

}
