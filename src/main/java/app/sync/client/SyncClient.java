/*
 * Wraps a sync engine from an external library so the app can sync contacts and a sync-account
 * database with a server. The constructor checks for a writable contact account and may start
 * creating one. It then registers two named connectors, one per database id, and builds the engine
 * with this object as its listener. getAccounts and setAccounts read and store which contact
 * accounts take part in sync. doSynchronize builds HTTP headers from the auth provider and the
 * per-database first-sync state, starts the engine, and retries once on a specific result code.
 * The accountCreating flag and accountLock are shared between the account-update callback and
 * getAccounts, which waits on them.
 */
package app.sync.client;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;

import androidx.core.content.ContextCompat;

import app.account.AccountController;
import app.connector.ConnectorFactory;
import app.connector.ConnectorParameters;
import app.contacts.sync.AccountEntry;
import app.contacts.vcard.ContactConnector;
import app.http.HttpConnectionSettings;
import app.request2.ListLogHelper;
import app.sync.history.HistoryAccount;
import app.sync.history.SyncHistory;
import app.sync.history.SyncHistoryTools;
import app.util6.PrefsWrapper;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.util.Logger;
import com.minonia.nab.vox.service.NabDefAccountService;
import com.minonia.nab.vox.sync.engine.engineclient.BLastSyncInfos;
import com.minonia.nab.vox.sync.engine.engineclient.BSyncInfos;
import com.minonia.nab.vox.sync.engine.engineclient.SyncCallback;
import com.minonia.nab.vox.sync.engine.engineclient.SyncClient.SyncListener;
import com.minonia.nab.vox.sync.engine.engineclient.SyncLauncher;
import com.minonia.nab.vox.sync.tools.account.ContactAccount;
import com.minonia.nab.vox.sync.tools.account.ContactAccountParserConfig;
import com.minonia.nab.vox.sync.tools.account.ContactAccountTools;
import com.minonia.syncdrive.btcloud.R;

import device.DeviceInfo;
import syncaccount.SyncAccountConnector;
import text.TextUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Client for the nab-vox sync library. */
public class SyncClient implements SyncListener {
    // Database ids: 1 = syncaccount, 2 = contact.
    private static final int[] syncTypes = new int[]{
            1, 2
    };
    /**
     * Read by index alongside syncTypes: startSync receives both arrays together, so the two must
     * keep the same length and order.
     */
    private static final int[] syncFlags = new int[]{
            202, 200
    };

    /**
     * Used for resources, preferences, system services and the content resolver throughout.
     */
    private final Context context;
    private final Logger logger;
    private final TextUtils2 accountHelper;
    /**
     * Supplies the access token, user id, extra header params and server URL that doSynchronize
     * uses.
     */
    private final SyncSettings authProvider;
    private final com.minonia.nab.vox.sync.engine.engineclient.SyncClient syncEngine;
    /**
     * Holds the contact accounts chosen for sync, persisted in the "accountstoolsprefsfile"
     * preferences that reset clears.
     */
    private final AccountController accountStore;
    /**
     * Actually a ConnectorFactory; several methods cast it back to reach connector parameters.
     */
    private final SyncCallback syncEngineConfig;
    /**
     * Decided once in the constructor and passed to every account and history lookup, so all of
     * them see the same setting.
     */
    private final boolean useNoneAccount;

    /**
     * Cached from isFirstUse at construction; doSynchronize clears it and persists a flag after
     * the first sync that returns a result.
     */
    private boolean firstUse;
    /**
     * True from the moment account creation starts until the accounts listener sees the configured
     * account; getAccounts waits while it is set.
     */
    private boolean accountCreating = false;
    /**
     * Monitor for the wait in getAccounts and the notifyAll in the accounts listener.
     */
    private final Object accountLock = new Object();
    /**
     * Result of the last GET_ACCOUNTS check; ensureAccounts retries the account check only while
     * it is false.
     */
    private boolean permissionGranted = false;

    public SyncClient(Context context, Logger logger, TextUtils2 accountHelper,
                      SyncSettings authProvider, NetworkManager nwm, int serviceType) {
        this.logger = logger;
        this.context = context;
        this.accountHelper = accountHelper;
        this.authProvider = authProvider;

        // The prefs file is still empty before the first sync, so this reads true on a fresh
        // install.
        firstUse = isFirstUse();

        logger.d("NabCoreServices", "DeviceTools - useNoneAccount, os version = %d",
                android.os.Build.VERSION.SDK_INT);
        boolean _useNoneAccount = false;
        // On API 30 and above, useNoneAccount is true only when the manufacturer string equals a
        // fixed value; on older versions it stays false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            _useNoneAccount = DeviceInfo.getManufacturer().equals("google");
        }
        this.useNoneAccount = _useNoneAccount;
        logger.d("NabCoreServices","SyncClient - SyncClient, useNoneAccount: %b", _useNoneAccount);

