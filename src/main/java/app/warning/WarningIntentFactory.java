/*
 * Maps string error codes to Intents that open a warning screen, and starts that screen.
 * getWarningIntent compares the code against a fixed chain of literals. It fills the Intent either
 * with string resource ids under TITLE, HEAD and BODY, or with text already resolved through the
 * context under the _FULL keys. Some recognised codes yield null. The show methods and onError
 * call it, replace a null result with the err_generic warning, and start the activity. The two
 * size-limit builders return null here and are overridden in LargeFileWarningIntentFactory.
 */
package app.warning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.backup.di.IntPairBundles;
import app.backup.di.LogBundles;
import app.backup.tracking.ErrorCallback;

import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

public class WarningIntentFactory implements ErrorCallback {

    /**
     * Passed to each LogBundles.logAndCreateBundle call together with a tag and a message, and
     * used directly by the branches that log without that helper.
     */
    private final Logger logger;
    /**
     * The context captured at construction is used only by onError, because the other methods take
     * a context from their caller.
     */
    private final Context context;

    public WarningIntentFactory(final Context context, final Logger logger) {
        this.logger = logger;
        this.context = context;
    }

    /**
     * Matching uses "literal".equals(mWhat), so it is exact and case-sensitive. A null or unknown
     * code fails every test, reaches the final else and returns null instead of throwing.
     */
    public Intent getWarningIntent(final Context context, final String mWhat) {
        logger.d("i", "getIntentWarning(code=%s)", mWhat);
        final Intent intent;
        // The four media-type codes share one bundle and differ only in HEAD. For example,
        // "PICTURE" gives warning_picture_retrieval_fail_head, while the title, the body and the
        // true boolean flag are the same for all four.
        if ("MOVIE".equals(mWhat) || "PICTURE".equals(mWhat) || "SONG".equals(mWhat) || "DOCUMENT".equals(mWhat)) {
            // Download failure for a specific media type
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errDownloadGeneric()", new Object[0]);
            int headResId = R.string.file_could_not_be_downloaded;
            if ("MOVIE".equals(mWhat)) {
                headResId = R.string.warning_video_retrieval_fail_head;
            } else if ("PICTURE".equals(mWhat)) {
                headResId = R.string.warning_picture_retrieval_fail_head;
            } else if ("SONG".equals(mWhat)) {
                headResId = R.string.warning_song_retrieval_fail_head;
            } else if ("DOCUMENT".equals(mWhat)) {
                headResId = R.string.warning_document_retrieval_fail_head;
            }
            bundle.putInt("TITLE", R.string.warning);
            bundle.putInt("HEAD", headResId);
            bundle.putInt("BODY", R.string.warning_download_fail_body);
            // This boolean flag extra is set only in this block, the file-not-found branches and
            // err_generic; every other branch leaves it out.
            bundle.putBoolean("SEND_TO_LOCALYTICS", true);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("lost_connection".equals(mWhat)) {
            intent = null;
        } else if ("pars_xml".equals(mWhat)) {
            intent = null;
        } else if ("pars_date".equals(mWhat)) {
            intent = null;
        } else if ("pars_long".equals(mWhat)) {
            intent = null;
        } else if ("pars_integer".equals(mWhat)) {
            intent = null;
        } else if ("err_io".equals(mWhat)) {
            intent = null;
        } else if ("err_xml".equals(mWhat)) {
            intent = null;
        } else if ("err_clientprotocol".equals(mWhat)) {
            intent = null;
        } else if ("err_filenotfound".equals(mWhat)) {
            // The file-not-found variants all follow one pattern: a tagged bundle, the warning
            // title, a head and body resource pair, and the flag set to true.
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errFilenotfound()", new Object[0]);
            bundle.putInt("TITLE", R.string.warning);
            bundle.putInt("HEAD", R.string.error_file_not_found);
            bundle.putInt("BODY", R.string.error_file_not_found_details);
            bundle.putBoolean("SEND_TO_LOCALYTICS", true);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_file_not_found_transcoded".equals(mWhat)) {
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errFilenotfoundTranscoded()", new Object[0]);
            bundle.putInt("TITLE", R.string.warning);
            bundle.putInt("HEAD", R.string.error_file_not_found_transcoded);
            bundle.putInt("BODY", R.string.error_file_not_found_transcoded_details);
            bundle.putBoolean("SEND_TO_LOCALYTICS", true);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_file_not_found_transcoded_processing".equals(mWhat)) {
            // The processing and failed transcoding variants set only TITLE and BODY, with no
            // HEAD. The processing case reuses the permissions_pending text that
            // err_permissions_pending also shows.
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errFilenotfoundTranscodedProcessing()", new Object[0]);
            bundle.putInt("TITLE", R.string.warning);
            bundle.putInt("BODY", R.string.permissions_pending);
            bundle.putBoolean("SEND_TO_LOCALYTICS", true);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_file_not_found_transcoded_failed".equals(mWhat)) {
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errFilenotfoundTranscodedFailed()", new Object[0]);
            bundle.putInt("TITLE", R.string.warning);
            bundle.putInt("BODY", R.string.transcoding_failed);
            bundle.putBoolean("SEND_TO_LOCALYTICS", true);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_file_not_found_transcoded_play".equals(mWhat)) {
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errFilenotfoundTranscodedPlay()", new Object[0]);
            bundle.putInt("TITLE", R.string.warning);
            bundle.putInt("HEAD", R.string.error_file_not_found_transcoded_play);
            bundle.putInt("BODY", R.string.error_file_not_found_transcoded_play_details);
            bundle.putBoolean("SEND_TO_LOCALYTICS", true);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_url".equals(mWhat)) {
            intent = null;
        } else if ("err_httpcode".equals(mWhat)) {
            intent = null;
        } else if ("err_no_algorithm".equals(mWhat)) {
            intent = null;
        } else if ("err_keymanagament".equals(mWhat)) {
            intent = null;
        } else if ("err_security".equals(mWhat)) {
            intent = null;
        } else if ("err_classcast".equals(mWhat)) {
            intent = null;
        } else if ("err_outofbounds".equals(mWhat)) {
            intent = null;
        } else if ("err_illegalargument".equals(mWhat)) {
            intent = null;
        } else if ("Unable to run nab".equals(mWhat)) {
            intent = null;
        } else if ("email_is_empty".equals(mWhat)) {
            intent = null;
        } else if ("err_generic".equals(mWhat)) {
            // err_generic always returns a non-null Intent, which lets the show methods use it as
            // their fallback without a second null check. If this branch returned null, they would
            // pass null to startActivity or addFlags.
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errGeneric()", new Object[0]);
            bundle.putInt("TITLE", R.string.error_dialog_title);
            bundle.putInt("HEAD", R.string.error_generic);
            bundle.putInt("BODY", R.string.error_generic_details);
            bundle.putBoolean("SEND_TO_LOCALYTICS", true);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_uploading_in_progress".equals(mWhat)) {
            // Unlike the bundle branches, this one logs directly and stores strings resolved
            // through the passed context when the Intent is built. It is the only _FULL branch
            // that also sets HEAD_FULL.
            logger.d("i", "errUploInProgress()");
            intent = new Intent(context, WarningActivity.class);
            intent.putExtra("TITLE_FULL", context.getString(R.string.warning));
            intent.putExtra("BODY_FULL", context.getString(R.string.file_action_upload_another_in_progress_details));
            intent.putExtra("HEAD_FULL", context.getString(R.string.file_action_upload_another_in_progress));
        } else if ("err_no_space_on_device".equals(mWhat)) {
            // The device-space and temporary-space codes build identical bundles and differ only
            // in the logged message.
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errNoSpace()", new Object[0]);
            bundle.putInt("TITLE", R.string.warning_no_storage_title);
            bundle.putInt("HEAD", R.string.warning_no_storage_head);
            bundle.putInt("BODY", R.string.warning_no_storage_body);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_no_tmp_space_on_device".equals(mWhat)) {
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errNoTmpSpace()", new Object[0]);
            bundle.putInt("TITLE", R.string.warning_no_storage_title);
            bundle.putInt("HEAD", R.string.warning_no_storage_head);
            bundle.putInt("BODY", R.string.warning_no_storage_body);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_file_too_large".equals(mWhat)) {
            // The result comes from the overridable builder, so in this base class
            // err_file_too_large ends in the err_generic fallback.
            intent = createFileTooLargeIntent(context);
        } else if ("err_card_not_inserted".equals(mWhat)) {
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errCardNotInserted()", new Object[0]);
            bundle.putInt("TITLE", R.string.warning);
            bundle.putInt("HEAD", R.string.warning_no_card_head);
            bundle.putInt("BODY", R.string.warning_no_card_body);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_file_could_not_be_downloaded".equals(mWhat)) {
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errCoulndntDown()", new Object[0]);
            bundle.putInt("TITLE", R.string.warning);
            bundle.putInt("HEAD", R.string.file_could_not_be_downloaded);
            bundle.putInt("BODY", R.string.warning_download_fail_body);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_file_could_not_be_uploaded".equals(mWhat)) {
            // An upload failure sets only a title and a head, with no BODY.
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errCoulndntUplo()", new Object[0]);
            bundle.putInt("TITLE", R.string.warning);
            bundle.putInt("HEAD", R.string.warning_upload_fail_head);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_file_could_not_be_uploaded_need_to_log_in".equals(mWhat)) {
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errCoulndntUploLogin()", new Object[0]);
            bundle.putInt("TITLE", R.string.warning);
            bundle.putInt("HEAD", R.string.error_upload_user_not_logged_in_head);
            bundle.putInt("BODY", R.string.error_upload_user_not_logged_in_body);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_file_not_supported_by_android".equals(mWhat)) {
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errCoulndntOpen()", new Object[0]);
            bundle.putInt("TITLE", R.string.warning);
            bundle.putInt("HEAD", R.string.warning_android_not_support_head);
            bundle.putInt("BODY", R.string.warning_android_not_support_body);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_one_touch_token_auth".equals(mWhat)) {
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errOneTouchToken()", new Object[0]);
            bundle.putInt("TITLE", R.string.warning);
            bundle.putInt("HEAD", R.string.onetouch_provisioning_warning_head);
            bundle.putInt("BODY", R.string.onetouch_provisioning_warning_message);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_one_touch_token_auth_user_cancel".equals(mWhat)) {
            // The logged message is the same as for err_one_touch_token_auth; only the code logged
            // on entry tells the two apart.
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errOneTouchToken()", new Object[0]);
            bundle.putInt("TITLE", R.string.warning);
            bundle.putInt("HEAD", R.string.onetouch_provisioning_warning_user_cancel_head);
            bundle.putInt("BODY", R.string.onetouch_provisioning_warning_user_cancel_message);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_permissions_virus".equals(mWhat)) {
            // The permission codes build a TITLE and BODY bundle through IntPairBundles instead of
            // LogBundles.
            intent = new Intent(context, WarningActivity.class).putExtras(IntPairBundles.createIntPairBundle("TITLE", R.string.warning, "BODY", R.string.permissions_virus));
        } else if ("err_permissions_pending".equals(mWhat)) {
            intent = new Intent(context, WarningActivity.class).putExtras(IntPairBundles.createIntPairBundle("TITLE", R.string.warning, "BODY", R.string.permissions_pending));
        } else if ("err_backup_aborted".equals(mWhat)) {
            // The three backup-aborted variants share the title and head and differ only in BODY.
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errBackupAborted()", new Object[0]);
            bundle.putInt("TITLE", R.string.warning);
            bundle.putInt("HEAD", R.string.warning_backup_fail_head);
            bundle.putInt("BODY", R.string.warning_backup_fail_body);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_backup_aborted_no_wifi".equals(mWhat)) {
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errBackupAbortedNoWifi()", new Object[0]);
            bundle.putInt("TITLE", R.string.warning);
            bundle.putInt("HEAD", R.string.warning_backup_fail_head);
            bundle.putInt("BODY", R.string.warning_backup_fail_no_wifi_body);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_backup_aborted_downl_progr".equals(mWhat)) {
            Bundle bundle = LogBundles.logAndCreateBundle(logger, "i", "errBackupAbortedDownloadInProgress()", new Object[0]);
            bundle.putInt("TITLE", R.string.warning);
            bundle.putInt("HEAD", R.string.warning_backup_fail_head);
            bundle.putInt("BODY", R.string.warning_backup_fail_download_in_progress_body);
            intent = new Intent(context, WarningActivity.class).putExtras(bundle);
        } else if ("err_backup_on_mobile".equals(mWhat)) {
            logger.d("i", "errBackupOnMobile()");
            // This is not a WarningActivity screen but an implicit Intent identified by an action
            // string, limited by setPackage to this app's own package. NO_HISTORY keeps the
            // started activity off the back stack once left, NEW_TASK allows starting from a
            // non-activity context, and CLEAR_TOP finishes activities above an existing instance.
            intent = new Intent("com.bridato.syncdrive.intent.action.BACKUP_ON_MOBILE_QUESTION");
            intent.setPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        } else if ("cant_restore_download_in_progress".equals(mWhat)) {
            // The cant_* codes carry only TITLE_FULL and BODY_FULL. Each pairs a title for the
            // operation already running with a body for what was refused; for example,
            // cant_transfer_restore_in_progress uses the restore title and the cant_transfer
            // restore body.
            logger.d("i", "errCantRestoreDownloadInProgress()");
            intent = new Intent(context, WarningActivity.class);
            intent.putExtra("TITLE_FULL", context.getString(R.string.download_already_in_progress_title));
            intent.putExtra("BODY_FULL", context.getString(R.string.download_already_in_progress));
        } else if ("cant_download_restore_in_progress".equals(mWhat)) {
            logger.d("i", "errCantDownloadRestoreInProgress()");
            intent = new Intent(context, WarningActivity.class);
            intent.putExtra("TITLE_FULL", context.getString(R.string.restore_already_in_progress_title));
            intent.putExtra("BODY_FULL", context.getString(R.string.restore_already_in_progress));
        } else if ("cant_restore_restore_in_progress".equals(mWhat)) {
            logger.d("i", "errCantRestoreRestoreInProgress()");
            intent = new Intent(context, WarningActivity.class);
            intent.putExtra("TITLE_FULL", context.getString(R.string.restore_already_in_progress_title));
            intent.putExtra("BODY_FULL", context.getString(R.string.restore_already_in_progress_cant_restore));
        } else if ("cant_transfer_restore_in_progress".equals(mWhat)) {
            logger.d("i", "errCantTransferRestoreInProgress()");
            intent = new Intent(context, WarningActivity.class);
            intent.putExtra("TITLE_FULL", context.getString(R.string.restore_already_in_progress_title));
            intent.putExtra("BODY_FULL", context.getString(R.string.restore_already_in_progress_cant_transfer));
        } else if ("cant_transfer_download_in_progress".equals(mWhat)) {
            logger.d("i", "errCantTransferDownloadInProgress()");
            intent = new Intent(context, WarningActivity.class);
            intent.putExtra("TITLE_FULL", context.getString(R.string.download_already_in_progress_title));
            intent.putExtra("BODY_FULL", context.getString(R.string.download_already_in_progress_cant_transfer));
        } else if ("cant_transfer_backup_in_progress".equals(mWhat)) {
            logger.d("i", "errCantTransferBackupInProgress()");
            intent = new Intent(context, WarningActivity.class);
            intent.putExtra("TITLE_FULL", context.getString(R.string.backup_already_in_progress_title));
            intent.putExtra("BODY_FULL", context.getString(R.string.backup_already_in_progress_cant_transfer));
        } else {
            intent = null;
        }
        return intent;
    }

    /**
     * A separate entry for codes that need a file name, where only err_song_too_large is
     * recognised. There is no err_generic fallback, and the base builder returns null, so callers
     * must check for a null result.
     */
    public Intent getSongWarningIntent(Context context, final String mWhat, String name) {
        final Intent intent;
        if ("err_song_too_large".equals(mWhat)) {
            intent = createSongTooLargeIntent(context, name);
        } else {
            intent = null;
        }
        return intent;
    }

    /**
     * Starts the warning from the given activity. Thanks to the err_generic fallback the Intent is
     * never null, so "pars_xml", for example, shows the generic error screen.
     */
    public void showWarning2(final Activity activity, final String mWhat) {
        logger.d("i", "showWarning(code=%s)", mWhat);
        Intent intent = getWarningIntent(activity, mWhat);
        if (intent == null) {
            intent = getWarningIntent(activity, "err_generic");
        }
        activity.startActivity(intent);
    }

    /**
     * For non-activity contexts, NEW_TASK is required to start an activity. addFlags keeps any
     * flags already on the intent, including those of the backup-on-mobile intent.
     */
    public void showWarningNewTask2(Context context, final String mWhat) {
        // The same null-to-err_generic fallback as showWarning2 happens before any flags are
        // added, so addFlags never runs on null.
        logger.d("i", "showWarningNewTask(code=%s)", mWhat);
        Intent intent = getWarningIntent(context, mWhat);
        if (intent == null) {
            intent = getWarningIntent(context, "err_generic");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With SINGLE_TOP, if the target activity is already at the top of its task, the Intent
        // goes to that instance instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The ErrorCallback entry point has no caller context, so it uses the context stored at
     * construction. It always takes the new-task path, which does not need an activity.
     */
    @Override
    public void onError(final String mWhat) {
        WarningIntentFactory.this.showWarningNewTask2(context, mWhat);
    }

    /**
     * These are package-private hooks that only classes in this package can override. Returning
     * null here sends err_file_too_large to the err_generic fallback and leaves err_song_too_large
     * with no intent at all.
     */
    Intent createFileTooLargeIntent(Context context) {
        return null;
    }

    Intent createSongTooLargeIntent(Context context, String name) {
        return null;
    }

}
