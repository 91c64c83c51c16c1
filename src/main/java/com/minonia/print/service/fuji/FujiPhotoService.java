package com.minonia.print.service.fuji;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elsadex.libs.spa.FFImage;
import com.elsadex.libs.spa.FFSDKStatusCode;
import com.elsadex.libs.spa.models.ImageRequest;
import com.minonia.android.util.Logger;
import com.minonia.print.service.fuji.imagepicker.PickerConfig;
import com.minonia.print.service.fuji.imagepicker.PickerOptions;
import com.minonia.print.service.fuji.models.ThumbnailContent;
import com.minonia.syncdrive.btcloud.R;

import app.cloud.CloudCommService;
import app.cloud.MediaProviderInfo;
import app.cloud.ShareItem;
import app.shared.contracts.AccountInfo;
import thumbnail.NoOpListener;
import thumbnail.ShareLoader;
import thumbnail.SingleThumbnailLoader;
import thumbnail.ThumbnailListLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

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
    private static final String CLOUD_PICKER = "com.minonia.print.service.fuji.CloudImagePickerActivity";
    /** How long the cloud interface may take to connect before the print folder counts as off. */
    private static final long CONNECT_TIMEOUT_MS = 10000;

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
    /** The app's cloud interface (media columns, thumbnails, share URLs), bound while the shop is open. */
    private CloudCommService cloud;
    /** The cloud's media columns; null until the cloud interface has answered. */
    MediaProviderInfo mediaProviderInfo;
    /** Share URLs of the preserved cart's photos, applied when their thumbnails come in. */
    private Map<String, ShareItem> cartShares = new HashMap<>();
    /** Requests for upload data that wait for the running share request (one runs at a time). */
    private final LinkedList<Intent> pendingUploads = new LinkedList<>();
    private boolean uploadShareRunning;
    /** The picker's sort choices (as display strings), kept for its next opening. */
    private String savedSortType;
    private String savedPrintAlbumSortType;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable connectTimeout = new ConnectTimeoutTask(this);

    private final NoOpListener cloudListener = new NoOpListener() {
        @Override
        public void onConnected() {
            handler.removeCallbacks(connectTimeout);
            cloud.getMediaProviderInformation();
            cloud.getSelveTroFeatureFlag(new CloudConnectCallback(FujiPhotoService.this));
        }

        @Override
        public void selectItem(MediaProviderInfo info) {
            mediaProviderInfo = info;
        }
    };

    /** The shop's requests to the app: photos to pick, images by id, upload data, image files. */
    private final BroadcastReceiver shopRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            switch (intent.getAction()) {
                case "FUJIFILM_SPA_ACTION_ADD_MORE_PHOTOS":
                    openCloudPicker(intent);
                    break;
                case "FUJIFILM_ACTION_GET_IMAGES_BY_UIDS":
                    fetchCartImages((ArrayList<String>) intent.getSerializableExtra("EXTRA_UIDS"));
                    break;
                case "ACTION_REQUEST_DATA_FOR_UPLOAD":
                    synchronized (lock) {
                        pendingUploads.add(intent);
                    }
                    startNextUpload();
                    break;
                case "ACTION_GET_IMAGE":
                    loadImage((ImageRequest) intent.getSerializableExtra("EXTRA_IMAGE_REQUEST"));
                    break;
                case "ACTION_IMAGE_PICKER_UPDATE_SORT":
                    if (intent.hasExtra("EXTRA_IMAGE_PICKER_SAVED_SORT_TYPE")) {
                        savedSortType = intent.getStringExtra("EXTRA_IMAGE_PICKER_SAVED_SORT_TYPE");
                    }
                    if (intent.hasExtra("EXTRA_IMAGE_PICKER_SAVED_PRINT_ALBUM_SORT_TYPE")) {
                        savedPrintAlbumSortType = intent.getStringExtra("EXTRA_IMAGE_PICKER_SAVED_PRINT_ALBUM_SORT_TYPE");
                    }
                    break;
            }
        }
    };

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
            LocalBroadcastManager.getInstance(context).unregisterReceiver(shopRequestReceiver);
            handler.removeCallbacks(connectTimeout);
            cloud.removeListener(cloudListener);
            cloud.destroy();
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
        IntentFilter shopRequests = new IntentFilter("FUJIFILM_SPA_ACTION_ADD_MORE_PHOTOS");
        shopRequests.addAction("FUJIFILM_ACTION_GET_IMAGES_BY_UIDS");
        shopRequests.addAction("ACTION_REQUEST_DATA_FOR_UPLOAD");
        shopRequests.addAction("ACTION_GET_IMAGE");
        shopRequests.addAction("ACTION_IMAGE_PICKER_UPDATE_SORT");
        LocalBroadcastManager.getInstance(context).registerReceiver(shopRequestReceiver, shopRequests);
        cloud = new CloudCommService(context);
        cloud.addListener(cloudListener);
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
        cloud.bindToCloud();
        Intent intent = new Intent().setClassName(activity, SDK_ACTIVITY);
        intent.putExtra("APIKEY", accountInfo.getTitle());
        intent.putExtra("USER_ID", cartId);
        if (initialPage != null) {
            intent.putExtra("EXTRA_INITIAL_PAGE", initialPage);
        }
        if (entryPoint != null) {
            intent.putExtra("ENTRY_POINT", entryPoint);
        }
        // The shop works on cloud photos: it asks the app for the picker, thumbnails, previews and
        // upload data by broadcast.
        intent.putExtra("USE_BROADCAST_PICKER", true);
        intent.putExtra("EXTRA_SEND_BROADCAST_FOR_THUMBNAIL", true);
        intent.putExtra("EXTRA_SEND_BROADCAST_FOR_PREVIEW", true);
        intent.putExtra("EXTRA_REQUEST_ADDITIONAL_DATA_FOR_UPLOADS", true);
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
            ShareItem share = cartShares.get(content.getContentToken());
            if (share != null) {
                applyShareUrl(image, share);
            }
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

    /** Opens the cloud picker for the shop's "add more photos", with its limit, columns, logo and header. */
    private void openCloudPicker(Intent request) {
        if (mediaProviderInfo == null) {
            onPickingCancelled();
            return;
        }
        PickerOptions.Builder options = new PickerOptions.Builder();
        int limit = request.getIntExtra("EXTRA_IMAGE_PICKER_LIMIT", -1);
        if (limit > 0) {
            options.setMaxSelectionCount(limit);
        }
        options.setSpanCount(request.getIntExtra("EXTRA_IMAGE_PICKER_SPAN", 3));
        options.setImageLoadingPlaceHolderResId(R.drawable.placeholder).setImageOnFailResId(R.drawable.img_broken_media);
        // The shop's photos that may not change are shown inactive; those of the cart, chosen.
        ArrayList<String> used = (ArrayList<String>) request.getSerializableExtra("EXTRA_ADD_MORE_PHOTOS_USED_IMAGES");
        ArrayList<String> inCart = (ArrayList<String>) request.getSerializableExtra("EXTRA_IMAGE_PICKER_INDICES");
        new PickerConfig.Builder(cloud, mediaProviderInfo).setOptions(options.build())
                .setTokenList(used != null ? used : new ArrayList<String>())
                .setSelectedTokens(new HashSet<>(inCart != null ? inCart : new ArrayList<String>())).build();
        Intent picker = new Intent().setClassName(context, CLOUD_PICKER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        picker.putExtra("EXTRA_IMAGE_PICKER_SAVED_SORT_TYPE", savedSortType != null ? savedSortType : context.getString(R.string.dateTaken));
        picker.putExtra("EXTRA_IMAGE_PICKER_ENABLE_PRINT_FOLDER", selveTroEnabled);
        picker.putExtra("EXTRA_IMAGE_PICKER_SAVED_PRINT_ALBUM_SORT_TYPE", savedPrintAlbumSortType != null ? savedPrintAlbumSortType : context.getString(R.string.dateAdded));
        if (logoBitmap != null) {
            picker.putExtra("EXTRA_IMAGE_PICKER_LOGO_BITMAP", logoBitmap);
            picker.putExtra("EXTRA_IMAGE_PICKER_LOGO_USE_COLORFILTER", logoUseColorFilter);
        }
        if (pickerHeaderText != null) {
            picker.putExtra("EXTRA_IMAGE_PICKER_HEADER_TEXT", pickerHeaderText);
        }
        context.startActivity(picker);
    }

    /** The preserved cart's photos by content token: their share URLs first, then their thumbnails. */
    private void fetchCartImages(final ArrayList<String> contentTokens) {
        if (contentTokens == null) {
            return;
        }
        if (mediaProviderInfo == null) {
            new ImageFetchCallback(this, contentTokens).onComplete(null);
            return;
        }
        requestShares(contentTokens, new ImageFetchCallback(this, contentTokens));
    }

    /** Loads the thumbnails of the cart photos that have a share URL; the URLs go onto their images. */
    void loadThumbnails(ArrayList<String> contentTokens, Map<String, ShareItem> shares) {
        cartShares = new HashMap<>(shares);
        ThumbnailListLoader loader = new ThumbnailListLoader(context, mediaProviderInfo);
        loader.addListener(new PendingUidsCallback(this));
        loader.load(contentTokens);
    }

    /** The running request for upload data has been answered: the next waiting one starts. */
    void flushPendingUploads() {
        synchronized (lock) {
            uploadShareRunning = false;
        }
        startNextUpload();
    }

    /**
     * Gives the images the shop adds to the cart their share URLs, one request at a time; the
     * answer (UploadRequestCallback) carries the request's extras back.
     */
    private void startNextUpload() {
        Intent next;
        synchronized (lock) {
            if (uploadShareRunning || pendingUploads.isEmpty()) {
                return;
            }
            next = pendingUploads.poll();
            uploadShareRunning = true;
        }
        List images = (List) next.getSerializableExtra("EXTRA_REQUEST_DATA_FOR_UPLOAD_IMAGES");
        if (images == null) {
            images = new ArrayList();
        }
        UploadRequestCallback callback = new UploadRequestCallback(this, images, next);
        if (mediaProviderInfo == null) {
            callback.onComplete(null);
            return;
        }
        ArrayList<String> contentTokens = new ArrayList<>();
        for (Object image : images) {
            contentTokens.add(((FFImage) image).getUniqueIdentifier());
        }
        requestShares(contentTokens, callback);
    }

    /** The share URL and the header that reads it go onto the shop's images of those content tokens. */
    static void applyShareUrls(FujiPhotoService service, Map<String, ShareItem> shares, List items) {
        for (Object item : items) {
            FFImage image = (FFImage) item;
            ShareItem share = shares.get(image.getUniqueIdentifier());
            if (share != null) {
                applyShareUrl(image, share);
            } else {
                service.log.debug(TAG, "no share URL for %s", image.getUniqueIdentifier());
            }
        }
    }

    /** A share item holds the read header (token) and the file's share URL (name). */
    private static void applyShareUrl(FFImage image, ShareItem share) {
        try {
            image.setUrl(new URL(share.getName()));
            image.setAuthorizationHeader(share.getToken());
        } catch (java.net.MalformedURLException e) {
            image.isEnabled = false;
        }
    }

    /** Asks the cloud for share URLs off the main thread: a share loader waits for the one before it. */
    private void requestShares(final ArrayList<String> contentTokens, final cloud.ShareCompletionListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ShareLoader loader = new ShareLoader(cloud);
                loader.addListener(listener);
                loader.requestShares(contentTokens);
            }
        }).start();
    }

    /** The shop's thumbnail and preview requests for cloud photos. */
    private void loadImage(ImageRequest request) {
        if (request == null || mediaProviderInfo == null) {
            return;
        }
        new SingleThumbnailLoader(cloud, mediaProviderInfo, context, request).load();
    }
}
