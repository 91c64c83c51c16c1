/*
 * One backup run driven by messages on the sync adapter's looper. start posts message 1 and then
 * blocks in Looper.loop on the calling thread. Handling message 1 asks the backup controller to
 * begin, passing a Messenger onto this handler, and posts a one-hour timeout as message 4.
 * Messages 2 and 3 mark media and contacts as done, and the loop ends when both are done, when an
 * account check in evaluateState2 holds, or on timeout; start then returns.
 */
package com.minonia.mobilecomponents.android.backup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.minonia.android.util.Logger;

import app.config4.ConfigManager;
import app.factory.backup.BackupFactory;
import wrapper.FamilyShareOnUserProfileExist;
import app.lazy.ModelHolder;
import app.lazy.StateHolder;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State machine controlling lifetime of a backup session run on the sync adapter's looper.
 * Sits between the backup finished notifications and the backup controller instance.
 */
@AutoFactory(allowSubclasses = true)
class LocalBackupSession
        implements Handler.Callback
{
    /**
     * Absolute timeout for how long we can wait for the backup controller to give a callback
     * we should've received.
     */
    static final long timeoutMillis = TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS);

    private final int backupFlags;

    private final Handler handler;

    private final Context context;

    private final Logger logger;

    private final BackupController syncController;

    private final BackupFactory requestBuilder;

    private final FamilyShareOnUserProfileExist options;

    private final PreferenceManager2 connectivity;

    private final ConfigManager statusChecker;

    private  final ModelHolder config;

    private AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Written only by message 2 and read together with contactsFinished in evaluateState2.
     */
    private boolean   mediaFinished;

    private boolean   contactsFinished;

    public LocalBackupSession(@Provided Context context,
                              @Provided Logger logger,
                              @Provided BackupController syncController,
                              @Provided ModelHolder config,
                              @Provided StateHolder preferences,
                              @Provided BackupFactory requestBuilder,
                              @Provided FamilyShareOnUserProfileExist options,
                              Looper looper,
                              int backupFlags,
                              @Provided PreferenceManager2 connectivity,
                              @Provided ConfigManager statusChecker)
    {
        this.backupFlags = backupFlags;
        this.context = context;
        this.logger = logger;
        this.syncController = syncController;
        this.handler = new Handler(looper, this);
        this.config = config;
        this.requestBuilder = requestBuilder;
        this.options = options;
        this.connectivity = connectivity;
        this.statusChecker = statusChecker;
    }

    /**
     * Runs after each finished message. Either account condition quits the looper at once, even
     * with a data class still pending. Otherwise both flags must be set, so the first of the two
     * finished messages leaves the loop running.
     */
    void evaluateState2() {
        logger.i("LocalBackupSession",  "evaluateState(), state==%s", this);
        if(connectivity.isDvAccountDeactivated() || statusChecker.isDvGovtAccountActive()){
            handler.getLooper().quit();
        }
        if (contactsFinished && mediaFinished) {
            handler.getLooper().quit();
        }
    }

    public void start() {
        logger.i("LocalBackupSession",  "start(), state==%s", this);

        // A session runs only once; a second start throws instead of posting another message 1 and
        // starting the backup again.
        if (!started.compareAndSet(false, true)) {
            throw new IllegalStateException("already started");
        }
        // Posted before the loop starts, so message 1 is already waiting and initiateBackup runs
        // on the looper's thread.
        handler.sendEmptyMessage(1);
        Objects.requireNonNull(config);
        Looper.loop();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 2 and 3 are the codes RemoteBackupSession sends for media and contacts. Any other code
        // returns false, so the Handler passes it on to its own handleMessage.
        switch (msg.what) {
            case 1:
            {
                Objects.requireNonNull(options);
                syncController.initiateBackup(context,
                        requestBuilder.create(new Messenger(handler), backupFlags));
                // timeoutMillis is 3,600,000. The message is not removed on completion, but
                // quitting the looper drops it along with the other pending messages.
                handler.sendEmptyMessageDelayed(4, timeoutMillis);
                return true;
            }

            case 4: // timeout
            {
                logger.i("LocalBackupSession", "timeout, abroting sync, state==%s", this);
                handler.getLooper().quit();
                return true;
            }

            case 2: // media backup completed
            {
                logger.i("LocalBackupSession",  "mediaBackupFinished(), state==%s", this);
                mediaFinished = true;
                evaluateState2();
                return true;
            }

            case 3: // contacts backup completed
            {
                logger.i("LocalBackupSession",  "contactsBackupFinished(), state==%s", this);
                contactsFinished = true;
                evaluateState2();
                return true;
            }

        }
        return false;
    }

    @Override
    public String toString() {
        return String.format("{ started: %b, contactBackupFinished: %b, mediaBackupFinished: %b }",
                started.get(), contactsFinished, mediaFinished);
    }
}
