package com.bridato.syncdrive.android.ui.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.config.PreferenceStore;
import app.quanetra.PreferenceUtils;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.PreferenceManager2;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.syncdrive.btcloud.R;

import javax.inject.Provider;
import system.AndroidSystemInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class CopyrightWarningHelper {

    private final DialogFactory dialogFactory;
    Provider<FeatureManager> featureManagerProvider;

    PreferenceStore preferenceStore;

    PreferenceManager2 preferenceManager;

    NabUtil nabUtil;

    ConfigManager configManager;

    MediaUtils mediaUtils;

    AndroidSystemInfo androidSystemInfo;

    public CopyrightWarningHelper(DialogFactory dialogFactory) {
        this.dialogFactory = dialogFactory;
    }

    /**
     * The callback runs either from the OK button when the notice is shown, or directly at the end
     * of the method, never both.
     */
    public void showCopyrightWarningIfNeeded(Activity activity, final UpgradeCallback callback) {
        // Starts as true, so every path that finds neither a new identity nor an unset flag falls
        // through to the direct callback.
        boolean warningAlreadyShown = true;
        // The notice is considered only when the feature check returns true; otherwise the
        // callback runs immediately.
        if (featureManagerProvider.get().isCopyrightWarningEnabled()) {
            if (configManager.isTablet()) {
                String encryptedMdnSet = mediaUtils.preferenceManager.getDefaultPreferences()
                        .getString("copyright_share_warning_shown_mdn_set", null);
                Set<String> mdnSet;
                // The stored value decrypts to identities joined by ';', so "a;b" becomes the set
                // {a, b}; no stored value gives an empty set.
                if (encryptedMdnSet != null) {
                    String decryptedMdnSet = mediaUtils.stringCipher.decrypt(encryptedMdnSet);
                    mdnSet = new HashSet<>(Arrays.asList(decryptedMdnSet.split(";")));
                } else {
                    mdnSet = new HashSet<>();
                }
                String currentMdn = nabUtil.getProvisionedMdnFromPreferences();
                if (currentMdn == null) {
                    // no provisioned MDN: fall back to the device id
                    currentMdn = androidSystemInfo.getProperty("device_id");
                }
                // A new identity is appended, not substituted: with "a;b" stored and "c" current,
                // the preference becomes the encrypted form of "a;b;c". The first identity ever
                // recorded is stored alone, with no separator.
                if (!mdnSet.contains(currentMdn)) {
                    String storedMdnSet = mediaUtils.preferenceManager.getDefaultPreferences()
                            .getString("copyright_share_warning_shown_mdn_set", null);
                    if (storedMdnSet == null) {
                        PreferenceUtils.putString(mediaUtils.preferenceManager,
                                "copyright_share_warning_shown_mdn_set",
                                mediaUtils.stringCipher.encrypt(currentMdn));
                    } else {
                        PreferenceUtils.putString(mediaUtils.preferenceManager,
                                "copyright_share_warning_shown_mdn_set",
                                mediaUtils.stringCipher.encrypt(
                                        mediaUtils.stringCipher.decrypt(storedMdnSet) + ";" + currentMdn));
                    }
                    warningAlreadyShown = false;
                }
            } else if (!preferenceManager.getDefaultPreferences()
                    .getBoolean("is_copyright_share_warning_shown", false)) {
                SharedPreferences.Editor editor = preferenceManager.getDefaultPreferences().edit();
                editor.putBoolean("is_copyright_share_warning_shown", true);
                editor.apply();
                warningAlreadyShown = false;
            }
            if (!warningAlreadyShown) {
                DialogInterface.OnClickListener listener = (dialog, which) -> callback.onUpgradeAction();
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(activity, R.style.norvinia_app_compat_alert_dialog_style);
                builder.setTitle(activity.getString(R.string.warning_copyright_notice_head));
                builder.setMessage(activity.getString(R.string.warning_copyright_notice_boby));
                builder.setPositiveButton(activity.getString(R.string.ok), listener);
                // The dialog can't be cancelled, so back presses and outside taps can't dismiss
                // it; only OK dismisses it and runs the callback.
                builder.setCancelable(false);
                builder.show();
                return;
            }
        }
        callback.onUpgradeAction();
    }
}
