package com.elsadex.libs.spa.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import androidx.core.app.ActivityCompat;

import com.minonia.syncdrive.btcloud.R;

/**
 * Handles requesting the {@link Manifest.permission#READ_CONTACTS} permission
 */
public class ContactsPermissionHelper {

    /**
     * Requests the contacts permission, first showing an explanation dialog when the system
     * indicates that a rationale should be shown.
     *
     * @param activity  the activity requesting the permission
     * @param resources the {@link Resources} object to use in picking up translated strings for
     *                  inclusion in the dialog
     */
    public static void requestContactsPermission(final Activity activity, final Resources resources) {
        // A rationale is shown only when the system says so, typically after an earlier denial.
        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
            final AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.setMessage(resources.getString(R.string.contacts_permissions_denied_body));

            dialog.setButton(
                    AlertDialog.BUTTON_NEUTRAL,
                    resources.getString(R.string.close_txt),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface,
                                            int which) {
                            dialog.dismiss();

                            // The permission request starts only after the dialog is dismissed, so
                            // the system prompt never sits on top of the explanation.
                            ActivityCompat.requestPermissions(
                                    activity,
                                    new String[]{Manifest.permission.READ_CONTACTS},
                                    100);
                        }
                    });
            // Not cancelable, so the close button is the only way out and the request always
            // follows.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            // The same request code 100 is used on both paths, so the result handler sees one code
            // either way.
            ActivityCompat.requestPermissions(
                    activity, new String[]{Manifest.permission.READ_CONTACTS},
                    100);
        }
    }
}
