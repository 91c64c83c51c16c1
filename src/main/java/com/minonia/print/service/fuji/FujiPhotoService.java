package com.minonia.print.service.fuji;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minonia.android.util.Logger;

import app.shared.contracts.AccountInfo;

/**
 * One print shop session on the print SDK: opens the SDK's shop screen for the user's cart, closes
 * it again, and reads the cart's item count that the shop keeps. The shop screen reports its end
 * with the FUJIFILM_SPA_ACTION_CLOSED_PHOTO_SERVICE broadcast.
 */
public class FujiPhotoService {
    private static final String TAG = "fuji.photoservice";
    private static final String SDK_ACTIVITY = "com.elsadex.libs.spa.FujifilmSPASDKActivity";
    private static final String ACTION_CLOSED = "FUJIFILM_SPA_ACTION_CLOSED_PHOTO_SERVICE";

    /** Told once the shop screen has closed. */
    public interface CloseCallback {
        void onClosed();
    }

    /** Receives the SDK's status: the number of items in the user's cart, -1 without a cart user. */
    public interface StatusCallback {
        void onStatus(StatusResult statusResult);
    }

    public static class StatusResult {
        public final int status;

        public StatusResult(int status) {
            this.status = status;
        }
    }

    /** The session whose shop screen is open (the picker and its dialogs talk to it). */
    static FujiPhotoService currentInstance;

    final Object lock = new Object();
    Context context;
    boolean sdkActive;
    private CloseCallback closeCallback;
    private final AccountInfo accountInfo;
    private final Logger log;
    private final String cartId;
    private final String initialPage;
    private final String entryPoint;

    private final BroadcastReceiver closedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            CloseCallback callback;
            synchronized (lock) {
                sdkActive = false;
                callback = closeCallback;
                closeCallback = null;
                if (currentInstance == FujiPhotoService.this) {
                    currentInstance = null;
                }
            }
            log.debug(TAG, "print shop closed, status %d", intent.getIntExtra("STATUS_CODE", -1));
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            if (callback != null) {
                callback.onClosed();
            }
        }
    };

    /**
     * @param cartId the user id the shop keeps the cart under
     * @param initialPage the shop page to open, or null for its home page
     * @param entryPoint where the shop was entered from, for its analytics, or null
     */
    public FujiPhotoService(AccountInfo accountInfo, Logger log, String cartId, String initialPage, String entryPoint) {
        this.accountInfo = accountInfo;
        this.log = log;
        this.cartId = cartId;
        this.initialPage = initialPage;
        this.entryPoint = entryPoint;
    }

    /**
     * Opens the shop screen; the account's print feature code is the SDK's api key.
     */
    public void launchSdk(Activity activity) {
        synchronized (lock) {
            context = activity.getApplicationContext();
            sdkActive = true;
            currentInstance = this;
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(closedReceiver, new IntentFilter(ACTION_CLOSED));
        Intent intent = new Intent().setClassName(activity, SDK_ACTIVITY);
        intent.putExtra("APIKEY", accountInfo.getTitle());
        intent.putExtra("USER_ID", cartId);
        if (initialPage != null) {
            intent.putExtra("EXTRA_INITIAL_PAGE", initialPage);
        }
        if (entryPoint != null) {
            intent.putExtra("ENTRY_POINT", entryPoint);
        }
        log.debug(TAG, "launching the print shop at %s", accountInfo.getSubtitle());
        activity.startActivity(intent);
    }

    public void closeSdk(Activity activity, FujifilmSDKErrorCode code) {
        closeSdkWithCallback(activity, code, null);
    }

    /**
     * Closes the open shop screen and calls back once it is gone; a session whose shop is not open
     * calls back at once.
     */
    public void closeSdkWithCallback(Activity activity, FujifilmSDKErrorCode code, CloseCallback callback) {
        synchronized (lock) {
            if (!sdkActive) {
                if (callback != null) {
                    callback.onClosed();
                }
                return;
            }
            closeCallback = callback;
        }
        log.debug(TAG, "closing the print shop: %s", code);
        // The shop screen finishes itself when it is started with CLOSE_SDK.
        Intent intent = new Intent().setClassName(activity, SDK_ACTIVITY);
        intent.putExtra("CLOSE_SDK", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Reports the cart's item count, which the shop stores under the cart user's id.
     */
    public void checkSdkStatus(Activity activity, StatusCallback callback) {
        int count = -1;
        if (cartId != null && !cartId.isEmpty()) {
            count = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getInt(cartId + "cartCount", 0);
        }
        callback.onStatus(new StatusResult(count));
    }
}
