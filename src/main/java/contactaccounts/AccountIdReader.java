package contactaccounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.minonia.android.util.Logger;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Reads the local ids of the accounts the device holds now. A local id is the account's hash code
 * as ContactAccount computes it from name and type, so ContactConnector can tell a contact whose
 * account was removed from the device (soft delete) from one whose account is only left out of
 * the sync.
 */
public final class AccountIdReader {

    private AccountIdReader() {
    }

    public static ArrayList<Integer> readAccountIds(Context context, Logger logger) {
        Account[] accounts = AccountManager.get(context).getAccounts();
        ArrayList<Integer> ids = new ArrayList<>(accounts.length);
        for (Account account : accounts) {
            ids.add(Objects.hash(account.name, account.type));
        }
        logger.d("NabCoreServices", "AccountIdReader - readAccountIds: %d account(s)", ids.size());
        return ids;
    }
}
