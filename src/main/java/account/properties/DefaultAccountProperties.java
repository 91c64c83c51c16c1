/*
 * Gives fixed answers for the account-properties contract: a sync interval of 1, a server status
 * code of -1 and null for any property lookup, while the update, check and merge-info methods do
 * nothing.
 */
package account.properties;

import app.account2.AccountProperty;

import com.bridato.syncdrive.android.model.nab.utils.AccountPropertiesManager;
import com.minonia.android.nabretrofit.model.accountproperties.PropertyTypeEnum;

public class DefaultAccountProperties implements AccountPropertiesManager {

    public DefaultAccountProperties(){}

    @Override
    public int getNabSyncInterval() {
        return 1;
    }

    @Override
    public void updateAccountSummary() {

    }

    @Override
    public AccountProperty getAccountProperties(PropertyTypeEnum id) {
        // Returns null for every id, including a null one, so no property is ever found through
        // this class.
        return null;
    }

    @Override
    public void setMergeAccountMessageInfo(int status, int messageCount) {

    }

    @Override
    public void checkAndUpdateAccountProperties() {

    }

    @Override
    public int getServerStatusCode() {
        return -1;
    }
}
