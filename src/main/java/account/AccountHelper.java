package account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.minonia.syncdrive.btcloud.R;

/**
 * Finds the app's own accounts on the device, the ones its sync adapters sync for.
 */
public class AccountHelper {

    private final Context context;

    private String accountType;

    public AccountHelper(Context context) {
        this.context = context;
    }

    /**
     * Reads the app's account type; call before getAccounts.
     */
    public void initialize() {
        accountType = context.getString(R.string.nab_account_type);
    }

    /**
     * The device's accounts of the app's type, empty when there are none.
     */
    public Account[] getAccounts() {
        if (accountType == null) {
            initialize();
        }
        return AccountManager.get(context).getAccountsByType(accountType);
    }
}
