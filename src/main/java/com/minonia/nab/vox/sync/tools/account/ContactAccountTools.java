package com.minonia.nab.vox.sync.tools.account;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncAdapterType;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;
import device.DeviceInfo;
import app.util6.PrefsWrapper;
import text.TextUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Used to retrieve contact accounts & to sync XML accounts with system accounts
 */
public class ContactAccountTools {

    /**
     * Finds the first account in result with the type of preset. The account is removed from result, and needMoveDefault[0] set, only when
     * preset matches the device manufacturer and model and no other master entry of that type is bound to the device.
     */
    static ContactAccount getAndRemoveAccount(final Logger paramLogger, final TextUtils2 paramTextUtils2, final List<ContactAccount> result,
            final List<ContactAccount> master, final ContactAccount preset, final String Manufacturer,
            final String model, final boolean[] needMoveDefault) {
        // The flag is cleared first so that every early return below reports "not removed". The
        // caller's loop relies on this to stop.
        needMoveDefault[0] = false;
        for (int i = 0; i < result.size(); i++) {
            ContactAccount acct = result.get(i);

            if (acct.getType() == null) {
                paramLogger.e("NabCoreServices", "AccountTools - getAndRemoveAccount: account type is null for account : %s", acct);
                continue;
            }

            if (!acct.getType().equalsIgnoreCase(preset.getType())) {
                continue;
            }

            // This is a generic preset with no manufacturer. It yields to any entry in master of
            // the same type that is bound to this manufacturer, where that entry has no model or
            // has the same model. In that case the account is returned but left in result.
            if (TextUtils.isEmpty(preset._manufacturer)) {
                String p_type = preset.type;
                boolean find = false;
                for (ContactAccount acct1 : master) {
                    if (acct1.getType() != null && acct1.getType().equalsIgnoreCase(p_type)) {
                        if (acct1._manufacturer != null && acct1._manufacturer.equalsIgnoreCase(Manufacturer)) {
                            // A master entry whose model is set and differs from this device is
                            // not a match, so the search goes on.
                            if (!TextUtils.isEmpty(acct1._model) && !acct1._model.equalsIgnoreCase(model)) {
                            } else {
                                find = true;
                                break;
                            }
                        }
                    }
                }
                if (find) {
                    return acct;
                }
            }

            // The preset targets another manufacturer, or the same manufacturer with a different
            // model. The account is returned but stays in result, and the flag stays false.
            if ((!TextUtils.isEmpty(preset._manufacturer) && !preset._manufacturer.equalsIgnoreCase(Manufacturer))
                    || (!TextUtils.isEmpty(preset._manufacturer) && preset._manufacturer.equalsIgnoreCase(Manufacturer)
                            && !TextUtils.isEmpty(preset._model) && !TextUtils.equals(preset._model, model))) {
                return acct;
            }

            // The account is removed only here, which makes the flag the caller's sign that a real
            // match was consumed.
            result.remove(i);
            needMoveDefault[0] = true;
            return acct;
        }
        // Null means no account in result has the preset's type. Accounts with a null type are
        // skipped, not matched.
        return null;
    }

