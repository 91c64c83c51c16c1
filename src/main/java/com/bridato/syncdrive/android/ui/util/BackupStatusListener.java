/*
 * Reports whether any backup is running from preference flags, and reacts to backup toggles,
 * warning-dialog clicks and NAB call results. hasBackupRunning reads status ints from two
 * preference stores plus SyncState. registerListeners and unregisterListeners attach this object
 * to those same two stores and are meant to be called as a pair. Disabling a backup writes a flag
 * and stops the backup through BackupController. NAB failures go to the Callback2 given to
 * setCallback, so setCallback must be called before any NAB call can fail.
 */
package com.bridato.syncdrive.android.ui.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.callback.NabCallback;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.bridato.syncdrive.android.model.util.sync.BackupController;
import com.bridato.syncdrive.android.model.util.sync.SyncState;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import app.config.PreferenceStore;
import app.config4.ConfigManager;

import java.util.Map;

public class BackupStatusListener
        implements SharedPreferences.OnSharedPreferenceChangeListener, NabCallback,
        DialogInterface.OnClickListener {

  private AppFeedbackSender appFeedback;

  /**
   * Receives NAB failures: onFailure comes first for every failure, and onSessionExpired follows
   * only for error code 37.
   */
  public interface Callback2 {
    void onSessionExpired();
    void onFailure();
  }

  private final SyncState syncStatusHelper;
  private final BackupController syncSettings;
  private final PreferenceManager2 prefsHelper;
  private final NabUtil nabUtil;
  private final PreferenceStore backupPrefs;
  private Callback2 callback;

  public BackupStatusListener(SyncState syncStatusHelper,
                              BackupController syncSettings,
                              PreferenceStore backupPrefs,
                              ConfigManager configMgr,
                              PreferenceManager2 prefsHelper,
                              NabUtil nabUtil,
                              AppFeedbackSender appFeedback) {
    this.syncStatusHelper = syncStatusHelper;
    this.syncSettings = syncSettings;
    this.backupPrefs = backupPrefs;
    this.prefsHelper = prefsHelper;
    this.nabUtil = nabUtil;
    this.appFeedback = appFeedback;
  }

  /**
   * Marks back_user as true in the NAB preferences, then stops the backup with false as the
   * under-500-error flag. apply updates the in-memory preferences at once and writes to disk
   * asynchronously.
   */
  private void disableBackupWarning() {
    String backuppedUser = "back_user";
    SharedPreferences prefs = nabUtil.getNabPreferences();
    final SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(backuppedUser, true);
    editor.apply();

    boolean under500Error = false;

    syncSettings.stopBackup(under500Error);
  }


  /**
   * True when any of the three status ints equals 1 or an initial backup is in progress. A missing
   * key reads as 0 and so counts as not running; backup_status at 1 on its own is enough.
   * Evaluation stops at the first true check.
   */
  public boolean hasBackupRunning() {
    return 1 == backupPrefs.getSharedPreferences()
                           .getInt("backup_status", 0)
            || 1 == backupPrefs.getSharedPreferences()
                               .getInt("mm_backup_status", 0)
            || 1 == prefsHelper.getChPreferences()
                               .getInt("contacts_backup_status", 0)
            || syncStatusHelper.isInitialBackup();
  }

  /**
   * Registers on the same two stores that hasBackupRunning reads; each call should be paired with
   * unregisterListeners.
   */
  public void registerListeners() {
    backupPrefs.getSharedPreferences()
               .registerOnSharedPreferenceChangeListener(BackupStatusListener.this);
    prefsHelper.getChPreferences()
               .registerOnSharedPreferenceChangeListener(BackupStatusListener.this);
  }

  public void setCallback(Callback2 callback) {
    this.callback = callback;
  }

  /**
   * Enabling passes the context to handleServer500Error; disabling takes the same path as a click
   * on the warning dialog.
   */
  public void onBackupToggled(Context ctx, boolean enabled) {
    if (enabled) {
      syncSettings.handleServer500Error(ctx);
    } else {
        disableBackupWarning();
    }
  }

  public void unregisterListeners() {
    backupPrefs.getSharedPreferences()
               .unregisterOnSharedPreferenceChangeListener(BackupStatusListener.this);
    prefsHelper.getChPreferences()
               .unregisterOnSharedPreferenceChangeListener(BackupStatusListener.this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {}

  @Override
  public void onClick(DialogInterface dialog, int which) {
    disableBackupWarning();
  }

  @Override
  public void onNabCallSuccess(int neededTaskId, Map<String, Object> eventArgs) {
    // no work on success
  }

  @Override
  public void onNabCallFail(NabException nabException) {
    // Dereferences callback without a check, so a failure arriving before setCallback throws
    // NullPointerException.
    callback.onFailure();
    if (37 == nabException.getErrorCode()) {
      callback.onSessionExpired();
    }
  }
}
