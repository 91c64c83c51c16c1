/*
 * Manages the app's single cloud account in the Android account manager, identified by a name and
 * type read from string resources. addAccountIfMissing adds the account and turns on automatic
 * contact sync. The removal methods hand the account to the account manager, with or without a
 * callback from the injected factory that marks the app for reset after removal. Presence checks
 * go through getAccountsOfType, which turns a runtime failure into null; add and remove catch
 * SecurityException, log it and carry on.
 */
package app.account4;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.os.Handler;
import android.provider.ContactsContract;

import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.List;

public class AndroidAccountHelper {

    private final Logger logger;
    private final Resources resources;
    private final AccountManager accountManager;
    private final AccountRemoveCallbackFactory callbackFactory;


    public AndroidAccountHelper(Logger logger,
                                Resources resources,
                                AccountManager accountManager,
                                AccountRemoveCallbackFactory callbackFactory) {

        this.logger = logger;
        this.resources = resources;
        this.accountManager = accountManager;
        this.callbackFactory = callbackFactory;
    }

    /**
     * Returns true only when the account was absent and addAccountExplicitly reported success. An
     * existing account, a refused add or a SecurityException all give false. The account is stored
     * with no password and no user data.
     */
    public boolean addAccountIfMissing() {

        boolean result = true;

        if (!hasCloudAccount()) {

            boolean successfullyAdded;
            Account account = getCloudAccount();
            try {
                successfullyAdded = accountManager.addAccountExplicitly(account, null, null);
            } catch (SecurityException e) {
                successfullyAdded = false;
                logger.e("AndroidAccountHelper", "Error in addAccount()", e, new Object[0]);
            }


            if (successfullyAdded) {
                // Turn on contact sync for the newly added account.
                account = getCloudAccount();
                // A syncable value of 1 marks the account as syncable for the contacts authority.
                ContentResolver.setIsSyncable(account, ContactsContract.AUTHORITY, 1);
                ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Builds a new Account value on each call; Account equality compares name and type, so it
     * matches the registered account.
     */
    public Account getCloudAccount() {
        return new Account(
                resources.getString(R.string.nab_account_name),
                resources.getString(R.string.nab_account_type)
        );
    }

    /**
     * Returns null, not an empty array, when the account manager throws, so callers must check for
     * null as hasCloudAccount does.
     */
    public Account[] getAccountsOfType(String type) {
        Account[] accounts = null;
        try {
            accounts = accountManager.getAccountsByType(type);
        } catch (RuntimeException e) {
            logger.e("AndroidAccountHelper", "Exception while calling getAccountsByType() - ", e, new Object[0]);
        }
        return accounts;
    }

    public Account[] getAllAccounts() {
        return accountManager.getAccounts();
    }

    public Account[] getNabAccounts() {
        return getAccountsOfType(resources.getString(R.string.nab_account_type));
    }

    /**
     * Unlike getAccountsOfType, this lets a runtime exception from the account manager reach the
     * caller.
     */
    public List<String> getGoogleAccountNames() {
        List<String> accountNames = new ArrayList<>();
        for (Account account : accountManager.getAccountsByType("com.google")) {
            accountNames.add(account.name);
        }
        return accountNames;
    }

    public boolean hasCloudAccount() {
        Account[] cloudAccounts = getAccountsOfType(resources.getString(R.string.nab_account_type));
        return cloudAccounts != null && cloudAccounts.length > 0;
    }

    /**
     * After removal finishes, the created callback sets preferenceKey and the reset flags.
     * removeCloudAccount passes no callback, so it records no reset.
     */
    public void removeAccountWithReset(String preferenceKey) {
        AccountManagerCallback<Boolean> accountManagerCallback = callbackFactory.create(preferenceKey);
        removeAccount(getCloudAccount(), accountManagerCallback, null);
    }

    public void removeCloudAccount() {
        removeAccount(getCloudAccount(), null, null);
    }

    /**
     * The handler argument is not forwarded; with null, the account manager runs any callback on
     * the main thread.
     */
    protected void removeAccount(Account account,
                                 AccountManagerCallback<Boolean> callback,
                                 Handler handler) {

        try {
            accountManager.removeAccount(account, callback, null);
        } catch (SecurityException e) {
            logger.e("AndroidAccountHelper", "Error in removeCloudAccount()", e, new Object[0]);
        }
    }

    /**
     * True means an account was present and removal was requested, not that it finished, because
     * removal is asynchronous.
     */
    public boolean removeCloudAccountIfPresent() {

        boolean result = false;
        if (hasCloudAccount()) {
            removeAccount(getCloudAccount(), null, null);
            result = true;
        }
        return result;
    }
}
