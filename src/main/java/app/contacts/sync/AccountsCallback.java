package app.contacts.sync;

import java.util.List;

/**
 * Accounts Callback interface.
 *
 */
public interface AccountsCallback {
    /**
     * Called by the backup controller when the list of Accounts has been
     * retrieved.
     *
     * @param accounts the list of Accounts.
     */
    void onAccounts(List<AccountEntry> accounts);
}
