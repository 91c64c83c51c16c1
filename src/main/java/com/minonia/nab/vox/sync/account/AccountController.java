/*
 * Decides which Android contact accounts the sync code reads and writes, in one of three modes
 * fixed at construction. Native mode tracks a single sync adapter account whose type is stored in
 * preferences and checks it against AccountManager. Default and raw-contacts modes load accounts
 * from the parsed configuration through the account store. Default mode also marks a default
 * account and, in single-account mode, trims the list to one. The constructor loads the list once;
 * some getters reload it. Server ids are mapped lazily on first lookup and dropped by
 * resetAccountServerIds or clearCachedWritableAccount.
 */
package com.minonia.nab.vox.sync.account;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.service.ContactAccountService;
import com.minonia.nab.vox.sync.engine.engineclient.EngineClientUtils;
import com.minonia.nab.vox.sync.pim.api.PIMException;
import com.minonia.nab.vox.sync.tools.account.ContactAccount;
import com.minonia.nab.vox.sync.tools.account.ContactAccount.AccountInPrefs;
import com.minonia.nab.vox.sync.tools.account.ContactAccountParserConfig;
import com.minonia.nab.vox.sync.tools.account.ContactAccountParserConfig.AccountMode;
import com.minonia.nab.vox.sync.tools.account.ContactAccountStore;

import core.integration.internal.api.impl.StringMatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * No method synchronizes, so the cached fields below are read and rebuilt without locking.
 */
public class AccountController {

    private Context context;
    protected Logger logger;
    private final StringMatcher stringMatcher;

    /**
     * Set only in native mode by loadContactAccounts: first to the account stored in preferences,
     * then rebuilt from AccountManager when one of that type exists, or cleared when none does.
     */
    private ContactAccount syncAdapterAccount = null;
    /**
     * The working account list. It is null until loaded or when the store returns null, and in
     * single-account mode it holds at most one entry.
     */
    private List<ContactAccount> contactAccounts;

    /**
     * Maps server id to account. It is built lazily by preloadAccountServerIds, and null means not
     * built yet or reset.
     */
    private Map<String, ContactAccount> serverIdAccounts;
    /**
     * Slave accounts without a server id, keyed by account type; filled at the same time as
     * serverIdAccounts.
     */
    private Map<String, ContactAccount> slaveAccounts;
    /**
     * Accounts from the parser config, assigned only in default and raw-contacts modes; native
     * mode leaves it null.
     */
    private List<ContactAccount> parsedAccounts;
    /**
     * Result of the last default-mode search in getWritableAccount, reused until
     * clearCachedWritableAccount.
     */
    private ContactAccount cachedWritableAccount;
    /**
     * Overwritten with the config's mode in default and raw-contacts modes; native mode keeps
     * RW_ACCOUNT.
     */
    private AccountMode accountMode = ContactAccountParserConfig.AccountMode.RW_ACCOUNT;

    private AccountControllerMode mode;
    private AccountListener listener;
    private String ownerName;

    /**
     * Chosen once in the constructor; no method reassigns it.
     */
    public enum AccountControllerMode {
        MODE_NATIVE,
        MODE_RAWCONTACTS,
        MODE_DEFAULT
    }

    /**
     * Declares no methods here, but default-mode loading casts the listener to
     * ContactAccountService to call onSingleAccountChanged, so a non-null listener must be of that
     * type.
     */
    public interface AccountListener {
    }

