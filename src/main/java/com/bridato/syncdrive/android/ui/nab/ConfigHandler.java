/*
 * Handles messages for a privacy-policy screen. A what of 0 makes it choose a URL through
 * getUrlFromType and load that URL into the screen's web view. A what of 1 makes it show an error
 * dialog. It holds the screen only through a weak reference and drops every message once that
 * reference is cleared, so it does not keep the screen alive.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.os.Handler;
import android.os.Message;

import com.bridato.syncdrive.android.model.configuration.ApiConfigManager;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.lang.ref.WeakReference;

public class ConfigHandler extends Handler {
    static final String LOG_TAG = PrivacyPolicyActivity.class.getSimpleName();

    /**
     * Read at the start of each handleMessage call; a null result ends the call before any field
     * of the screen is touched.
     */
    private final WeakReference<PrivacyPolicyActivity> activity;

    private final ApiConfigManager apiConfigManager;

    private NabErrorManager nabErrorManager;

    private final Logger log;

    ConfigHandler(Logger log, ApiConfigManager apiConfigManager,
            NabErrorManager nabErrorManager, PrivacyPolicyActivity activity) {
        this.log = log;
        this.apiConfigManager = apiConfigManager;
        // Built by newWeakReference, a package-private method that a subclass can override.
        this.activity = newWeakReference(activity);
        this.nabErrorManager = nabErrorManager;
    }

    /**
     * Maps urlType to a URL: 1, 2 and 3 ask the given manager for its privacy policy, full privacy
     * policy and CCPA URLs, while 0 and any other value return webLink unchanged, so urlType 7
     * with webLink "x" returns "x". The lookup uses the manager passed in as a parameter, not the
     * field.
     */
    public String getUrlFromType(String webLink, int urlType, ApiConfigManager apiConfigManager) {
        log.d(LOG_TAG, "getUrlFromType(%s, %d)", webLink, urlType);
        switch (urlType) {
            case 0:
                log.d(LOG_TAG, "getUrlFromType(), webLink");
                return webLink;
            case 1:
                log.d(LOG_TAG, "getUrlFromType(), getPrivacyPolicyURL");
                return apiConfigManager.getPrivacyPolicyURL();
            case 2:
                log.d(LOG_TAG, "getUrlFromType(), getPrivacyPolicyFullUrl");
                return apiConfigManager.getPrivacyPolicyFullUrl();
            case 3:
                log.d(LOG_TAG, "getUrlFromType(), getCcpaUrl");
                return apiConfigManager.getCcpaUrl();
            default:
                return webLink;
        }
    }

    @Override
    public void handleMessage(Message inputMessage) {
        PrivacyPolicyActivity privacyPolicyActivity = activity.get();
        if (privacyPolicyActivity == null) {
            return;
        }
        switch (inputMessage.what) {
            case 0: // download success
                log.d(LOG_TAG, "handleMessage(): MESSAGE_DOWNLOAD_SUCCESS");
                // With no web view or no manager, nothing is loaded and the message is consumed
                // without a retry.
                if (privacyPolicyActivity.mWebView != null && apiConfigManager != null) {
                    log.d(LOG_TAG, "handleMessage(), webLink: %s, urlType: %d",
                            privacyPolicyActivity.webLink, privacyPolicyActivity.urlType);
                    String resultingUrl =
                            ConfigHandler.this.getUrlFromType(privacyPolicyActivity.webLink,
                                    privacyPolicyActivity.urlType, apiConfigManager);
                    log.d(LOG_TAG, "handleMessage().loadUrl(%s)", resultingUrl);
                    privacyPolicyActivity.mWebView.loadUrl(resultingUrl);
                }
                break;
            case 1: // download failure
                log.d(LOG_TAG, "handleMessage(): MESSAGE_DOWNLOAD_FAILURE");
                // The dialog text is the error dialog title resource, resolved through the
                // screen's resources when the message arrives.
                String errorMessage =
                        privacyPolicyActivity.getResources().getString(R.string.error_dialog_title);
                nabErrorManager.showErrorMessage(privacyPolicyActivity, errorMessage);
                break;
            default:
                break;
        }
    }

    WeakReference newWeakReference(PrivacyPolicyActivity activity) {
        return new WeakReference(activity);
    }
}
