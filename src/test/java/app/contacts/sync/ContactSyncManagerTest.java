/*
 * Wires a ContactSyncManager to a BackUpObserverStore and registers one listener that records each
 * callback as a string. It then posts start, a refresh and a failure, draining the main looper
 * after each post so every message is delivered before the next is sent. The expected list pins
 * both the mapping and the order: start gives started, refresh gives finished, and the failure's
 * second argument arrives as the error code.
 */
package app.contacts.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.lazy.ModelHolder;
import backup.BackupProgressListener;
import backup.BackupSession;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Contacts backup progress: the sync engine's start, successful end and failure reach the backup
 * screens' listeners (through the contacts sync manager's main-thread handler and the observer store)
 * as started, finished and an error with its code.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncManagerTest {

    @Test
    public void startEndAndFailureReachTheListenersInTurn() {
        ContactSyncManager sync = new ContactSyncManager(new ModelHolder());
        BackUpObserverStore store = new BackUpObserverStore();
        // The store needs a session to pass to its listeners; a dynamic proxy that answers every
        // call with null fills that slot, and the listener here never calls it.
        store.setBackUpService((BackupSession) Proxy.newProxyInstance(BackupSession.class.getClassLoader(),
                new Class<?>[] {BackupSession.class}, (proxy, method, args) -> null));
        sync.setListener(store);
        List<String> heard = new ArrayList<>();
        store.addObserver(new BackupProgressListener() {
            @Override
            public void onBackupStarted(BackupSession session) {
                heard.add("started");
            }

            @Override
            public void onBackupFinished(BackupSession session) {
                heard.add("finished");
            }

            @Override
            public void onItemProgress(BackupSession session, float progress) {
                heard.add("progress");
            }

            @Override
            public void onItemError(BackupSession session, int errorCode) {
                heard.add("error " + errorCode);
            }
        });

        sync.postStatus(ContactSyncManager.STATUS_START, 0);
        // The manager posts through a main-thread handler, and Robolectric's paused main looper
        // holds those messages until idle() runs them; without it nothing is heard before the
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
        sync.postRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        // The code 7 must reach onItemError unchanged, which the expected "error 7" checks.
        sync.postStatus(ContactSyncManager.STATUS_FAILED, 7);
        shadowOf(Looper.getMainLooper()).idle();

        // No "progress" entry is expected: none of the three posts may lead to an onItemProgress
        // call.
        assertEquals(List.of("started", "finished", "error 7"), heard);
    }
}