    /**
     * version and tag are used only to load the parser config in the two non-native modes.
     */
    public AccountController(
            Context context,
            Logger logger,
            StringMatcher stringMatcher,
            String ownerName,
            int version,
            String tag,
            boolean bRawContactsMode,
            boolean fromApp,
            AccountListener listener) {
        this.context = context;
        this.logger = logger;
        this.stringMatcher = stringMatcher;
        this.listener = listener;
        this.ownerName = ownerName;

        // The raw-contacts flag takes precedence: both flags true gives MODE_RAWCONTACTS, fromApp
        // alone gives MODE_NATIVE, and neither gives MODE_DEFAULT.
        if (bRawContactsMode)
            this.mode = AccountControllerMode.MODE_RAWCONTACTS;
        else if (fromApp)
            this.mode = AccountControllerMode.MODE_NATIVE;
        else this.mode = AccountControllerMode.MODE_DEFAULT;

        switch (mode) {
            case MODE_NATIVE:
                this.logger.d(
                        "NabCoreServices",
                        "AccountController - AccountControllerImpl, mode=" + mode);
                break;
            case MODE_DEFAULT:
            case MODE_RAWCONTACTS:

                ContactAccountParserConfig accountConfig =
                        new ContactAccountParserConfig(this.logger, this.stringMatcher);
                // Loading the config supplies the accountMode and parsedAccounts that
                // loadContactAccounts passes to the store and that getExcludedAccounts filters.
                accountConfig.load(context, version, tag);

                this.accountMode = accountConfig.getAccountMode();

                parsedAccounts = accountConfig.getAccounts();

                if (mode == AccountControllerMode.MODE_DEFAULT)
                    this.logger.d(
                            "NabCoreServices",
                            "AccountController - AccountControllerImpl, mode="
                                    + mode
                                    + " version "
                                    + accountConfig.getVersion()
                                    + ", single account = "
                                    + accountConfig.isSingleAccount());
                else
                    this.logger.d(
                            "NabCoreServices",
                            "AccountController - AccountControllerImpl, mode="
                                    + mode
                                    + " version "
                                    + accountConfig.getVersion());
                break;
        }

        // Runs after parsedAccounts and accountMode are set, because both non-native branches of
        // loadContactAccounts pass them on.
        loadContactAccounts();
    }

    /**
     * Rebuilds both lookup maps from a freshly loaded account list and the engine's server-id map.
     * If the list comes back null, both maps keep their earlier values.
     */
    private final void preloadAccountServerIds() {
        logger.d("NabCoreServices", "AccountController - preloadAccountServerIds");

        // Reloads first so that server ids are matched against the current accounts rather than
        // the list cached at construction.
        loadContactAccounts();

        if (contactAccounts == null) {
            logger.w("NabCoreServices", "AccountController - preloadAccountServerIds: no accounts");
            return;
        }

        // Both maps are replaced rather than merged, so entries for accounts that no longer exist
        // disappear on each rebuild.
        serverIdAccounts = new HashMap<String, ContactAccount>(contactAccounts.size());
        slaveAccounts = new HashMap<String, ContactAccount>(contactAccounts.size());

        Map<String, String> accountServerIdMap =
                EngineClientUtils.getAccountServerIds(this.context, this.logger, 1);

        String serverId;
        for (ContactAccount account : contactAccounts) {
            // Entries are looked up by the decimal text of each account's hashCode; the (long)
            // cast leaves the text unchanged, so a hash code of -5 still looks up "-5".
            serverId = accountServerIdMap.get(String.valueOf((long) account.hashCode()));

            logger.d(
                    "NabCoreServices",
                    "AccountController - preloadAccountServerIds: name="
                            + account.name
                            + ", type="
                            + account.type
                            + ", serverId="
                            + serverId);

            // An account with a server id is never also recorded as a slave. A later account with
            // the same server id, or a slave with the same type, replaces the earlier entry.
            if (serverId != null) {
                serverIdAccounts.put(serverId, account);
            } else {
                if (account.isSlave()) {
                    slaveAccounts.put(account.getType(), account);
                }
            }
        }
    }

    /**
     * Also drops the server-id map, so the next server-id lookup rebuilds it from reloaded
     * accounts.
     */
    public void clearCachedWritableAccount() {
        resetAccountServerIds();
        cachedWritableAccount = null;
    }

    public AccountControllerMode getMode() {
        return mode;
    }

    /**
     * Returns the Contact SyncAdapter account in native mode.
     *
     * @return a ContactAccount object, or null in the other modes
     */
    public ContactAccount getAdapterSyncAccount() {
        logger.d("NabCoreServices", "AccountController - getAdapterSyncAccount");
        // Only native mode tracks a sync adapter account; the other modes always return null here,
        // and nothing is reloaded.
        switch (mode) {
            case MODE_NATIVE:
                return syncAdapterAccount;
            case MODE_DEFAULT:
                return null;
            case MODE_RAWCONTACTS:
            default:
                return null;
        }
    }

    /**
     * Returns the loaded Contact Accounts.
     *
     * @return a list of ContactAccount object
     */
    public List<ContactAccount> getContactAccounts() {
        return contactAccounts;
    }