    /**
     * Returns the system accounts whose types are listed in the XML accounts, merged with the XML accounts that match the device.
     * The matched XML accounts are put first.
     *
     * @param accountPrefsName name of the preferences holding the multi account settings
     * @param acceptAutoSync true to add the "none" account
     * @param accountsFromXml accounts from xml to test against
     * @param accountsModeFromXml in multi account mode only the matched accounts are returned, non default ones as read only
     * @return the merged account list
     */
    public static List<ContactAccount> getContactAccounts(final Context context, final Logger logger, final TextUtils2 paramTextUtils2, final String accountPrefsName,
                                                          final boolean acceptAutoSync, final List<ContactAccount> accountsFromXml,
                                                          final ContactAccountParserConfig.AccountMode accountsModeFromXml) {
        List<String> accountTypeListFromXml = null;
        if (accountsFromXml != null && accountsFromXml.size() > 0) {
            // 1. collect the account types from the xml file
            accountTypeListFromXml = new ArrayList<String>(accountsFromXml.size());
            for (ContactAccount acct : accountsFromXml) {
                String accountType = acct.type;

                // XML entries without a type are skipped. Types are lowercased with the default
                // locale so they compare equal to system types lowercased the same way below.
                if (!TextUtils.isEmpty(accountType)) {
                    accountType = accountType.toLowerCase(Locale.getDefault());
                } else {
                    continue;
                }

                boolean bAccountIsValid = false;
                if (!TextUtils.isEmpty(accountType)) {
                    // Account Type is provided, then skip verification
                    bAccountIsValid = true;

                    // the default account type has to be backed by a contacts sync adapter
                    if (accountType.compareToIgnoreCase(context.getResources().getString(R.string.nab_sync_def_account_type)) == 0) {
                        // The default account type only counts when a sync adapter for the
                        // "com.android.contacts" authority handles it. Otherwise the type is
                        // dropped from the filter.
                        logger.d("NabCoreServices", "AccountTools - isAccountValid: accountType "+ accountType +" equals to nab_sync_def_account_type, so check authority");
                        // verify authority
                        bAccountIsValid = matchAuthorityAccount(logger, accountType, "com.android.contacts");
                    }
                }

                if (bAccountIsValid) {
                    // Duplicate types from the XML are collapsed into a single filter entry.
                    if (!accountTypeListFromXml.contains(accountType)) {
                        accountTypeListFromXml.add(accountType);
                    }
                } else {
                    logger.i("NabCoreServices", "AccountTools - getAccountTypeListFromXml: skip Account type "+ accountType);
                }
            }
        } else {
            logger.i("NabCoreServices", "AccountTools - getAccountTypeListFromXml: empty accountsFromXml.");
            accountTypeListFromXml = null;
        }

        if (accountTypeListFromXml != null) {
            logger.d("NabCoreServices", "AccountTools - getAccountTypeListFromXml: account type list = " + accountTypeListFromXml.toString());
            for (String accType : accountTypeListFromXml) {
                logger.d("NabCoreServices", "AccountTools - getAccountTypeListFromXml: account type list = "+ accType);
            }
        } else {
            logger.d("NabCoreServices", "AccountTools - getAccountTypeListFromXml: no account type list");
        }

        // 2. get system account by accountTypeListFromXml filter
        List<ContactAccount> accountlistFromXmlAndSystem = new ArrayList<ContactAccount>();
        try {
            // Without GET_ACCOUNTS no system account is read. The list then holds only what the
            // Contacts settings query and the "none" account add later.
            int hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                AccountManager am = AccountManager.get(context);
                Account[] androids = am.getAccounts();
                for (Account android : androids) {
                    // With no usable type filter, whether the XML is null, empty or only has
                    // rejected types, every system account is taken.
                    if (accountTypeListFromXml != null && accountTypeListFromXml.size() > 0) {
                        String androidType = android.type.toLowerCase(Locale.getDefault());
                        if (accountTypeListFromXml.contains(androidType)) {
                            logger.d("NabCoreServices", "AccountTools - getContactAccountsFromSystem: add account.name "+ android.name +" account.type "+ android.type );
                            ContactAccount acct = new ContactAccount(context, logger, paramTextUtils2, android.name, android.type, false);
                            accountlistFromXmlAndSystem.add(acct);
                        } else {
                            logger.d("NabCoreServices", "AccountTools - getContactAccountsFromSystem: type not found "+ android.type );
                        }
                    } else {
                        logger.d("NabCoreServices", "AccountTools - getContactAccountsFromSystem: NO accountTypeList, add account.name "+ android.name +" account.type "+ android.type );
                        accountlistFromXmlAndSystem.add(new ContactAccount(context, logger, paramTextUtils2, android.name, android.type, false));
                    }
                }
            } else {
                logger.e("NabCoreServices", "AccountTools - getContactAccountsFromSystem: GET_ACCOUNTS not PERMISSION_GRANTED ");
            }
        } catch (Throwable ex) {
            // Any failure while reading system accounts is logged and ignored. The accounts added
            // before the failure are kept.
            logger.i("NabCoreServices", "AccountTools - getContactAccountsFromSystem: Exception ", ex);
        }

        for (ContactAccount account : accountlistFromXmlAndSystem) {
            logger.d("NabCoreServices", "AccountTools - getContactAccountsFromSystem: system account = "+ account.toString());
        }

        // 3. start merge accounts
        if (acceptAutoSync) {
            // Add the "none" account
            accountlistFromXmlAndSystem.add(0, new ContactAccount(context, logger, paramTextUtils2, "none", "none", false));
        }

        // Sort the accounts
        Collections.sort(accountlistFromXmlAndSystem, ContactAccount.sAccountComparator);

