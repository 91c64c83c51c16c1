/*
 * Counts each Android account's raw contacts, and how many of them link to a contact with a photo,
 * then sends one analytics event per account type. trackContactDetails gets the accounts from the
 * helper. getContactDetailsFromAccounts folds each account into a per-type ContactInfo, through
 * constructContactInfo for the first account of a type and getUpdatedContactInfo for later ones.
 * Both get their numbers from getContactsInfomation. It runs one contacts-provider query per
 * account, plus one Data query per raw contact for the photo check, so the cost grows with the
 * number of contacts.
 */
package com.bridato.syncdrive.android.model.nab.utils;

import android.accounts.Account;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import app.analytics.AnalyticsTracker;
import app.account4.AndroidAccountHelper;

import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;
import java.util.Map;

public class ContactAnalyticHandler {
    public static final String LOG_TAG = ContactAnalyticHandler.class.getSimpleName();

    private final Context context;

    private final AnalyticsTracker analytics;

    private final AndroidAccountHelper androidAccountHelper;

    private final Logger log;

    /**
     * Running totals for one account type; accountCount is how many accounts of that type have
     * been added in so far.
     */
    private static class ContactInfo {

        String accountType;

        int accountCount;

        int contactCount;

        int contactsWithPictures;

        ContactInfo(String accountType, int accountCount, int contactCount,
                int contactsWithPictures) {
            this.accountType = accountType;
            this.accountCount = accountCount;
            this.contactCount = contactCount;
            this.contactsWithPictures = contactsWithPictures;
        }

        public ContactInfo() {
        }

    }

    public ContactAnalyticHandler(Context context, AnalyticsTracker analytics,
            AndroidAccountHelper androidAccountHelper,
            Logger log) {
        this.context = context;
        this.analytics = analytics;
        this.androidAccountHelper = androidAccountHelper;
        this.log = log;
    }

    public void trackContactDetails() {
        Account[] accounts = getAccounts();
        Map<String, ContactInfo> contactDetails = getContactDetailsFromAccounts(accounts);
        // With no accounts the map is empty and no event is sent; otherwise each account type gets
        // its own event, in HashMap order.
        if (contactDetails != null && !contactDetails.isEmpty()) {
            for (Map.Entry<String, ContactInfo> entry : contactDetails.entrySet()) {
                HashMap<String, String> eventInfo = new HashMap<String, String>();
                ContactInfo contactInfo = entry.getValue();
                // The event map takes only strings, so the counts are turned into text. For
                // example, two accounts of one type with 10 and 5 raw contacts give Account Count
                // "2" and Contact Count "15".
                eventInfo.put("Account Type", contactInfo.accountType);
                eventInfo.put("Account Count", String.valueOf(contactInfo.accountCount));
                eventInfo.put("Contact Count", String.valueOf(contactInfo.contactCount));
                eventInfo.put("Contacts With Pictures", String.valueOf(
                        contactInfo.contactsWithPictures));
                analytics.trackEvent(R.string.event_contact_count, eventInfo);
            }
        }
    }

    private Account[] getAccounts() {
        return androidAccountHelper.getAllAccounts();
    }

    private Map<String, ContactInfo> getContactDetailsFromAccounts(Account[] accounts) {
        Map<String, ContactInfo> contactDetails = new HashMap<String, ContactInfo>();
        // accounts must not be null, since the loop reads its length.
        for (Account account : accounts) {
            // Accounts that share a type are merged under one key: the first is built fresh and
            // each later one adds its counts to the stored totals.
            if (contactDetails.containsKey(account.type)) {
                ContactInfo updatedContactInfo = getUpdatedContactInfo(account,
                        contactDetails.get(account.type));
                contactDetails.put(account.type, updatedContactInfo);
            } else {
                ContactInfo contactInfo = constructContactInfo(account);
                contactDetails.put(account.type, contactInfo);
            }
        }
        return contactDetails;
    }

    private ContactInfo getUpdatedContactInfo(Account account,
            ContactInfo accountTypeContactInfo) {
        int[] counts = getContactsInfomation(account);
        // Worked example: stored totals {1 account, 10 contacts, 3 with pictures} plus new counts
        // {5, 2} give {2 accounts, 15 contacts, 5 with pictures}.
        int contactCount = counts[0] + accountTypeContactInfo.contactCount;
        int contactsWithPictures = counts[1] + accountTypeContactInfo.contactsWithPictures;
        int accountCount = accountTypeContactInfo.accountCount + 1;
        return new ContactInfo(account.type, accountCount, contactCount,
                contactsWithPictures);
    }

    private ContactInfo constructContactInfo(Account account) {
        int[] counts = getContactsInfomation(account);
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.accountCount = 1;
        contactInfo.accountType = account.type;
        contactInfo.contactCount = counts[0];
        contactInfo.contactsWithPictures = counts[1];
        return contactInfo;
    }

    /**
     * Returns {raw contact count, raw contacts whose aggregate contact has a photo row}. Any
     * exception is logged and the values reached so far are returned. count is set before the
     * loop, so a failure inside the loop leaves count complete but pictureCount partial.
     */
    public int[] getContactsInfomation(Account account) {
        Cursor c = null;
        String[] PROJECTION = {ContactsContract.RawContacts._ID,
                ContactsContract.RawContacts.CONTACT_ID};
        int count = 0;
        int pictureCount = 0;

        // Matching both type and name keeps the query to this one account, and raw contacts not
        // yet joined to an aggregate contact are left out.
        String where =
                ContactsContract.RawContacts.ACCOUNT_TYPE + "=? and "
                        + ContactsContract.RawContacts.ACCOUNT_NAME + "=? and "
                        + ContactsContract.RawContacts.CONTACT_ID + " is not null";
        String[] whereParameters = {account.type, account.name};

        try {
            String contactId;
            c = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                    PROJECTION, where, whereParameters, null);
            if (c != null) {
                // This counts raw contact rows, not distinct contacts: two raw contacts joined to
                // the same contact both count, and both add to pictureCount if that contact has a
                // photo.
                count = c.getCount();
                for (; c.moveToNext(); ) {
                    // The aggregate CONTACT_ID of the raw contact is passed on for the Data
                    // CONTACT_ID lookup.
                    contactId = c.getString(
                            c.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));
                    if (photoExistsForContact(contactId)) {
                        ++pictureCount;
                    }
                }
            }
        } catch (Exception e) {
            log.error(LOG_TAG, "Failed to getContactsInformation", e);
        } finally {
            // Closing the cursor in finally releases it on the success path and the failure path
            // alike.
            if (c != null) {
                c.close();
            }
        }

        int[] contactDetails = {count, pictureCount};
        return contactDetails;
    }

    /**
     * True when at least one Data row with the photo MIME type exists for the given aggregate
     * contact id. Exceptions are not caught here; they reach the catch in getContactsInfomation.
     */
    private boolean photoExistsForContact(String contactId) {
        Cursor c = null;
        boolean photoExists;
        try {
            String where =
                    ContactsContract.Data.CONTACT_ID + "=? AND " +
                            ContactsContract.Data.MIMETYPE + "=?";
            String[] whereParameters = {contactId, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE};

            c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, where,
                    whereParameters, null);
            // A null cursor, or one that moveToFirst finds empty, means no photo.
            photoExists = (c != null && c.moveToFirst());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return photoExists;
    }
}