    /**
     * Filters parsedAccounts rather than contactAccounts. It builds a new list on each call, which
     * is empty when no parsed account is excluded.
     */
    public List<ContactAccount> getExcludedAccounts() {
        List<ContactAccount> list = new ArrayList<ContactAccount>();
        for (ContactAccount account : parsedAccounts) {
            if (account.isExcluded()) {
                list.add(account);
            }
        }
        return list;
    }

    /**
     * This method returns the content uri depending on the account mode.
     *
     * @return a Uri object
     */
    public Uri getRawContactUri() throws PIMException {
        // Native mode reloads first, so a deleted sync adapter account is noticed here and
        // reported as a PIMException with code 12.
        if (mode == AccountControllerMode.MODE_NATIVE) {
            loadContactAccounts();
            if (syncAdapterAccount == null) {
                logger.e(
                        "NabCoreServices",
                        "AccountController - getRawContactUri: invalid contact sync adapter.");
                throw new PIMException("Invalid contact sync adapter", 12);
            }

            // The sync adapter account's name and type travel as query parameters on the raw
            // contacts URI.
            return ContactsContract.RawContacts.CONTENT_URI
                    .buildUpon()
                    .appendQueryParameter(
                            "account_name", AccountController.this.syncAdapterAccount.name)
                    .appendQueryParameter(
                            "account_type", AccountController.this.syncAdapterAccount.type)
                    .build();
        }
        // Default and raw-contacts modes return the plain raw contacts URI with no account
        // parameters.
        return ContactsContract.RawContacts.CONTENT_URI;
    }