        // Null XML accounts return the sorted system list with no device matching. An empty XML
        // list gives the same list, because it skips the block below.
        if (accountsFromXml == null) {
            logger.d("NabCoreServices", "AccountTools - getContactAccounts: result = "+  Arrays.toString(accountlistFromXmlAndSystem.toArray()));
            return accountlistFromXmlAndSystem;
        }

        if (accountsFromXml.size() > 0) {
            // the accounts matched from the xml
            List<ContactAccount> cmpresult = new ArrayList<ContactAccount>();

            boolean isSlave;

            String Manufacturer = DeviceInfo.getManufacturer();
            String model = DeviceInfo.getModel();

            // HTC devices are detected by the presence of the "com.htc.launcher" package. This
            // overrides the reported manufacturer.
            boolean isHTC = false;
            PackageManager manager = context.getPackageManager();
            try {
                manager.getPackageInfo("com.htc.launcher", 0);
                isHTC = true;
            } catch (PackageManager.NameNotFoundException ex) {
                isHTC = false;
            }

            if (isHTC) {
                Manufacturer = "htcsense";
            } else {
                // The checks run in this order, so a Samsung device is always "samsung" even if
                // its model contains "nexus one".
                if (Manufacturer.equalsIgnoreCase("samsung") || Manufacturer.contains("samsung")) {
                    Manufacturer = "samsung";
                } else if (model.equalsIgnoreCase("nexus one") || model.contains("nexus one")) {
                    Manufacturer = "nexus one";
                } else if (Manufacturer.contains("sony")) {
                    Manufacturer = "sony";
                } else if (Manufacturer.contains("semc")) {
                    Manufacturer = "semc";
                } else if (Manufacturer.contains("motorola")) {
                    Manufacturer = "motorola";
                }
            }

            // Both values are normalized so they compare with the XML manufacturer and model. The
            // model is read again from DeviceInfo, so the "nexus one" rewrite above never changes
            // it.
            Manufacturer = DeviceInfo.normalize(Manufacturer);
            model = DeviceInfo.normalize(DeviceInfo.getModel());

            PrefsWrapper prefs1 = new PrefsWrapper(context, logger, accountPrefsName);

            int i = 0;
            boolean hasMultiAccountInPref = false;
            String name = null;
            String type = null;
            // This scans the stored slots MULTI_ACCOUNT_0, 1, … until one is marked default, or
            // until a slot lacks a name or type. hasMultiAccountInPref then means that a default
            // account is stored, and only then are slave flags honoured.
            do {
                String p_name = "MULTI_ACCOUNT_" + i + "_name";
                name = prefs1.getString(p_name, null);
                if (!TextUtils.isEmpty(name)) {
                    String p_type = "MULTI_ACCOUNT_" + i + "_type";
                    type = prefs1.getString(p_type, null);
                    if (!TextUtils.isEmpty(type)) {
                        hasMultiAccountInPref = prefs1.getBoolean("MULTI_ACCOUNT_" + i + "_isDefault", false);
                    }
                }
                i++;
            } while (!hasMultiAccountInPref && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(type));

            // Check if there are accounts in XML
            if (accountsFromXml.size() > 0) {
                Cursor cursor = null;
                try {
                    // Query Contacts settings for accounts
                    String[] projection = new String[] {ContactsContract.Settings.ACCOUNT_NAME, ContactsContract.Settings.ACCOUNT_TYPE,};
                    // Accounts known to the Contacts provider settings are added too, even when
                    // AccountManager did not report them. They are appended after the sort, so
                    // they come last.
                    cursor = context.getContentResolver().query(ContactsContract.Settings.CONTENT_URI, projection, null,
                            null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        // Iterate over each Settings row
                        for (boolean more = cursor.moveToFirst(); more; more = cursor.moveToNext()) {
                            // Add to list if account is not already contained
                            name = cursor.getString(0);
                            String curType = cursor.getString(1);
                            ContactAccount currentSettingsAccount = new ContactAccount(context, logger, paramTextUtils2, name, curType);
                            // Rows already in the list, compared by name and type ignoring case,
                            // are not added twice.
                            addAccountIfAbsent(context, logger, paramTextUtils2, accountlistFromXmlAndSystem, currentSettingsAccount);
                        }
                    }
                } catch (Exception e) {
                    logger.i("NabCoreServices", "AccountTools - checkAccountIsValid: Exception while querying Contacts settings", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                for (ContactAccount acct : accountsFromXml) {
                    isSlave = false;
                    if (acct == null) {
                        continue;
                    } else if (acct.isExcluded()) { // If the xml file contains the account name in the list of
                        // exclusions
                        removeAccount(accountlistFromXmlAndSystem, acct);
                        continue;
                    } else if (TextUtils.isEmpty(acct.name)) {// No name in the xml: take the names of the matching system accounts
                        // This single-element array is the out-flag that getAndRemoveAccount sets
                        // when it removed the account it returned.
                        boolean[] Hash = new boolean[1];
                        ContactAccount tempacct = getAndRemoveAccount(logger, paramTextUtils2, accountlistFromXmlAndSystem, accountsFromXml, acct, Manufacturer,
                                model, Hash);
                        if (tempacct != null) {
                            // Each matching system account gives a copy of the XML entry carrying
                            // the system account's name. The loop must break when nothing was
                            // removed. Otherwise the same account would be returned again and the
                            // loop would never end.
                            do {
                                if (Hash[0]) {// Name is not setup yet, so setup here with first match
                                    ContactAccount mmxmlacct = new ContactAccount(context, logger, paramTextUtils2, acct);
                                    // Put back the acct name
                                    mmxmlacct.name = tempacct.name;
                                    addAccountIfAbsent(context, logger, paramTextUtils2, cmpresult, mmxmlacct);
                                } else {
                                    break;
                                }
                                tempacct = getAndRemoveAccount(logger, paramTextUtils2, accountlistFromXmlAndSystem, accountsFromXml, acct, Manufacturer,
                                        model, Hash);
                            } while (tempacct != null);
                            continue; // go to next acct
                        } else {
                            // A nameless XML entry that matched no system account is still kept if
                            // it is forced to target, or is a slave while a default account is
                            // stored. It must also fit this device.
                            isSlave = (hasMultiAccountInPref) ? acct.isSlave() : false;

                            if (!matchesDeviceManufacturer(paramTextUtils2, acct, Manufacturer, model)) {
                                continue; // go to next acct
                            }

                            if (!acct.isForceToTarget() && !isSlave) {
                                continue; // go to next acct
                            }

                            removeAccount(accountlistFromXmlAndSystem, acct);

                            addAccountIfAbsent(context, logger, paramTextUtils2, cmpresult, acct);
                        }
                    } else {// Run through the list if name is provided from the xml
                        if (!matchesDeviceManufacturer(paramTextUtils2, acct, Manufacturer, model)) {
                            continue; // go to next acct
                        }

                        // Accounts forced to target need not exist in the system
                        if (!acct.isForceToTarget()) {
                            // An XML entry that is neither forced nor a slave is kept only when an
                            // equal account, by ContactAccount.equals, was found in the system or
                            // settings list.
                            isSlave = (hasMultiAccountInPref) ? acct.isSlave() : false;
                            if (!isSlave) {// isForceToTarget is false we still check if the acct is in the found accounts
                                boolean bFound = false;
                                for (ContactAccount acct1 : accountlistFromXmlAndSystem) {
                                    if (acct.equals(acct1)) {
                                        bFound = true;
                                        break;
                                    }
                                }

                                if (!bFound) {
                                    continue; // go to next acct
                                }
                            }
                        }
                        // Else no need to match this acct we put in forcetotarget

                        removeAccount(accountlistFromXmlAndSystem, acct);

                        addAccountIfAbsent(context, logger, paramTextUtils2, cmpresult, acct);
                    }

                }// For loop of accountsFromXml

            } else {
                logger.i("NabCoreServices", "AccountTools - addAccountFromXml: no accounts found in XML.");
            }

            // In multi account mode only the matched XML accounts are returned. Every non-default
            // one becomes read only and the default ones writable.
            if (accountsModeFromXml == ContactAccountParserConfig.AccountMode.MULTI_ACCOUNT) {
                accountlistFromXmlAndSystem.clear(); // remove all items
                // Put read only for non default account
                if (cmpresult.size() > 0) {
                    for (ContactAccount acc : cmpresult) {
                        if (acc != null) {
                            if (!acc.isDefault) {
                                acc.readOnly = true;
                            } else {
                                acc.readOnly = false;
                            }
                        }
                    }
                }
            }

            // reorder so that cmpresult is first
            if (cmpresult.size() > 0) {

                // This collects the remaining accounts that are not among the matched ones,
                // keeping their sorted order.
                List<ContactAccount> tmpList = new ArrayList<ContactAccount>();

                for (ContactAccount acc : accountlistFromXmlAndSystem) {
                    if (acc != null && !containsAccount(cmpresult, acc)) {
                        tmpList.add(acc);
                    }
                }

                accountlistFromXmlAndSystem.clear(); // remove all items
                if (!tmpList.isEmpty()) {
                    accountlistFromXmlAndSystem.addAll(0, tmpList); // add all back
                }

                // Matched accounts go in front. For example, matched [A,B] and remaining [C] give
                // [A,B,C].
                accountlistFromXmlAndSystem.addAll(0, cmpresult);
            }
        }// Acct list from xml > 0

        logger.d("NabCoreServices", "AccountTools - getContactAccounts: result = "+  Arrays.toString(accountlistFromXmlAndSystem.toArray()));
        return accountlistFromXmlAndSystem;
    }

    /**
     * Adds a copy of acct to list if no account with the same name and type is in it.
     *
     * @return true if the account was added
     */
    private static boolean addAccountIfAbsent(final Context context, final Logger paramLogger, final TextUtils2 paramTextUtils2,  final List<ContactAccount> list,
            final ContactAccount acct) {
        // The match ignores case on name and type. An entry with a null name or type never
        // matches, and a null acct.name never matches either.
        boolean bFound = false;
        for (ContactAccount acct1 : list) {
            if (acct1.name != null && acct1.getType() != null && acct1.name.equalsIgnoreCase(acct.name) && acct1.type.equalsIgnoreCase(acct.type)) {
                bFound = true;
                break;
            }
        }
        if (!bFound) {
            // A copy is stored, so later changes to the list entry do not reach acct.
            list.add(new ContactAccount(context, paramLogger, paramTextUtils2, acct));
        }
        return !bFound;
    }

    private static void moveAccountSlot(final PrefsWrapper prefs, final int from, final int to) {
        String src = "MULTI_ACCOUNT_" + from;
        String dst = "MULTI_ACCOUNT_" + to;
        prefs.putString(dst + "_name", prefs.getString(src + "_name", null));
        prefs.putString(dst + "_type", prefs.getString(src + "_type", null));
        prefs.putBoolean(dst + "_selected", prefs.getBoolean(src + "_selected", false));
        prefs.putBoolean(dst + "_isDefault", prefs.getBoolean(src + "_isDefault", false));
        prefs.putBoolean(dst + "_readOnly", prefs.getBoolean(src + "_readOnly", false));
        prefs.putBoolean(dst + "_slave", prefs.getBoolean(src + "_slave", false));
        prefs.putInt(dst + "_forceToTarget", prefs.getInt(src + "_forceToTarget", -1));
    }

    private static void removeAccount(List<ContactAccount> list, ContactAccount acct) {
        for (ContactAccount acct1 : list) {
            if (acct1.name != null && acct1.getType() != null && acct1.name.equalsIgnoreCase(acct.name) && acct1.type.equalsIgnoreCase(acct.type)) {
                list.remove(acct1);
                // Only the first match is removed. The break is needed because removing inside a
                // for-each and then continuing would throw ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * Matches specified account against device manufacturer and model, returns true if target account is set for all manufacturer.
     */
    public static boolean matchesDeviceManufacturer(final TextUtils2 paramTextUtils2, final ContactAccount acct, final String manufacturer, final String model) {
        // An empty manufacturer applies to every device. A matching manufacturer with an empty
        // model applies to every model of it. Both comparisons ignore case.
        if (!TextUtils.isEmpty(acct._manufacturer)) {
            if (acct._manufacturer.equalsIgnoreCase(manufacturer)) {
                if (!TextUtils.isEmpty(acct._model)) {
                    if (acct._model.equalsIgnoreCase(model)) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Stores the account list in the preferences with every account selected.
     */
    public static void saveAccountList(final Context context, final Logger paramLogger, final TextUtils2 paramTextUtils2, final String accountPrefsName,
            final List<ContactAccount> list) {
        writeMultiAccountSettings(context, paramLogger, paramTextUtils2, accountPrefsName, list, false);
    }

    /**
     * Write multiselect account to preference
     *
     * @param list accounts to store, null clears the preferences
     * @param isMultiSelect When we need to set the selected and default values
     */
    protected static void writeMultiAccountSettings(final Context context, final Logger paramLogger, final TextUtils2 paramTextUtils2, final String accountPrefsName,
            final List<ContactAccount> list, final boolean isMultiSelect) {
        boolean bFound;
        int index;
        int maxindex;
        PrefsWrapper prefs = new PrefsWrapper(context, paramLogger, accountPrefsName);

        // Null clears the whole preferences file, not just the account keys.
        if (list != null) {
            // Find the persisted count
            maxindex = 0;
            String p_type = null;
            // The first pass counts the stored slots up to the first one without a type. It resets
            // their flags and keeps their name and type, so accounts missing from list end up
            // unselected with forceToTarget -1.
            do {
                p_type = "MULTI_ACCOUNT_" + maxindex + "_type";
                p_type = prefs.getString(p_type, null);

                if (!TextUtils.isEmpty(p_type)) {
                    prefs.putBoolean("MULTI_ACCOUNT_" + maxindex + "_selected", false);
                    prefs.putBoolean("MULTI_ACCOUNT_" + maxindex + "_isDefault", false);
                    prefs.putInt("MULTI_ACCOUNT_" + maxindex + "_forceToTarget", -1);
                    prefs.putBoolean("MULTI_ACCOUNT_" + maxindex + "_readOnly", false);
                    prefs.putBoolean("MULTI_ACCOUNT_" + maxindex + "_slave", false);

                    maxindex++;
                }
            } while (!TextUtils.isEmpty(p_type));
            prefs.commit();

            for (ContactAccount acct : list) {
                if (acct == null) {
                    continue;
                }

                String acctName = acct.name;
                String acctType = acct.type;
                String name = null;
                String type = null;
                bFound = false;
                index = 0;
                // The slot is found by an exact, case-sensitive match on name and type. The
                // do-while still checks slot 0 when no slot is stored, reading "" for both.
                do {
                    name = prefs.getString("MULTI_ACCOUNT_" + index + "_name", "");
                    type = prefs.getString("MULTI_ACCOUNT_" + index + "_type", "");
                    if (TextUtils.equals(acctName, name) && TextUtils.equals(acctType, type)) {
                        bFound = true;
                        break;
                    }
                    index++;
                } while (index < maxindex);

                if (!bFound) {
                    index = -1;
                }

                // if not exists, create a new one
                if (index == -1) {
                    // An unknown account gets the next free slot. For example, with slots 0 to 2
                    // stored it is written to slot 3 and the next one to slot 4.
                    index = maxindex;
                    maxindex++;
                }

                prefs.putString("MULTI_ACCOUNT_" + index + "_name", acct.name);
                prefs.putString("MULTI_ACCOUNT_" + index + "_type", acct.type);
                prefs.putBoolean("MULTI_ACCOUNT_" + index + "_isDefault", acct.isDefault);
                prefs.putInt("MULTI_ACCOUNT_" + index + "_forceToTarget", acct.forcetotarget);
                prefs.putBoolean("MULTI_ACCOUNT_" + index + "_readOnly", acct.readOnly);
                prefs.putBoolean("MULTI_ACCOUNT_" + index + "_slave", acct.isSlave());

                if (isMultiSelect) {
                    // Select only default accounts
                    if (acct.isDefault) {
                        // This account needs to persist
                        prefs.putBoolean("MULTI_ACCOUNT_" + index + "_selected", true);
                    } else {
                        // Set not selected and should not get saved
                        prefs.putBoolean("MULTI_ACCOUNT_" + index + "_selected", false);
                        // In multi-select mode a non-default account that is not a slave is also
                        // marked excluded on the passed object itself, not only in the
                        // preferences.
                        if (!acct.isSlave()) {
                            acct.setExcluded(true);
                        }
                    }
                } else {
                    // Outside multi-select every account in list is stored as selected.
                    prefs.putBoolean("MULTI_ACCOUNT_" + index + "_selected", true);
                }
            }
            prefs.commit();
        } else {
            prefs.clear();
            prefs.commit();
        }
    }

    /**
     * Loads all accounts from prefs and checks them against the current accounts.<br> Accounts that no longer exist are set as excluded and
     * removed from the prefs, new accounts are stored as selected.
     *
     * @param accountsModeFromXml used when we loading list of accounts.
     * @return list of accounts for synchronization
     */
    public static List<ContactAccount> getSyncContactsAccounts(final Context context, final Logger paramLogger, final TextUtils2 paramTextUtils2, final String accountPrefsName,
                                                               final boolean acceptAutoSync, final List<ContactAccount> accountsFromXml,
                                                               final ContactAccountParserConfig.AccountMode accountsModeFromXml) {

        String curname;
        String curtype;
        int j = 0;

        // Load accounts from shared preferences - last real state managed in pref
        List<ContactAccount> accountsFromPrefs = new ArrayList<ContactAccount>();

        PrefsWrapper prefs = new PrefsWrapper(context, paramLogger, accountPrefsName);

        // 0 based loop
        do {
            curtype = prefs.getString("MULTI_ACCOUNT_" + j + "_type", null);

            // Add account if a type is stored
            if (!TextUtils.isEmpty(curtype)) {
                curname = prefs.getString("MULTI_ACCOUNT_" + j + "_name", null);
                ContactAccount currentPrefsAccount = new ContactAccount(context, paramLogger, paramTextUtils2, curname, curtype, false);
                currentPrefsAccount.isDefault = prefs.getBoolean("MULTI_ACCOUNT_" + j + "_isDefault", false);
                currentPrefsAccount.forcetotarget = prefs.getInt("MULTI_ACCOUNT_" + j + "_forceToTarget", -1);
                currentPrefsAccount.readOnly = prefs.getBoolean("MULTI_ACCOUNT_" + j + "_readOnly", false);
                currentPrefsAccount.mSlave = prefs.getBoolean("MULTI_ACCOUNT_" + j + "_slave", false);
                // An account counts as excluded when it is not selected, unless it is a slave.
                currentPrefsAccount
                        .setExcluded(!prefs.getBoolean("MULTI_ACCOUNT_" + j + "_selected", false) && !currentPrefsAccount.mSlave);

                accountsFromPrefs.add(currentPrefsAccount);
            }
            j++;
        } while (!TextUtils.isEmpty(curtype));

        // Get system accounts, exclude unwanted, sort and check forcetotarget/default DMs
        List<ContactAccount> systemAccounts = getContactAccounts(context, paramLogger, paramTextUtils2, accountPrefsName, acceptAutoSync, accountsFromXml, accountsModeFromXml);

        // results
        List<ContactAccount> accountList = new ArrayList<ContactAccount>();

        ContactAccount accountPref;
        ContactAccount accountSystem;
        int k;

        boolean isEmptyPref = false;
        if (accountsFromPrefs.size() == 0) {
            isEmptyPref = true;
        }

        if (!isEmptyPref) {
            prefs = new PrefsWrapper(context, paramLogger, accountPrefsName);
            int w = 0;
            for (k = 0; k < accountsFromPrefs.size(); ++k) {
                accountPref = accountsFromPrefs.get(k);

                // Stored accounts that getContactAccounts no longer returns are excluded and their
                // slot is deleted; later slots move down so no gap is left. Membership uses ContactAccount.equals.
                if (!systemAccounts.contains(accountPref)) {
                    // Set as excluded, set to remove from pref and set to remove from list to be returned
                    accountPref.setExcluded(true);
                } else {
                    if (w != k) {
                        moveAccountSlot(prefs, k, w);
                    }
                    w++;
                }
            }
            for (k = w; k < accountsFromPrefs.size(); ++k) {
                prefs.remove("MULTI_ACCOUNT_" + k + "_name");
                prefs.remove("MULTI_ACCOUNT_" + k + "_type");
                prefs.remove("MULTI_ACCOUNT_" + k + "_selected");
                prefs.remove("MULTI_ACCOUNT_" + k + "_isDefault");
                prefs.remove("MULTI_ACCOUNT_" + k + "_readOnly");
                prefs.remove("MULTI_ACCOUNT_" + k + "_slave");
                prefs.remove("MULTI_ACCOUNT_" + k + "_forceToTarget");
            }
            prefs.commit();

            // New system accounts are appended after the last slot kept and stored as selected.
            // For example, with slots 0 to 2 kept, the first new one goes to slot 3.
            j = w - 1;
            for (k = 0; k < systemAccounts.size(); ++k) {
                accountSystem = systemAccounts.get(k);

                if (!accountsFromPrefs.contains(accountSystem)) {
                    if (accountsFromPrefs.add(accountSystem)) {
                        ++j; // j = 0 based last index
                        prefs.putString("MULTI_ACCOUNT_" + j + "_name", accountSystem.name);
                        prefs.putString("MULTI_ACCOUNT_" + j + "_type", accountSystem.type);
                        prefs.putBoolean("MULTI_ACCOUNT_" + j + "_isDefault", accountSystem.isDefault);
                        prefs.putBoolean("MULTI_ACCOUNT_" + j + "_readOnly", accountSystem.readOnly);
                        prefs.putBoolean("MULTI_ACCOUNT_" + j + "_slave", accountSystem.isSlave());
                        prefs.putInt("MULTI_ACCOUNT_" + j + "_forceToTarget", accountSystem.forcetotarget);
                        prefs.putBoolean("MULTI_ACCOUNT_" + j + "_selected", true);
                        prefs.commit();
                    } else {
                        paramLogger.e("NabCoreServices", "AccountTools - getSyncContactsAccounts, failed to add contactAccount.name "
                                + accountSystem.name + " contactAccount.type " + accountSystem.type);
                    }
                }
            }
            // We intentionally cleared collection
            accountList.clear();
            // Return copies of the accounts that are not excluded
            for (ContactAccount selectedAccount : accountsFromPrefs) {
                // Only the non-excluded accounts are returned, as copies, so callers cannot change
                // the entries read from the preferences.
                if (!selectedAccount.isExcluded()) {
                    accountList.add(new ContactAccount(context, paramLogger, paramTextUtils2, selectedAccount));
                } else {
                    paramLogger.d("NabCoreServices", "AccountTools - getSyncContactsAccounts, add to remove contactAccount.name " + selectedAccount.toStringEx());
                }
            }
        } else {
            // Store the system accounts as selected
            writeMultiAccountSettings(context, paramLogger, paramTextUtils2, accountPrefsName, systemAccounts, false);
            accountList = systemAccounts;
        }

        // Drop accounts without type, set the full data descriptor on the others
        for (int i = 0; i < accountList.size(); ) {
            if (TextUtils.isEmpty(accountList.get(i).type)) {
                accountList.remove(i);
            } else {
                accountList.get(i).setFullDataDescriptor();
                ++i;
            }
        }

        return accountList;
    }

    /**
     * Check if an account equal to acc exists in the collection.
     */
    public static boolean containsAccount(final List<ContactAccount> accountsFromXml, final ContactAccount acc) {
        for (ContactAccount acctCurrent : accountsFromXml) {
            if (acc.equals(acctCurrent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get the contact account whose hash code equals the client id.
     *
     * @return the account, or null if none matches
     */
    public static ContactAccount findAccountByClientId(final Logger logger, List<ContactAccount> list, Long clientId) {
        if (list != null && list.size() > 0) {
            for (ContactAccount account : list) {
                // The client id is the account's hashCode. clientId must not be null, because it
                // is unboxed for the comparison.
                if (account.hashCode() == clientId) {
                    return account;
                }
            }
        }
        logger.d("NabCoreServices", "AccountTools - getClientIdAccount - client Id not found, " + clientId);
        return null;
    }

    /**
     * Checks whether a sync adapter for the given authority handles the given account type.
     *
     * @param accountType Account type to look for
     * @param authority Authority of the sync adapters to check
     * @return true if a matching sync adapter exists
     */
    public static boolean matchAuthorityAccount(final Logger logger, final String accountType, final String authority) {
        try {
            // Sync adapters are first narrowed to the authority, ignoring case. The account type
            // then has to equal one of theirs, also ignoring case.
            SyncAdapterType[] auth = ContentResolver.getSyncAdapterTypes();
            List<SyncAdapterType> types = new ArrayList<SyncAdapterType>();

            for (SyncAdapterType syncAdapterType : auth) {
                if (authority.equalsIgnoreCase(syncAdapterType.authority)) {
                    types.add(syncAdapterType);
                }
            }

            for (SyncAdapterType current : types) {
                if (current.accountType.compareToIgnoreCase(accountType) == 0) {
                    logger.i("NabCoreServices", "AccountTools - matchAuthorityAccount: return true accountType with "+ authority);
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception here counts as no matching adapter, so the method returns false.
            logger.i("NabCoreServices", "AccountTools - matchAuthorityAccount: Exception ", e);
        }
        logger.i("NabCoreServices", "AccountTools - matchAuthorityAccount: return false ");
        return false;
    }

}
