/*
 * Static helpers that write a Logger and a SyncController straight into a ContactBackupFragment's
 * package-visible log and presenter fields.
 */
package app.contacts2;

import app.contacts.sync.SyncController;


import com.minonia.android.util.Logger;

public final class ContactBackupFragmentMembersInjector {

    public static void injectLog(ContactBackupFragment instance, Logger log) {
        instance.log = log;
    }

    public static void injectPresenter(ContactBackupFragment instance, SyncController presenter) {
        instance.presenter = presenter;
    }
}