    /**
     * Replaces contactAccounts according to the mode and logs the result. Along the way it may
     * change the isDefault and excluded flags on the loaded accounts and, in single-account mode,
     * the stored single account.
     */
    public void loadContactAccounts() {
        this.logger.d(
                "NabCoreServices",
                "AccountController - loadContactAccounts, mode=" + mode);

        switch (mode) {
            case MODE_NATIVE:
                // Native mode yields at most one account. The list is assigned even after a caught
                // exception, which leaves it empty.
                List<ContactAccount> accounts = new ArrayList<ContactAccount>(1);

                try {
                    ContactAccount sharedpref = null;

                    sharedpref =
                            ContactAccountStore.loadAccount(
                                    this.context,
                                    this.logger,
                                    this.stringMatcher,
                                    this.ownerName,
                                    ContactAccount.AccountInPrefs.NATIVE_ACCOUNT);

                    String syncAdapterAccountType = null;

                    // The stored account supplies both the type to search for and a provisional
                    // syncAdapterAccount, which the checks below may rebuild or clear.
                    if (sharedpref != null) {
                        syncAdapterAccountType = sharedpref.type;
                        syncAdapterAccount = sharedpref;
                    }

                    if (syncAdapterAccountType != null) {
                        // Without GET_ACCOUNTS, the stored account stays in syncAdapterAccount but
                        // is not added to the list, so contactAccounts ends up empty.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS)
                                != PackageManager.PERMISSION_GRANTED) {
                            this.logger.e(
                                    "NabCoreServices",
                                    "AccountController - getSyncAdapterAccount: GET_ACCOUNTS not PERMISSION_GRANTED ");
                        } else {
                            Account[] adaptersAccounts =
                                    AccountManager.get(this.context)
                                            .getAccountsByType(syncAdapterAccountType);

                            // Take the first account of the sync adapter type
                            String syncAdapterAccountName = null;
                            if (adaptersAccounts.length > 0) {
                                syncAdapterAccountName = adaptersAccounts[0].name;
                            }

                            // Otherwise look for the type among all accounts
                            if (syncAdapterAccountName == null) {
                                // The fallback scan compares account types exactly and keeps the
                                // first match.
                                for (Account account :
                                        AccountManager.get(this.context).getAccounts()) {
                                    if (account.type.equals(syncAdapterAccountType)) {
                                        syncAdapterAccountName = account.name;
                                        break;
                                    }
                                }
                            }

                            // In both branches an account found in AccountManager is rebuilt from
                            // its current name, so a renamed account is picked up; the earlier
                            // value only decides which message is logged.
                            if (syncAdapterAccount == null) {
                                if (syncAdapterAccountName == null) {
                                    this.logger.d(
                                            "NabCoreServices",
                                            "AccountController - getSyncAdapterAccount: still no accounts found.");
                                } else {
                                    syncAdapterAccount =
                                            new ContactAccount(
                                                    this.context,
                                                    this.logger,
                                                    this.stringMatcher,
                                                    syncAdapterAccountName,
                                                    syncAdapterAccountType);
                                    this.logger.d(
                                            "NabCoreServices",
                                            "AccountController - getSyncAdapterAccount: account newly created: "
                                                    + syncAdapterAccount);
                                }
                            } else {
                                if (syncAdapterAccountName == null) {
                                    this.logger.d(
                                            "NabCoreServices",
                                            "AccountController - getSyncAdapterAccount: account has been deleted");
                                    // Once cleared, getRawContactUri throws in native mode and
                                    // getWritableAccount returns null there.
                                    syncAdapterAccount = null;
                                    this.logger.w(
                                            "NabCoreServices",
                                            "AccountController - onAccountsUpdated: account deleted, clear sync infos.");
                                } else {
                                    syncAdapterAccount =
                                            new ContactAccount(
                                                    this.context,
                                                    this.logger,
                                                    this.stringMatcher,
                                                    syncAdapterAccountName,
                                                    syncAdapterAccountType);
                                    this.logger.d(
                                            "NabCoreServices",
                                            "AccountController - getSyncAdapterAccount: no change, account still exist: "
                                                    + syncAdapterAccount);
                                }
                            }

                            if (syncAdapterAccount != null) {
                                accounts.add(syncAdapterAccount);
                            }
                        }
                    } else {
                        this.logger.w(
                                "NabCoreServices",
                                "AccountController - getSyncAdapterAccount: account NOT yet defined.");
                    }
                } catch (Exception e) {
                    // Any exception, whether from the store or from AccountManager, is only logged
                    // here, and the native list stays empty.
                    this.logger.e(
                            "NabCoreServices",
                            "AccountController - getSyncAdapterAccount: Exception ",
                            e);
                }

                contactAccounts = accounts;
                break;

            case MODE_DEFAULT:
                // Default mode loads from the store, then makes sure that a non-excluded default
                // account exists when any account is usable.
                contactAccounts =
                        ContactAccountStore.loadAccounts(
                                context,
                                logger,
                                stringMatcher,
                                ownerName,
                                false,
                                parsedAccounts,
                                accountMode);
                // Example: with A default but excluded, and B and C not default, the first loop
                // finds no usable default, so the second loop marks B as default.
                if (contactAccounts != null && contactAccounts.size() > 0) {
                    boolean foundDefault = false;
                    for (ContactAccount contactAccount : contactAccounts) {
                        if (contactAccount.isDefault) {
                            if (!contactAccount.isExcluded()) {
                                foundDefault = true;
                                break;
                            }
                        }
                    }
                    if (!foundDefault) {
                        for (ContactAccount contactAccount : contactAccounts) {
                            if (!contactAccount.isExcluded()) {
                                contactAccount.isDefault = true;
                                break;
                            }
                        }
                    }
                }

                // Trims the list to one account. It keeps the stored single account if it is still
                // loaded; otherwise it picks the first default account, or the sole account when
                // there is only one.
                if (accountMode == AccountMode.SINGLE_ACCOUNT && contactAccounts != null) {
                    logger.d("NabCoreServices", "AccountController - setSingleAccount");
                    boolean singleAccountFound = false;
                    ContactAccount singleAccount = null;
                    ContactAccount oldSingleAccount =
                            ContactAccountStore.loadAccount(
                                    context,
                                    logger,
                                    stringMatcher,
                                    ownerName,
                                    AccountInPrefs.SINGLE_ACCOUNT);
                    // Presence is tested with ContactAccount.equals. A matching loaded account is
                    // also forced to be the default.
                    if (oldSingleAccount != null) {
                        for (ContactAccount contactAccount : contactAccounts) {
                            singleAccount = contactAccount;
                            if (singleAccount.equals(oldSingleAccount)) {
                                logger.i(
                                        "NabCoreServices",
                                        "AccountController - setSingleAccount: account still exist = "
                                                + oldSingleAccount);
                                singleAccount.isDefault = true;
                                singleAccountFound = true;
                                break;
                            }
                        }
                        if (!singleAccountFound) {
                            logger.w(
                                    "NabCoreServices",
                                    "AccountController - setSingleAccount: single account in prefs isn't valid anymore = "
                                            + oldSingleAccount);
                            ContactAccountStore.saveAccount(
                                    context,
                                    logger,
                                    ownerName,
                                    null,
                                    AccountInPrefs.SINGLE_ACCOUNT);
                            // Reset because the search loop leaves singleAccount pointing at the
                            // last account checked; the loop below then picks a new one.
                            singleAccount = null;
                        }
                    }

                    // Accounts are checked in order, and every account other than the chosen one
                    // is excluded. For example, with X, Y (default) and Z and nothing stored, X is
                    // excluded, Y is chosen and saved, and Z is excluded.
                    for (ContactAccount contactAccount : contactAccounts) {
                        if (!contactAccount.equals(singleAccount)) {
                            if (singleAccount == null && contactAccount.isDefault) {
                                logger.i(
                                        "NabCoreServices",
                                        "AccountController - setSingleAccount: found new single contact account - "
                                                + contactAccount);
                                singleAccount = contactAccount;
                                ContactAccountStore.saveAccount(
                                        context,
                                        logger,
                                        ownerName,
                                        singleAccount,
                                        AccountInPrefs.SINGLE_ACCOUNT);
                            } else if (singleAccount == null && contactAccounts.size() == 1) {
                                singleAccount = contactAccount;
                                logger.i(
                                        "NabCoreServices",
                                        "AccountController - setSingleAccount: only 1 account - set as new single contact account - "
                                                + contactAccount);
                                ContactAccountStore.saveAccount(
                                        context,
                                        logger,
                                        ownerName,
                                        singleAccount,
                                        AccountInPrefs.SINGLE_ACCOUNT);
                            } else {
                                contactAccount.setExcluded(true);
                            }
                        }
                    }
                    // Keep only singleAccount
                    contactAccounts.clear();
                    // If no account qualified, the list stays empty, and getWritableAccount in
                    // default mode then finds nothing to return unless a result is already cached.
                    if (singleAccount != null) {
                        contactAccounts.add(singleAccount);
                    } else {
                        logger.e(
                                "NabCoreServices",
                                "AccountController - setSingleAccount: no default account found whereas SingleAccount is set");
                    }
                    // The listener is notified whenever the stored choice was not confirmed, which
                    // includes the first run, when nothing was stored yet.
                    if (!singleAccountFound && listener != null) {
                        logger.d(
                                "NabCoreServices",
                                "AccountController - loadContactAccounts: single account has changed. Notify listener.");
                        ((ContactAccountService) listener).onSingleAccountChanged();
                    }
                }
                break;

            case MODE_RAWCONTACTS:
                contactAccounts =
                        ContactAccountStore.loadAccounts(
                                context,
                                logger,
                                stringMatcher,
                                ownerName,
                                false,
                                parsedAccounts,
                                accountMode);
                // Raw-contacts mode clears every default flag, because the writable account there
                // is chosen by server id instead.
                if (contactAccounts != null && contactAccounts.size() > 0) {
                    for (ContactAccount contactAccount : contactAccounts) {
                        contactAccount.isDefault = false;
                    }
                }
                break;
        }

