package com.minonia.print.service.fuji;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elsadex.libs.spa.FFImage;
import com.elsadex.libs.spa.FFSDKStatusCode;
import com.minonia.android.util.Logger;
import com.minonia.print.service.fuji.models.ThumbnailContent;

import app.shared.contracts.AccountInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * One print shop session on the print SDK: opens the SDK's shop screen for the user's cart, closes
 * it again, and reads the cart's item count that the shop keeps. The shop screen reports its end
 * with the FUJIFILM_SPA_ACTION_CLOSED_PHOTO_SERVICE broadcast.
 */
public class FujiPhotoService {
    private static final String TAG = "fuji.photoservice";
    private static final String SDK_ACTIVITY = "com.elsadex.libs.spa.FujifilmSPASDKActivity";
    private static final String ACTION_CLOSED = "FUJIFILM_SPA_ACTION_CLOSED_PHOTO_SERVICE";
    private static final String ACTION_SET_CUSTOM_IMAGE_URL = "ACTION_SET_CUSTOM_IMAGE_URL";
    private static final String LOGO_URL_KEY = "fuji_image_picker_logo_url";
    private static final String LOGO_FILE = "fuji_image_picker_logo.png";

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
    /** The picker's header logo (LogoLoadTask loads it), its colour filter flag and header text. */
    Bitmap logoBitmap;
    boolean logoUseColorFilter;
    boolean customLogoSet;
    String pickerHeaderText;
    /** Whether the picker shows the print folder tab (the cloud's feature flag). */
    boolean selveTroEnabled;

    /** The shop's custom picker logo and header: the logo is loaded off the main thread. */
    private final BroadcastReceiver customImageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            if (intent.hasExtra("EXTRA_IMAGE_PICKER_HEADER_TEXT")) {
                pickerHeaderText = intent.getStringExtra("EXTRA_IMAGE_PICKER_HEADER_TEXT");
            }
            String logoUrl = intent.getStringExtra("EXTRA_IMAGE_PICKER_LOGO_URL");
            if (logoUrl != null) {
                new Thread(new LogoLoadTask(FujiPhotoService.this, logoUrl)).start();
            }
        }
    };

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
            LocalBroadcastManager.getInstance(context).unregisterReceiver(customImageReceiver);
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
        LocalBroadcastManager.getInstance(context).registerReceiver(customImageReceiver, new IntentFilter(ACTION_SET_CUSTOM_IMAGE_URL));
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
        intent.putExtra("STATUS_CODE", FFSDKStatusCode.valueOf(code.name()).getValue());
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

    static void setSelveTroEnabled(FujiPhotoService service, boolean enabled) {
        service.selveTroEnabled = enabled;
    }

    /** The url of the logo last saved to the logo file, "" if none. */
    static String getSavedLogoUrl(FujiPhotoService service) {
        return PreferenceManager.getDefaultSharedPreferences(service.context).getString(LOGO_URL_KEY, "");
    }

    static void saveLogoUrl(FujiPhotoService service, String url) {
        PreferenceManager.getDefaultSharedPreferences(service.context).edit().putString(LOGO_URL_KEY, url).apply();
    }

    /** The saved logo, or null if there is none. */
    static Bitmap loadLogoFromFile(FujiPhotoService service) {
        File file = new File(service.context.getFilesDir(), LOGO_FILE);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    static void saveLogoToFile(FujiPhotoService service, Bitmap logo) {
        try (FileOutputStream out = new FileOutputStream(new File(service.context.getFilesDir(), LOGO_FILE))) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            service.log.debug(TAG, "saving the picker logo failed: %s", e);
        }
    }

    /** Downloads the logo; null if it cannot be had. */
    static Bitmap loadLogoFromUrl(FujiPhotoService service, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            service.log.debug(TAG, "loading the picker logo failed: %s", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The photos picked in the cloud picker go to the open shop screen. */
    void onImagesPicked(ArrayList<ThumbnailContent> thumbnails) {
        sendToShop("IMAGES_FROM_PICKER", toFfImages(thumbnails));
    }

    /** The cloud picker was left without a choice: the shop page is told so. */
    void onPickingCancelled() {
        Intent intent = shopIntent();
        intent.putExtra("EXTRA_CANCEL_IMAGE_PICKING", true);
        context.startActivity(intent);
    }

    /**
     * The shop's images for cloud photos: identified by content token, with the thumbnail, size,
     * orientation and source the picker knows; the shop uploads them from their share URL.
     */
    ArrayList<FFImage> toFfImages(ArrayList<ThumbnailContent> contents) {
        ArrayList<FFImage> images = new ArrayList<>();
        for (ThumbnailContent content : contents) {
            FFImage image = new FFImage((URL) null);
            image.setUniqueIdentifier(content.getContentToken());
            image.setThumbnailUrl(content.getThumbnail());
            image.setImageWidth(content.imageWidth);
            image.setImageHeight(content.imageHeight);
            image.setOrientation(content.orientation);
            image.setImageSource(content.getImageSource());
            images.add(image);
        }
        return images;
    }

    /** The images of the preserved cart that the shop asked for by their ids. */
    static void sendInitialThumbnails(FujiPhotoService service, ArrayList images) {
        service.sendToShop("PRESERVED_CART_IMAGES", images);
    }

    private void sendToShop(String extra, ArrayList images) {
        Intent intent = shopIntent();
        intent.putExtra(extra, images);
        context.startActivity(intent);
    }

    /** Brings the open shop screen to the front; it reads the extras in onNewIntent. */
    private Intent shopIntent() {
        return new Intent().setClassName(context, SDK_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