        // Runs after useNoneAccount is assigned because loadAccounts reads that field.
        createAccountIfNecessary(null);

        // singletonMap is immutable, so it is copied into a HashMap before the extra keys are
        // added.
        Map<String, String> v = new java.util.HashMap<>(java.util.Collections.singletonMap("name", "syncaccount"));
        v.put("value", SyncAccountConnector.class.getName());
        v.put("RefreshIfEmpty", "true");
        Map<String, String> c = new HashMap<>();
        c.put("name", "contact");
        c.put("value", ContactConnector.class.getName());
        c.put("RefreshIfEmpty", "true");
        // Only the contact connector gets a resource size cap; both connectors get RefreshIfEmpty.
        c.put("MAX_RESOURCE_SIZE", "300000");
        Map<String, Map<String, String>> p = new HashMap<>();
        p.put("syncaccount", v);
        p.put("contact", c);
        // Connector maps are keyed by the same names that doSynchronize sends in the
        // x-vox-db-names header.
        syncEngineConfig = new ConnectorFactory(p, logger, accountHelper);
        // Shares the "accountstoolsprefsfile" file name with loadAccounts and reset, so all three
        // work on the same stored account state.
        accountStore = new AccountController(context, logger, accountHelper, "accountstoolsprefsfile", R.xml.nab_account, null, _useNoneAccount);
        ((ConnectorFactory) syncEngineConfig).setSyncContext(accountStore);
        // The factory is wired to the account store before it is handed to the engine, and this
        // object is registered as the engine's listener.
        syncEngine = new com.minonia.nab.vox.sync.engine.engineclient.SyncClient(context, logger, nwm, serviceType, false, "en", 2, syncEngineConfig, this, false, false);
    }

    /**
     * Creates the default account only when GET_ACCOUNTS is granted and no loaded account is
     * writable; accountFile is passed through to the parser and is null from every caller shown.
     */
    private void createAccountIfNecessary(String accountFile) {
        logger.d("NabCoreServices","SyncClient - checkAndCreateAccountIfNecessary, accountFilePath = %s", accountFile);

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
            List<ContactAccount> accounts = loadAccounts(accountFile);
            boolean hasReadWrite = false;
            // Stops at the first account whose readOnly is false; an empty list leaves
            // hasReadWrite false and triggers creation.
            for (int i = 0; i < accounts.size(); ++i) {
                ContactAccount account = accounts.get(i);
                logger.d("NabCoreServices","SyncClient - checkAndCreateAccountIfNecessary, " +
                        "account = %s", account.displayLabel);
                if (!account.readOnly) {
                    hasReadWrite = true;
                    break;
                }
            }
            if (!hasReadWrite) {
                // Set before the listener is registered, so a getAccounts call from this point on
                // waits for the account.
                accountCreating = true;
                logger.d("NabCoreServices","SyncClient - checkAndCreateAccountIfNecessary, no " +
                        "account found, we create one");

                final String accountName = context.getString(R.string.nab_sync_def_account_name);
                final String accountType = context.getString(R.string.nab_sync_def_account_type);

                AccountManager am = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
                OnAccountsUpdateListener onAccountsUpdateListener = new OnAccountsUpdateListener() {
                    @Override
                    public void onAccountsUpdated(Account[] accounts) {
                        logger.d("NabCoreServices","SyncClient - checkAndCreateAccountIfNecessary, " +
                                "onAccountsUpdated");
                        // Clears the creating flag and wakes waiters under the same lock that
                        // getAccounts waits on.
                        synchronized (accountLock) {
                            if (accounts != null) {
                                boolean authority = false;
                                for (Account account : accounts) {
                                    // Matches both name and type against the default-account
                                    // resource strings; null entries are skipped.
                                    if (account != null && accountHelper.equals(account.name, accountName)
                                            && accountHelper.equals(account.type, accountType)) {
                                        authority = true;
                                        break;
                                    }
                                }
                                if (authority) {
                                    logger.d("NabCoreServices", "SyncClient - checkAndCreateAccountIfNecessary, account created");
                                    // The listener unregisters itself once the account is seen, so
                                    // it runs its check at most until the first match.
                                    am.removeOnAccountsUpdatedListener(this);
                                    accountCreating = false;
                                    accountLock.notifyAll();
                                }
                            }
                        }
                    }};
                // With updateImmediately true the listener also runs at once with the current
                // account list, and a null handler delivers callbacks on the main thread.
                am.addOnAccountsUpdatedListener(onAccountsUpdateListener, null, true);
                PackageManager pm = context.getPackageManager();
                ComponentName componentName = new ComponentName(context.getPackageName(), NabDefAccountService.class.getName());
                int serviceState = pm.getComponentEnabledSetting(componentName);
                logger.d("NabCoreServices","SyncClient - checkAndCreateAccountIfNecessary, serviceState = %d", serviceState);
                // The default-account service is enabled only if it is not already in the enabled
                // state; any other state, including the default, leads here.
                if (serviceState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    logger.d("NabCoreServices","SyncClient - checkAndCreateAccountIfNecessary, activate acmesync account");
                    boolean relaunchTheApp = true;
                    // isFirstUse is read again here instead of using the cached field, so it
                    // reflects the preferences at this moment.
                    if (isFirstUse()) {
                        logger.d("NabCoreServices","SyncClient - istheAppMustbeRelaunched, DONT kill the app in case of first use, return FALSE");
                        relaunchTheApp = false;
                    } else {
                        logger.d("NabCoreServices","SyncClient - istheAppMustbeRelaunched, kill and relaunch app , return TRUE");
                        final int PENDING_INTENT_RESTART_ID = 123456;
                        // Relaunch path: an alarm starts the app's launch activity 100 ms from
                        // now, on RTC, so it does not wake a sleeping device.
                        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, PENDING_INTENT_RESTART_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
                    }

                    // The app is only allowed to be killed when it is relaunched.
                    int flags = relaunchTheApp
                            ? PackageManager.DONT_KILL_APP ^ PackageManager.DONT_KILL_APP
                            : PackageManager.DONT_KILL_APP;

                    // XOR of DONT_KILL_APP with itself is 0, so a relaunch enables the component
                    // with no DONT_KILL_APP flag and the scheduled alarm brings the app back; on
                    // first use DONT_KILL_APP keeps the process alive.
                    logger.d("SyncClient - ", "checkAndCreateAccountIfNecessary, setComponentEnabledSetting with flags %d", flags);
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, flags);
                }
            }
        } else {
            // Without the permission nothing is created; ensureAccounts can repeat the check
            // later.
            logger.e("NabCoreServices","SyncClient - checkAndCreateAccountIfNecessary, " +
                    "GET_ACCOUNTS not PERMISSION_GRANTED ");
            permissionGranted = false;
        }
    }

    /**
     * Parses the bundled account XML, optionally with accountFile, then merges it with the device
     * accounts through ContactAccountTools.
     */
    private List<ContactAccount> loadAccounts(String accountFile) {
        final ContactAccountParserConfig parserConfig = new ContactAccountParserConfig(logger, accountHelper);
        logger.d("NabCoreServices","SyncClient - getAccounts: accountFilePath = %s", accountFile);
        parserConfig.loadAndParse(context, R.xml.nab_account, accountFile);
        // The parsed accounts and mode come from the same parserConfig that was just loaded.
        List<ContactAccount> accounts = ContactAccountTools.getContactAccounts(context, logger, accountHelper, "accountstoolsprefsfile", useNoneAccount, parserConfig.getAccounts(), parserConfig.getMode());
        for (int i = 0; i < accounts.size(); i++) {
            logger.d("NabCoreServices",
                    "SyncClient - getAccounts getAccountName %s" +
                            " getAccountType() %s getIsReadWrite() %b isSim() %b" +
                            " isSlave() %b isDefault() %b", accounts.get(i).name,
                    accounts.get(i).type, accounts.get(i).readOnly, accounts.get(i).isSim(),
                    accounts.get(i).isSlave(), accounts.get(i).isDefault());
        }
        return accounts;
    }

    /**
     * Returns true when the "nab-vox-client" preferences are null or hold no entries; any stored
     * key makes it false.
     */
    private boolean isFirstUse(){
        final String fileName = "nab-vox-client";
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        boolean isFirstUse = false;
        if (sharedPreferences == null) {
            isFirstUse = true;
            logger.d("SyncClient - ", "isFirstUse sharedPreferences == null return "+isFirstUse);
            return isFirstUse;
        }
        // doSynchronize writes a "firstuse" key into this file, so after the first sync that
        // returns a result the file is non-empty and this returns false.
        if (sharedPreferences.getAll() == null || sharedPreferences.getAll().isEmpty()) {
            isFirstUse = true;
            logger.d("SyncClient - ", "isFirstUse sharedPreferences isEmpty return "+isFirstUse);
            return isFirstUse;
        }

        return isFirstUse;
    }

    public void cancel() {
        logger.d("NabCoreServices","SyncClient - cancel");
        // mapSyncState maps this same code 8197 to state 3.
        syncEngine.stopSync(false, 8197);
    }

    /** Runs the account check again if the accounts permission was missing the last time. */
    public void ensureAccounts() {
        // Skipped while permission is already granted, so a writable account is not rechecked on
        // every call.
        if (!permissionGranted) {
            createAccountIfNecessary(null);
        }
    }

    /**
     * Clears stored account selections and server ids, resumes suspended syncs, then removes
     * engine mappings for both database ids.
     */
    public void reset() {
        PrefsWrapper prefs = new PrefsWrapper(context, logger, "accountstoolsprefsfile");
        prefs.clear();
        prefs.commit();
        accountStore.clearServerIds();
        syncEngine.resumeSuspendedSyncs();
        syncEngine.removeMappings(new int[] {
                2,
                1
        });
    }

    /**
     * Get the accounts.
     * @return A list of the accounts.
     */
    public List<AccountEntry> getAccounts() {
        logger.d("NabCoreServices","SyncClient - getAccounts");
        // Only while account creation is pending: waits up to 1 s for the listener, then polls for
        // the account authority.
        if (accountCreating) {
            logger.d("NabCoreServices", "SyncClient - waitEndCreationOfAccount " +
                    ">>>");
            try {
                synchronized (accountLock) {
                    // notifyAll from the accounts listener ends this wait early; otherwise it
                    // times out after 1000 ms.
                    accountLock.wait(1000);
                }
            } catch (InterruptedException e) {
                logger.w("NabCoreServices", "SyncClient - " +
                        "waitEndCreationOfAccount", e, new Object[0]);
            }
            logger.d("NabCoreServices","SyncClient - waitEndCreationOfAccount <<<");

            String accountType = context.getString(R.string.nab_sync_def_account_type);
            // If the default account type does not yet match the Contacts authority, checks again
            // up to 5 times, 500 ms apart, so at most 2.5 s more.
            if (!ContactAccountTools.matchAuthorityAccount(logger, accountType, ContactsContract.AUTHORITY)) {
                for (int cpt = 0; cpt < 5; ++cpt) {
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                        // eat
                    }
                    logger.d("NabCoreServices", "SyncClient - " +
                            "check authority, cpt = %d", cpt);
                    if (ContactAccountTools.matchAuthorityAccount(logger, accountType, ContactsContract.AUTHORITY)) {
                        break;
                    }
                }
            }
        }

        // Refreshes the store before reading it, so the synchronised flags below reflect the saved
        // selection.
        accountStore.loadContactAccounts();
        List<ContactAccount> values = loadAccounts(null);
        List<ContactAccount> contactAccounts = accountStore.getContactAccounts();
        AccountEntry contactAccount;
        if (values.size() > 0) {
            List<AccountEntry> result = new ArrayList<>();
            for (ContactAccount value : values) {
                // Null and slave accounts are left out; every other account is returned, with
                // isSynchronised true only if the store already holds it.
                if (value != null && !value.isSlave()) {
                    if (ContactAccountTools.containsAccount(contactAccounts, value)) {
                        value.isSynchronised = true;
                    } else {
                        value.isSynchronised = false;
                    }
                    contactAccount = value;
                    result.add(contactAccount);
                }
            }
            return result;
        } else {
            // An empty account load returns an empty list and logs it, instead of building the
            // result.
            return ListLogHelper.newLoggedList(logger, "NabCoreServices", "SyncClient - getAccounts getContactAccounts empty list!", new Object[0]);
        }
    }

    /**
     * Get the number of contacts not backed up.
     * @return The number of contacts not backed up.
     */
    public int getContactsNotBackedUpCount() {
        // Builds contact-database (id 2) connector parameters with its current first-sync state
        // and lets SyncLauncher run with them; the returned int is passed straight back.
        boolean firstSync = syncEngine.getSyncInfos().isDatabaseFirstSync(2);
        ConnectorParameters params = ((ConnectorFactory) syncEngineConfig).newConnectorParameter(
                2, context, null, firstSync, ((ConnectorFactory) syncEngineConfig).getConfigParams(2));
        int count = SyncLauncher.runSync(context, logger, syncEngineConfig, params, 2);
        logger.d("NabCoreServices","SyncClient - getContactsNotBackedUpCount, count = %d", count);
        return count;
    }

    public List<HistoryAccount> getBackupCandidates() {
        // Get the backedup candidates
        // First we look into the backup that have been performed in that device, meaning the last sync on
        // that device.
        ArrayList<HistoryAccount> count = null;
        SyncHistoryTools historyTools = new SyncHistoryTools(logger, accountHelper);
        ContactAccountParserConfig parserConfig = new ContactAccountParserConfig(logger, accountHelper);
        parserConfig.loadAndParse(context, R.xml.nab_account, null);
        List<SyncHistory> histories = historyTools.loadHistories(context, parserConfig, useNoneAccount);
        // Only the first loaded history is examined, and within it the entries for database id 2.
        if (!histories.isEmpty()) {
            SyncHistory history = histories.get(0);
            if (history.histories != null && history.histories.length > 0) {
                for (int i = 0 ; i < history.histories.length ; i++) {
                    if (history.histories[i] != null && 2 == history.histories[i].databaseId) {
                        // A database-2 entry with null or empty counts is skipped and the scan
                        // moves on to the next entry.
                        if (history.histories[i].counts != null && !history.histories[i].counts.isEmpty()) {
                            count = new ArrayList<>(history.histories[i].counts.size());
                            for (Map.Entry<HistoryAccount, Integer> account : history.histories[i].counts.entrySet()) {
                                if (account != null) {
                                    HistoryAccount a = account.getKey();
                                    if (a != null) {
                                        // Each copy keeps the original account fields, passes true
                                        // as the sixth argument, and carries the count from the
                                        // map.
                                        count.add( new HistoryAccount(a.getDisplayName(), a.getAccountName(), a.getAccountType(), a.isDefault(), a.isReadWrite(), true, account.getValue()));
                                    }
                                }
                            }
                            // Returns the first non-empty list; if this entry yields none, the
                            // scan continues with later entries.
                            if (!count.isEmpty()) {
                                return count;
                            }
                        }
                    }
                }
            }
        }

        // If we reach this point, we have not been able to build a list of last sync backup.
        SyncHistoryTools lastAccountsTools = new SyncHistoryTools(logger, accountHelper);
        ContactAccountParserConfig lastAccountsConfig = new ContactAccountParserConfig(logger, accountHelper);
        lastAccountsConfig.loadAndParse(context, R.xml.nab_account, null);
        return lastAccountsTools.loadLastAccounts(context, lastAccountsConfig, 2, useNoneAccount);
    }

    public BLastSyncInfos getLastSyncInfos2() {
        // Fetched from the engine on each call.
        BSyncInfos syncInfos = syncEngine.getSyncInfos();
        return syncInfos.getLastSyncInfos();
    }

    /**
     * Set which accounts should be synchronized.
     * @param accounts The accounts to synchronize.
     */
    public void setAccounts(List<AccountEntry> accounts) {
        ArrayList<ContactAccount> syncAccounts = new ArrayList<>();
        // A null list stores an empty selection, so no accounts are synchronised.
        if (accounts != null) {
            for (AccountEntry contactAccount : accounts) {
                if (contactAccount.isSelected()) {
                    // Selected entries must be ContactAccount instances, as returned by
                    // getAccounts, or the cast throws.
                    syncAccounts.add((ContactAccount) contactAccount);
                }
            }
        }
        accountStore.setContactAccounts(syncAccounts);
        accountStore.loadContactAccounts();
        // Notifies observers of the raw-contacts URI after the selection is saved and reloaded.
        context.getContentResolver().notifyChange(ContactsContract.RawContacts.CONTENT_URI, null);

        logger.d("NabCoreServices","SyncClient - setAccounts count = %d", syncAccounts.size());
    }

    /**
     * Do a synchronization.
     * @param url The server with which to synchronize.
     * @param mode The sync mode; 2 is a scheduled sync, anything else a manual one.
     * @return The status of the synchronization.
     */
    public int doSynchronize(final String url, int mode) {
        logger.d("NabCoreServices","SyncClient - doSynchronize, sync server url: %s", url);

        boolean _tryLoginAgain = false;
        // Runs at most twice: a second 8229 result always becomes 8209 and returns.
        do {
            // Read on every pass, so a retry uses whatever token the provider holds after the
            // first attempt.
            final String accessToken = authProvider.getAccessToken();
            accountStore.loadContactAccounts();

            String syncMode = (mode == 2)
                    ? "scheduled"
                    : "manual";
            BSyncInfos syncInfos = syncEngine.getSyncInfos();
            int[] types = syncTypes;
            HttpConnectionSettings httpParams = new HttpConnectionSettings(logger);
            httpParams.setUserAgent(authProvider.getUserId());
            Map<String, String> headers = new HashMap<>();
            headers.put("x-vox-syncmode", syncMode);
            String typesString = null;
            // Names follow syncTypes order, so {1, 2} gives "syncaccount,contact".
            if (types.length != 0) {
                StringBuilder typesBuilder = new StringBuilder();
                for (int i = 0; i < types.length; ++i) {
                    String name = null;
                    switch(types[i]) {
                        case 2:
                            name = "contact";
                            break;
                        case 1:
                            name = "syncaccount";
                            break;
                    }
                    typesBuilder.append(name);
                    if (i < types.length - 1) typesBuilder.append(",");
                }
                if (typesBuilder.length() > 0) {
                    typesString = typesBuilder.toString();
                }
            }
            headers.put("x-vox-db-names", typesString);
            typesString = null;
            if (types.length != 0) {
                StringBuilder typesBuilder = new StringBuilder();
                for (int type : types) {
                    // Lists only databases whose first sync is still pending; for example, if only
                    // id 2 is pending the header is "contact", and with none pending the header is
                    // left out.
                    if (syncEngine.getSyncInfos().isDatabaseFirstSync(type)) {
                        if (typesBuilder.length() > 0) typesBuilder.append(",");
                        String name = null;
                        switch (type) {
                            case 2:
                                name = "contact";
                                break;
                            case 1:
                                name = "syncaccount";
                                break;
                        }
                        typesBuilder.append(name);
                    }
                }
                if (typesBuilder.length() > 0) {
                    typesString = typesBuilder.toString();
                }
            }
            if (typesString != null) {
                headers.put("x-vox-first-sync", typesString);
            }
            // The token header is added only when its name resource is non-empty.
            String authHeaderName = context.getString(R.string.nab_sync_authentication_http_header);
            if (!accountHelper.isEmpty(authHeaderName)) {
                headers.put(authHeaderName, accessToken);
            }
            // Provider params go in last, so a key shared with an earlier header replaces it.
            headers.putAll(authProvider.getParams());
            httpParams.setHeaders(headers);
            // Transport limits and retry count for this run, stored on the engine's sync infos
            // before the sync starts.
            httpParams.setSizeLimit(10000);
            httpParams.setMaxSize(100000);
            httpParams.setMaxRetries(3);
            httpParams.setFlags(0);
            syncInfos.setHttpParams(httpParams);

            // Both databases are synced with their paired flags against the given url.
            int res = syncEngine.startSync(syncTypes, syncFlags, null,
                    false, false, true, false, false,
                    "wifi", 0, context.getPackageName(), url,
                    20);

            // 8229: the access token expired; retry once, otherwise report 8209.
            if (res == 8229) {
                // First 8229: stores the token through setServerUrl and loops again only if
                // getServerUrl is then non-null; otherwise the result becomes 8209.
                if (!_tryLoginAgain) {
                    authProvider.setServerUrl(accessToken);
                    if (authProvider.getServerUrl() != null) {
                        _tryLoginAgain = true;
                    } else {
                        _tryLoginAgain = true;
                        res = 8209;
                    }
                } else {
                    res = 8209;
                }
            }

            // Any result other than 8229 ends the loop; the first such result also persists the
            // first-use flag.
            if (res != 8229) {
                if (firstUse) {
                    firstUse = false;

                    final String fileName = "nab-vox-client";
                    SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                    if (sharedPreferences != null) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Writing this key makes the prefs file non-empty, so later isFirstUse
                        // checks return false.
                        editor.putBoolean("firstuse", false);
                        editor.apply();
                    }
                }
                return res;
            }
        } while (true);
    }

    /**
     * Map the SyncEngine sync state to SyncClient.syncState.
     * @param engineState The state from the SyncEngine.
     * @return The state for SyncClient.syncState.
     */
    public static int mapSyncState(int engineState) {
        // 8197 gives 3; 0 and 8225 give 1; every other code, such as 8209, gives 2.
        switch (engineState) {
            case 8197:
                return 3;

            case 0:
            case 8225:
                return 1;

            default:
                return 2;
        }
    }
}
