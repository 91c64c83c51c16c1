/*
 * Checks ContactAccountTools.getSyncContactsAccounts against two sources. One is the accounts
 * stored in SharedPreferences under MULTI_ACCOUNT_<slot>_name, _type and _selected keys; the other
 * is the accounts present in Robolectric's AccountManager. Slot 1 names an account the phone no
 * longer has. Loading twice shows that dropping it does not move slot 2's unselected flag onto
 * another account.
 */
package com.minonia.nab.vox.sync.tools.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.SharedPreferences;

import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import text.TextUtils2;

@RunWith(RobolectricTestRunner.class)
public class ContactAccountToolsTest {

    private static final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    /**
     * The phone's accounts were stored as slots 0 to 2, the user left the third out; the second goes away from the phone.
     * The third stays left out on the next two loads.
     */
    @Test
    public void anAccountLeftOutStaysLeftOutAfterAnEarlierStoredAccountIsGone() {
        Application app = RuntimeEnvironment.getApplication();
        // GET_ACCOUNTS is granted so the account lookup is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(app)).addAccount(new Account("anna@example.com", "com.example.mail"));
        shadowOf(AccountManager.get(app)).addAccount(new Account("carl@example.com", "com.example.chat"));
        SharedPreferences.Editor prefs = app.getSharedPreferences("contact_accounts", 0).edit();
        store(prefs, 0, "anna@example.com", "com.example.mail", true);
        store(prefs, 1, "bert@example.com", "com.example.gone", true);
        store(prefs, 2, "carl@example.com", "com.example.chat", false);
        // commit writes at once, so the first load sees all three slots.
        prefs.commit();

        // The second load sees whatever the first load may have written back to the preferences.
        for (int load = 0; load < 2; load++) {
            List<ContactAccount> accounts = ContactAccountTools.getSyncContactsAccounts(app, logger, new TextUtils2(),
                    "contact_accounts", false, null, null);
            assertEquals(1, accounts.size());
            assertEquals("anna@example.com", accounts.get(0).name);
        }
    }

    /**
     * Writes the three keys of one slot; the caller commits them.
     */
    private static void store(SharedPreferences.Editor prefs, int slot, String name, String type, boolean selected) {
        prefs.putString("MULTI_ACCOUNT_" + slot + "_name", name);
        prefs.putString("MULTI_ACCOUNT_" + slot + "_type", type);
        prefs.putBoolean("MULTI_ACCOUNT_" + slot + "_selected", selected);
    }
}
