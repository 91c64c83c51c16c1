/*
 * Keeps the device's sync contact accounts and links them to server-side sync ids. The constructor
 * parses the account filter configuration once and loads the account list. getContactAccount
 * searches that list. getAccountServerId and getWritableAccount lazily build a map from sync id to
 * account by querying the sync-ids content provider and matching each account's hash code.
 * resetServerIds or clearServerIds drop that map, so the next lookup reloads the accounts and
 * rebuilds it. setContactAccounts only persists a list and does not replace the in-memory one
 * until loadContactAccounts runs.
 */
package app.account;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.config.CoreConfig;
import com.minonia.nab.vox.sync.pim.api.PIMException;
import com.minonia.nab.vox.sync.tools.account.ContactAccount;
import com.minonia.nab.vox.sync.tools.account.ContactAccountParserConfig;
import com.minonia.nab.vox.sync.tools.account.ContactAccountTools;
import text.TextUtils2;
import sync.provider.uri.SyncIdsColumns;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AccountController {
    private final Context context;

    protected Logger logger;
    private final TextUtils2 syncConfig;

    /**
     * These three values are passed unchanged to ContactAccountTools on every reload of the
     * account list.
     */
    private final boolean rawContactsMode;
    private final String syncSource;
    private final ContactAccountParserConfig.AccountMode accountMode;

    /**
     * Accounts parsed from the filter configuration in the constructor; they are fixed for this
     * object's life and reused by every reload.
     */
    private final List<ContactAccount> configAccounts;
    /**
     * Replaced wholesale by each loadContactAccounts call; it stays null when the tools return
     * null, which is why the lookups check it.
     */
    private List<ContactAccount> contactAccounts;
    /**
     * Null means not yet built or reset; built by preloadAccountServerIds and keyed by sync id.
     */
    private Map<String, ContactAccount> serverIdAccounts;
    /**
     * Slave accounts that have no sync id, keyed by account type; a later account of the same type
     * overwrites an earlier one.
     */
    private Map<String, ContactAccount> slaveAccounts;

    public AccountController(
            Context context,
            Logger logger,
            final TextUtils2 syncConfig,
            final String syncSource,
            final int preferenceAccountFilterId,
            final String accountPreferenceDefaultName,
            boolean rawContactsMode) {
        this.context = context;
        this.logger = logger;
        this.syncConfig = syncConfig;
        this.rawContactsMode = rawContactsMode;
        this.syncSource = syncSource;

        // Parsing happens only here; the mode and the accounts it yields feed every later call to
        // loadContactAccounts.
        ContactAccountParserConfig config = new ContactAccountParserConfig(logger, syncConfig);
        config.loadAndParse(context, preferenceAccountFilterId, null);
        accountMode = config.getMode();
        configAccounts = config.getAccounts();

        // Loads at once so the list getters have data before any server-id lookup.
        loadContactAccounts();
    }

    /**
     * Rebuilds both maps from a freshly loaded account list, so the maps never refer to stale
     * account objects.
     */
    private void preloadAccountServerIds() {
        CoreConfig.SyncProductName product = CoreConfig.product;
        logger.d("NabCoreServices", "AccountController - preloadAccountServerIds");
        // load all contact account
        loadContactAccounts();
        this.serverIdAccounts = new HashMap<>(contactAccounts.size());
        this.slaveAccounts = new HashMap<>(contactAccounts.size());

        // A null mapping means the provider query returned no rows; the empty map makes every
        // account count as unmapped, so slave accounts still reach slaveAccounts.
        Map<String, String> accountsMapping = getServerIds();
        if (accountsMapping == null) {
            accountsMapping = new HashMap<>(0);
        }

        CoreConfig.SyncProductName product1 = CoreConfig.product;
        logger.d("NabCoreServices", "SYNC - getServerIds(): found " + accountsMapping.size() + " account(s) in mapping.");

        for (ContactAccount account : contactAccounts) {
            // The key is the account's hashCode widened to long and printed in decimal, for
            // example -5 becomes "-5"; an account matches only when a provider itemId holds
            // exactly that text.
            String serverId = accountsMapping.get(String.valueOf((long) account.hashCode()));
            CoreConfig.SyncProductName product2 = CoreConfig.product;
            logger.d("NabCoreServices", "AccountController - preloadAccountServerIds: name=" + account.name + ", type=" + account.type +
                    ", serverId="+serverId);

            // If two accounts share a sync id, the one later in the list replaces the earlier one.
            if (serverId != null) {
                serverIdAccounts.put(serverId, account);
            } else {
                if (account.isSlave()) {
                    slaveAccounts.put(account.getType(), account);
                }
            }
        }
    }

    public void clearServerIds() {
        CoreConfig.SyncProductName product = CoreConfig.product;
        logger.d("NabCoreServices", "AccountController - resetAccountServerIds");

        // The next getAccountServerId or getWritableAccount call rebuilds this map; slaveAccounts
        // is left as it is until that rebuild.
        serverIdAccounts = null;
    }

    public String getAccountServerId(String accountName, String accountType) {
        String serverId;
        // Builds the map lazily on first use or after a reset.
        if (serverIdAccounts == null) {
            CoreConfig.SyncProductName product = CoreConfig.product;
            logger.d("NabCoreServices", "AccountController - getAccountServerId: regenerate the list.");
            this.preloadAccountServerIds();
        }
        if (serverIdAccounts != null) {
            for (Map.Entry<String, ContactAccount> entry : serverIdAccounts.entrySet()) {
                if (null == entry) {
                    continue;
                }
                serverId = entry.getKey();
                ContactAccount contactAccount = entry.getValue();

                // Both accountName and accountType may be null: match the empty account first
                if (accountName == null && accountType == null) {
                    // Only an empty account matches a null name and null type; any other account
                    // falls through, and the equals checks below cannot match null arguments.
                    if (contactAccount.isEmpty()) {
                        return serverId;
                    }
                }

                String contactAccountName = contactAccount.name;
                String contactType = contactAccount.type;
                // Accounts lacking a name or a type can never match by name and type, so they are
                // skipped.
                if (contactAccountName == null || contactType == null) {
                    continue;
                }
                // Matching here is case-sensitive, unlike getContactAccount. HashMap order is
                // unspecified, so if two mapped accounts share name and type, either sync id may
                // be returned.
                if (contactAccountName.equals(accountName)) {
                    if (contactType.equals(accountType)) {
                        return serverId;
                    }
                }
            }
        }

        // The fallback "0" is returned when the type belongs to a slave account without a sync id;
        // the name is not checked.
        if (slaveAccounts != null) {
            ContactAccount phoneAccount = slaveAccounts.get(accountType);
            if (phoneAccount != null) {
                return "0";
            }
        }

        return null;
    }

    /**
     * Never returns null: an exact match wins, then the first account with the same type, and
     * otherwise a newly built account.
     */
    public ContactAccount getContactAccount(String accountName, String accountType) {
        ContactAccount account = null;
        if (contactAccounts == null) {
            CoreConfig.SyncProductName product = CoreConfig.product;
            logger.w("NabCoreServices", "AccountController - getContactAccount: account list is empty, we reload it");
            loadContactAccounts();
        }
        if (contactAccounts != null) {
            // Null becomes "" and both values are lower-cased with Locale.ROOT, so matching
            // ignores case and does not depend on the device locale.
            String searchType = accountType == null ? "" : accountType.toLowerCase(Locale.ROOT);
            String searchName = accountName == null ? "" : accountName.toLowerCase(Locale.ROOT);

            for (ContactAccount acct: contactAccounts) {
                // Both name and type may be empty: match the empty account first
                if (searchType.isEmpty() && searchName.isEmpty()){
                    if (acct.isEmpty()) {
                        account = acct;
                        break;
                    }
                }

                String currentType = acct.type == null ? "" : acct.type.toLowerCase(Locale.ROOT);
                String currentName = acct.name == null ? "" : acct.name.toLowerCase(Locale.ROOT);

                // Example: searching ("Bob", "com.x") over [("alice","com.x"), ("bob","com.x")]
                // first keeps alice as a type-only fallback, then returns bob on the exact match.
                if (TextUtils.equals(searchType, currentType)) {
                    if (TextUtils.equals(searchName, currentName)) {
                        account = acct;
                        break;
                    } else {
                        if (account == null) {
                            account = acct;
                        }
                    }
                }
            }

            // The new account built from the requested name and type is not added to
            // contactAccounts, so a later search builds another one.
            if (account == null) {
                CoreConfig.SyncProductName product1 = CoreConfig.product;
                logger.e("NabCoreServices", "AccountController - getContactAccount: account with name = " + accountName + " and type = " + accountType + " not found !!!");
                account = new ContactAccount(context, logger, syncConfig, accountName, accountType);
            }


        } else {
            CoreConfig.SyncProductName product = CoreConfig.product;
            logger.e("NabCoreServices", "AccountController - getContactAccount: account list is still empty !!!");
            account = new ContactAccount(context, logger, syncConfig, accountName, accountType);
        }

        return account;

    }

    /**
     * Returns the live list, which may be null; a reload replaces it rather than changing it in
     * place.
     */
    public List<ContactAccount> getContactAccounts() {
        return contactAccounts;
    }

    /**
     * Each of the three failures uses code 12: a null id, an id with no mapped account, or a
     * read-only account.
     */
    public ContactAccount getWritableAccount(String serverId) throws PIMException {
        CoreConfig.SyncProductName product = CoreConfig.product;
        logger.d("NabCoreServices", "AccountController - getWritableAccount");
        if (null == serverId) {
            throw new PIMException("Contact has no sync account server ID", 12);
        }
        logger.d("NabCoreServices", "AccountController - getServerIdAccount - Server Id = " + serverId);
        if (this.serverIdAccounts == null) {
            logger.d("NabCoreServices", "AccountController - getServerIdAccount - Preloading Map of AccountServerId...");
            preloadAccountServerIds();
        }

        ContactAccount contactAccount = null;
        if (this.serverIdAccounts != null) {
            logger.d("NabCoreServices", "AccountController - getServerIdAccount - Mapof AccountServerId loaded.");
            contactAccount = this.serverIdAccounts.get(serverId);
        } else {
            logger.d("NabCoreServices", "AccountController - getServerIdAccount - Map of AccountServerId is null.");
        }
        if (contactAccount == null) {
            throw new PIMException("Contact has unknown sync account server ID", 12);
        }
        if (contactAccount.readOnly) {
            throw new PIMException("Contact Account is read only, so Contact has incorrect sync account server ID", 12);
        }
        return contactAccount;

    }

    public void loadContactAccounts() {
        CoreConfig.SyncProductName product = CoreConfig.product;
        logger.d("NabCoreServices", "AccountController - loadContactAccounts");
        // Replaces the previous list; any list reference a caller got from getContactAccounts
        // keeps the old accounts.
        contactAccounts = ContactAccountTools.getSyncContactsAccounts(context, logger, syncConfig, syncSource, rawContactsMode, configAccounts, accountMode);
        // A null result from getSyncAccounts skips the reset and is handled by the null checks
        // below.
        if(contactAccounts != null && contactAccounts.size()>0){
            // Every freshly loaded account starts with isDefault set to false.
            for (ContactAccount acc : contactAccounts) {
                acc.isDefault = false;
            }
        }
        CoreConfig.SyncProductName product1 = CoreConfig.product;
        // A count of -1 in the log marks a null result rather than an empty list.
        logger.d("NabCoreServices", "AccountController - loadContactAccounts: found accounts #%d" ,
                contactAccounts == null ? -1 : contactAccounts.size());
        if (contactAccounts != null) {
            for (ContactAccount account : contactAccounts) {
                CoreConfig.SyncProductName product2 = CoreConfig.product;
                logger.v("NabCoreServices", "AccountController - loadContactAccounts: account = %s", account.toStringEx());
            }
        }
    }

    /**
     * Has the same effect as clearServerIds: the map is rebuilt on the next server-id lookup.
     */
    public void resetServerIds() {
        CoreConfig.SyncProductName product = CoreConfig.product;
        logger.d("NabCoreServices", "AccountController - resetAccountServerIds");
        this.serverIdAccounts = null;
    }

    /**
     * Saves the given account list; returns false when the list is empty.
     */
    public boolean setContactAccounts(List<ContactAccount> accounts) {
        boolean ret = false;
        // The list must not be null, since size() is called on it directly; contactAccounts is
        // left unchanged either way.
        if (accounts.size() > 0) {
            ContactAccountTools.saveAccountList(context, logger, syncConfig, syncSource, accounts);
            ret = true;
            CoreConfig.SyncProductName product = CoreConfig.product;
            logger.w("NabCoreServices", "AccountController - setContactAccounts MODE_RAWCONTACTS");
        }
        CoreConfig.SyncProductName product1 = CoreConfig.product;
        logger.d("NabCoreServices", "AccountController - setContactAccounts bRet " + ret);
        return ret;
    }

    /**
     * Returns a map from itemId to syncId, or null when the query gives no cursor or no rows.
     */
    private Map<String, String> getServerIds() {
        logger.d("NabCoreServices", "SYNC - getServerIds()");
        Map<String, String> mapping = null;
        // Reads only the rows whose dbId is 1, taking the itemId and syncId columns in that order.
        Cursor cursor = context.getContentResolver().query(SyncIdsColumns.CONTENT_URI, new String[]{"itemId", "syncId"}, "dbId=?",
                new String[] {String.valueOf(1)}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    mapping = new HashMap<String, String>(cursor.getCount());
                    do {
                        String itemId = cursor.getString(0);
                        String syncId = cursor.getString(1);
                        // A repeated itemId keeps the syncId of the last row read.
                        mapping.put(itemId, syncId);
                    } while (cursor.moveToNext());
                }
            } finally {
                // The finally block closes the cursor even if reading a row throws.
                cursor.close();
            }
        }
        return mapping;
    }


}