        // A null list is logged as -1, so it can be told apart from an empty one.
        logger.d(
                "NabCoreServices",
                "AccountController - loadContactAccounts: found accounts #%d",
                new Object[] {(contactAccounts == null ? -1 : contactAccounts.size())});
        if (contactAccounts != null) {
            for (ContactAccount contactAccount : contactAccounts) {
                logger.v(
                        "NabCoreServices",
                        "AccountController - loadContactAccounts: account = %s",
                        new Object[] {contactAccount.toStringEx()});
            }
        }
    }

    /**
     * Only the server-id map is dropped; slaveAccounts keeps its entries until the next rebuild
     * replaces it.
     */
    public void resetAccountServerIds() {
        logger.d("NabCoreServices", "AccountController - resetAccountServerIds");
        serverIdAccounts = null;
    }

    /**
     * This method returns an account, given its name and type.
     *
     * @param name of the associated account
     * @param type of the associated account
     * @return a ContactAccount object
     */
    public ContactAccount getContactAccount(String name, String type) {
        // A null list triggers one reload, and it may still be null afterwards.
        if (contactAccounts == null) {
            logger.w(
                    "NabCoreServices",
                    "AccountController - getContactAccount: account list is empty, we reload it");
            loadContactAccounts();
        }
        if (contactAccounts != null) {
            // Null becomes the empty string and both sides are lowercased with Locale.ROOT, so
            // case is ignored the same way whatever the device locale.
            String type2 = (type == null ? "" : type.toLowerCase(Locale.ROOT));
            String name2 = (name == null ? "" : name.toLowerCase(Locale.ROOT));
            ContactAccount contactAccountWithoutEmail = null;
            String value1;
            String value2;
            for (ContactAccount contactAccount : contactAccounts) {
                value1 =
                        (contactAccount.type == null
                                ? ""
                                : contactAccount.type.toLowerCase(Locale.ROOT));
                value2 =
                        (contactAccount.name == null
                                ? ""
                                : contactAccount.name.toLowerCase(Locale.ROOT));
                // The type must match. Among type matches, a name match returns at once; otherwise
                // the first type match is kept. For example, with (a,t) then (c,t), where the
                // matcher accepts the type but neither name, (a,t) is returned.
                if (stringMatcher.matches(type2, value1)) {
                    if (stringMatcher.matches(name2, value2)) {
                        return contactAccount;
                    }
                    if (contactAccountWithoutEmail == null) {
                        contactAccountWithoutEmail = contactAccount;
                    }
                }
            }
            if (contactAccountWithoutEmail != null) {
                return contactAccountWithoutEmail;
            }
            logger.e(
                    "NabCoreServices",
                    "AccountController - getContactAccount: account with name = "
                            + name
                            + " and type = "
                            + type
                            + " not found !!!");
        } else {
            logger.e(
                    "NabCoreServices",
                    "AccountController - getContactAccount: account list is still empty !!!");
        }
        // create a temporary account to return something non null
        ContactAccount account = new ContactAccount(context, logger, stringMatcher, name, type);
        return account;
    }

    /**
     * This method returns the server ID of a given account.
     *
     * @param name of the associated account
     * @param type of the associated account
     * @return the server ID of the given account
     */
    public String getAccountServerId(String name, String type) {
        // If the account server ids map has not been loaded, load it and look for current
        // server id.
        if (serverIdAccounts == null) {
            logger.d("NabCoreServices", "AccountController - getAccountServerId: regenerate the list.");
            // If the account list is still null after the reload, the map stays null and only the
            // slave check below can answer.
            preloadAccountServerIds();
        }

        if (serverIdAccounts != null) {
            ContactAccount account;
            String key;
            // Unlike getContactAccount, matching here is exact and case-sensitive. It scans the
            // entries because the map is keyed by server id, not by name.
            for (Map.Entry<String, ContactAccount> entry : serverIdAccounts.entrySet()) {
                if (entry != null) {
                    key = entry.getKey();
                    account = entry.getValue();
                    if (account.name != null && account.type != null) {
                        if (account.name.equals(name) && account.type.equals(type))
                            return key;
                    }
                }
            }
        }

        // Slave accounts are matched by type alone, so any name paired with a slave type yields
        // "0"; null means neither a server id nor a slave type matched.
        if (slaveAccounts != null && slaveAccounts.get(type) != null) {
            // Slave accounts have no server ID: report "0".
            return "0";
        }
        return null;
    }

    /**
     * This method returns the best writable account. In native mode it is the sync adapter
     * account, for rawcontacts it is the account matching the given account server ID, and in
     * default mode it is the default (or forced) account.
     *
     * @param accountId account's id
     * @return a ContactAccount object
     */
    public ContactAccount getWritableAccount(String accountId) throws PIMException {
        logger.d(
                "NabCoreServices",
                "AccountController - getWritableAccount, mode=" + mode);

        ContactAccount account = null;
        switch (mode) {
            case MODE_NATIVE:
                // Native mode returns the current sync adapter account without reloading, and it
                // may be null.
                account = syncAdapterAccount;
                break;
            case MODE_RAWCONTACTS:
                // Raw-contacts mode needs the contact's server id. A missing id, an unknown id and
                // a read-only account each throw a PIMException with code 12.
                if (accountId == null) {
                    throw new PIMException("Contact has no sync account server ID", 12);
                }

                logger.d(
                        "NabCoreServices",
                        "AccountController - getServerIdAccount - Server Id = " + accountId);

                // Shares the lazy rebuild with getAccountServerId, so whichever call comes first
                // fills the map for the other.
                if (serverIdAccounts == null) {
                    logger.d(
                            "NabCoreServices",
                            "AccountController - getServerIdAccount - Preloading Map of AccountServerId...");
                    preloadAccountServerIds();
                }

                if (serverIdAccounts != null) {
                    logger.d(
                            "NabCoreServices",
                            "AccountController - getServerIdAccount - Mapof AccountServerId loaded.");
                    account = serverIdAccounts.get(accountId);
                } else {
                    logger.d(
                            "NabCoreServices",
                            "AccountController - getServerIdAccount - Map of AccountServerId is null.");
                }

                if (account == null) {
                    throw new PIMException("Contact has unknown sync account server ID", 12);
                } else if (account.readOnly) {
                    throw new PIMException(
                            "Contact Account is read only, so Contact has incorrect sync"
                                    + " account server ID",
                            12);
                }
                break;
            case MODE_DEFAULT:
                // A cached account is returned even if the list has been reloaded since; only
                // clearCachedWritableAccount forces a fresh search.
                if (cachedWritableAccount != null) return cachedWritableAccount;

                if (contactAccounts == null) return null;

                cachedWritableAccount = null;

                for (ContactAccount contactAccount : contactAccounts) {
                    // The first non-excluded account that is either default or forced to target
                    // wins, in list order. If none qualifies, the cache stays null and the search
                    // runs again on the next call.
                    if ((contactAccount.isDefault && !contactAccount.isExcluded())
                            || (contactAccount.isForceToTarget() && !contactAccount.isExcluded())) {
                        cachedWritableAccount = contactAccount;
                        break;
                    }
                }
                return cachedWritableAccount;
        }
        return account;
    }

    /**
     * This method saves a list of contact accounts.
     *
     * @param contactAccounts a list of accounts
     * @return true if the setting was successful, false otherwise.
     */
    public boolean setContactAccounts(List<ContactAccount> contactAccounts) {
        // If the list is empty or null return false.
        boolean bRet = false;

        // A null or empty list saves nothing and returns false in every mode.
        if (contactAccounts != null && contactAccounts.size() > 0) {
            switch (mode) {
                case MODE_NATIVE:
                    // in this mode contactAccounts must be 1 otherwise return false (bRet =
                    // false)
                    if (contactAccounts.size() == 1 && contactAccounts.get(0) != null) {
                        // The account is stored in preferences, but nothing is reloaded, so
                        // syncAdapterAccount and contactAccounts change only on the next
                        // loadContactAccounts.
                        ContactAccountStore.saveAccount(
                                context,
                                logger,
                                ownerName,
                                contactAccounts.get(0),
                                AccountInPrefs.NATIVE_ACCOUNT);
                        logger.d(
                                "NabCoreServices",
                                "AccountController - setContactAccounts: "
                                        + contactAccounts.get(0));
                        bRet = true;
                    } else {
                        logger.e(
                                "NabCoreServices",
                                "AccountController - setContactAccounts MODE_NATIVE invalid"
                                        + " parameters ");
                    }
                    break;
                case MODE_RAWCONTACTS:
                    // Both non-native modes save the whole list the same way under MULTI_ACCOUNT,
                    // and neither refreshes contactAccounts or the server-id map.
                    ContactAccountStore.saveAccounts(
                            context,
                            logger,
                            stringMatcher,
                            ownerName,
                            contactAccounts,
                            AccountInPrefs.MULTI_ACCOUNT);
                    logger.w(
                            "NabCoreServices",
                            "AccountController - setContactAccounts MODE_RAWCONTACTS");
                    bRet = true;
                    break;

                case MODE_DEFAULT:
                    ContactAccountStore.saveAccounts(
                            context,
                            logger,
                            stringMatcher,
                            ownerName,
                            contactAccounts,
                            AccountInPrefs.MULTI_ACCOUNT);
                    logger.w(
                            "NabCoreServices", "AccountController - setContactAccounts MODE_DEFAULT");
                    bRet = true;
                    break;
            }
        }
        logger.d(
                "NabCoreServices",
                "AccountController - setContactAccounts bRet " + bRet);
        return bRet;
    }
}
