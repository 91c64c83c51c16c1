package com.elsadex.libs.spa;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import cache.disk.DiskCacheBuilder;
import callbacks.IxmeRioCallback;
import callbacks.ThumbnailCallback;
import com.elsadex.libs.spa.models.FFImageUploadStatus;
import com.elsadex.libs.spa.models.FFUploadPhase;
import com.elsadex.libs.spa.models.ImageRequest;
import com.elsadex.libs.spa.models.LocationFixFailReason;
import com.elsadex.libs.spa.models.PaymentType;
import com.elsadex.libs.spa.utils.FFImageJsonSerializer;
import com.elsadex.libs.spa.utils.ImageUtils;
import com.elsadex.libs.spa.utils.ThumbnailManager;
import com.elsadex.libs.spa.utils.UploadTask;
import com.example.ffimagepicker.FFAlbumsViewActivity;
import com.example.ffimagepicker.models.ImageSource;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.minonia.syncdrive.btcloud.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.squareup.sdk.reader.checkout.CheckoutResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import contact.ContactAddress;
import dialog.AlertDialogBuilder;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import ixmerio.IxmeRioAdapter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import listeners.CheckoutListener;
import listeners.ContactListener;
import listeners.DragListener;
import listeners.ImageTrayCallback;
import listeners.TrayScrollListener;
import listeners.UploadListener;
import logging.LogEntry;
import com.elsadex.libs.spa.models.PaymentResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import storage.CacheDirectoryUtils;

public class FujifilmSPASDKActivity extends AppCompatActivity implements UploadListener, ThumbnailCallback,
        ContactListener, ImageTrayCallback, IxmeRioCallback, CheckoutListener, ToolbarManager.ToolbarHost,
        ToolbarManager.StatusBarListener {


    class HiResRequest {
        public String uniqueIdentifier;
        public int apertureIndex;
        public String insetId;
        public String imageId;
        public String filePath;
    }

    /**
     * Travels as the metadata of an ImageRequest and is read back when hiResImageReceiver gets the
     * matching response. It carries the values needed to build the JavaScript callback.
     */
    private class PreviewRequestMetadata implements Serializable {

        private final String mUniqueIdentifier;
        private final boolean mIsUniqueIdentifier;
        private final int mApertureIndex;
        private final String mInsetID;

        PreviewRequestMetadata(String uniqueIdentifier, boolean isUniqueIdentifier, int apertureIndex, String insetID) {
            this.mUniqueIdentifier = uniqueIdentifier;
            this.mIsUniqueIdentifier = isUniqueIdentifier;
            this.mApertureIndex = apertureIndex;
            this.mInsetID = insetID;
        }

        int getApertureIndex() {
            return this.mApertureIndex;
        }

        String getInsetID() {
            return this.mInsetID;
        }

        String getUniqueIdentifier() {
            return this.mUniqueIdentifier;
        }

        boolean isUniqueIdentifier() {
            return this.mIsUniqueIdentifier;
        }
    }

    public static final int DEFAULT_CODE;
    private static final int CPU_COUNT;
    private static boolean sActive;
    private boolean trayEnabled;
    private IxmeRioAdapter ixmeRioAdapter;
    private DragListener dragListener;
    private float trayX;
    private String sessionToken;
    private float trayY;
    private String orderId;
    private float trayWidth;
    private String storeId;
    private float trayHeight;
    private NetworkChangeReceiver networkChangeReceiver;
    private JSONArray productsJson;
    private List<FFImage> selectedImages;
    private String cartId;
    private List<FFImage> uploadedImages;
    private List<String> imageIds;
    private boolean showTrayLabels;
    private boolean cartLoaded;
    private LinkedHashMap<String, FFImage> imagesById;
    WebView webView;
    private String lastUrl;
    private boolean webViewLoaded;
    private ThumbnailManager thumbnailManager;
    private boolean pendingFinish;
    private boolean paused;
    private String baseUrl;
    private boolean checkoutComplete;
    private Context context;
    private boolean uploadsStarted;
    private ToolbarManager toolbarManager;
    private boolean uploading;
    private FFUploadPhase uploadPhase;
    private boolean uploadCancelled;
    private Dialog loadingDialog;
    private Dialog progressDialog;
    AlertDialog messageDialog;
    private AlertDialog confirmDialog;
    private AlertDialog blockingDialog;
    private boolean closing;
    private AlertDialog retryDialog;
    private AlertDialog infoDialog;
    private AlertDialog permissionDialog;
    private String promoCode;
    private AlertDialog uploadDialog;
    private AlertDialog cartDialog;
    private AlertDialog exitDialog;
    private boolean hasPromoCode;
    private AlertDialog connectivityDialog;
    private ArrayList<UploadTask> uploadTasks;
    private boolean trayVisible;
    private JsonObject configJson;
    private String appKey;
    private boolean retrying;
    private FujifilmSPA.SdkEnvironment environment;
    private int uploadCount;
    private PaymentType paymentType;
    private String programCode;
    private DisplayImageOptions displayImageOptions;
    private Timer uploadTimer;
    private String retailerId;
    private Timer locationTimer;
    private boolean locationRequested;
    private String userLocale;
    private SDKConfig sdkConfig;
    boolean isConnected;
    private boolean imagePickerOpen;
    private String storeNumber;
    private boolean trayEditable;
    private LocationManager locationManager;
    private boolean previewMode;
    private boolean hasLocationFix;
    private boolean kioskMode;
    private boolean locationEnabled;
    private boolean debugMode;
    private RecyclerView ixmeRioView;
    private final ArrayList<FFImage> additionalImages = new ArrayList<>();
    private final JavascriptBridge jsBridge = new JavascriptBridge();
    private final Object imagesLock = new Object();
    private final Object uploadLock = new Object();
    private final Object cartLock = new Object();
    private final ArrayList<HiResRequest> hiResRequests = new ArrayList<>();
    private final Object hiResLock = new Object();
    private List<FFImage> images = ThreadSafeLists.newSynchronizedList();
    boolean dialogShown = false;
    private int retryCount = 0;
    private String currentPage = "";
    boolean backEnabled = true;
    private boolean toolbarButtonsVisible = false;
    private boolean imagesLoaded = false;
    private final BroadcastReceiver hiResImageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or action is ignored without logging.
            if (intent != null && intent.getAction() != null) {
                if (!intent.getAction().equals("ACTION_GET_IMAGE_RESPONSE")) {
                    return;
                }
                ImageRequest extraImageRequest = (ImageRequest) intent.getSerializableExtra("EXTRA_IMAGE_REQUEST");
                if (extraImageRequest == null) {
                    Log.e("fujifilm.spa.sdk", "Received broadcast for " + intent.getAction() + " but it was missing the extra for " + "EXTRA_IMAGE_REQUEST" + ". Discarding the result");
                    return;
                }
                // Only this request type is answered here. Responses of any other type are ignored
                // by this receiver.
                if (extraImageRequest.getRequestType() != 3) {
                    return;
                }
                // The metadata is the PreviewRequestMetadata attached to the request when it was
                // sent. Any other metadata type would fail this cast.
                PreviewRequestMetadata metadata = (PreviewRequestMetadata) extraImageRequest.getMetadata();
                if (intent.hasExtra("EXTRA_GENERATED_IMAGE")) {
                    Bitmap bitmap = (Bitmap) intent.getParcelableExtra("EXTRA_GENERATED_IMAGE");
                    // The image is encoded before recycle(), because a recycled bitmap can no
                    // longer be read. A null bitmap sends empty image data instead of skipping the
                    // callback.
                    String base64Encoded = bitmap != null ? ImageUtils.toBase64(bitmap) : "";
                    if (bitmap != null)
                        bitmap.recycle();
                    // Locale.US keeps the %d values in ASCII digits whatever the device locale is.
                    // The second argument is always an empty string. isUniqueIdentifier is
                    // formatted unquoted, so it reaches JavaScript as the literal true or false.
                    String jsEvaluator = String.format(Locale.US, "fromAppGetHiResImageData('%s','%s','%s', %d, %d, %s, %d, '%s')", metadata.getUniqueIdentifier(), "", base64Encoded, extraImageRequest.getImage().imageWidth, extraImageRequest.getImage().imageHeight, metadata.isUniqueIdentifier(), metadata.getApertureIndex(), metadata.getInsetID());
                    FujifilmSPASDKActivity.this.evaluateJavascript(jsEvaluator);
                } else {
                    // Without an in-memory bitmap, the path is handled off the UI thread. A
                    // missing path is sent as an empty string rather than dropping the response.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            String fullImagePath = intent.getStringExtra("EXTRA_GENERATED_IMAGE_STRING");
                            if (fullImagePath == null) {
                                fullImagePath = "";
                            }
                            FujifilmSPASDKActivity.pushHiResImage(FujifilmSPASDKActivity.this, extraImageRequest.getImage(), fullImagePath, metadata.getUniqueIdentifier(), metadata.isUniqueIdentifier(), metadata.getApertureIndex(), metadata.getInsetID());
                        }
                    });
                }
            }
        }
    };
    private int selectedIndex = -1;
    private int failedUploads = 0;
    private boolean uploadFinished = false;
    private int uploadedCount = 0;
    private String pendingCallback = "";
    private String pendingData = "";
    private String promoText = "";
    private String orderNumber = "";
    private String orderTotal = "";
    private String currencyCode = "";
    private int totalImages = 0;
    boolean launchedFromPicker = false;
    /**
     * Data responses are passed to onNewIntent, so they go through the same handling as intents
     * delivered to the activity.
     */
    private final BroadcastReceiver dataResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null || !action.equals("ACTION_DATA_RESPONSE")) {
                return;
            }
            FujifilmSPASDKActivity.this.onNewIntent(intent);
        }
    };
    private boolean waitingForData = false;
    private String dataRequestId = "";
    private boolean permissionRequested = false;
    private boolean cameraRequested = false;
    private boolean locationPermissionDenied = false;
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d("fujifilm.spa.sdk", "onLocationChanged");
            if (location != null) {
                hasLocationFix = true;
                // %s formats each double with Double.toString, so 51.5 stays "51.5" even in
                // locales that use a decimal comma.
                String gpsInfo = String.format("fromAppGetGPSCoordinates(%s, %s)", location.getLatitude(), location.getLongitude());
                evaluateJavascript(gpsInfo);
            } else {
                handleLocationFailure(LocationFixFailReason.ERROR);
            }
            // The first callback ends the request whether or not it had a location. The timer is
            // stopped and updates are removed, so this listener works as a one-shot fix.
            locationTimer.cancel();
            locationTimer.purge();
            cancelLocationRequest(FujifilmSPASDKActivity.this);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("fujifilm.spa.sdk", "onProviderDisable: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d("fujifilm.spa.sdk", "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("fujifilm.spa.sdk", "onStatusChanged: " + provider);
        }
    };
    private boolean brandingLoaded = false;
    private boolean brandingRequested = false;
    private String brandingUrl = null;
    private FFBrandingInfo brandingInfo = null;
    private final BroadcastReceiver photosSelectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ALBUMS_ACTION_PHOTOS_SELECTED")) {
                // The receiver unregisters itself on its first matching broadcast, so it must be
                // registered again before each picker launch.
                LocalBroadcastManager.getInstance(FujifilmSPASDKActivity.this).unregisterReceiver(FujifilmSPASDKActivity.this.photosSelectedReceiver);
                if (intent.getBooleanExtra("EXTRA_USER_CANCELLED", false)) {
                    FujifilmSPASDKActivity.this.evaluateJavascript("fromAppImagePickerCanceled()");
                    return;
                }
                // A missing image map ends the handling without notifying the page. Only a user
                // cancel is reported.
                HashMap imagesToUpload = (HashMap) intent.getSerializableExtra("ImagesToUpload");
                if (imagesToUpload == null) {
                    return;
                }
                ArrayList<FFImage> pickedImages = new ArrayList<>();
                for (String path : (Set<String>) imagesToUpload.keySet()) {
                    ImageSource source = (ImageSource) imagesToUpload.get(path);
                    // UNDEFINED entries are skipped. PRETAG and LOCAL paths are added once each. A
                    // MULTIPLE path matches both branches and is added twice. Any other source is
                    // not added. HashMap key order decides the order of the list.
                    if (source != ImageSource.UNDEFINED) {
                        if (source == ImageSource.PRETAG || source == ImageSource.MULTIPLE) {
                            pickedImages.add(new FFImage(path));
                        }
                        if (source != ImageSource.LOCAL && source != ImageSource.MULTIPLE) {
                            continue;
                        }
                        pickedImages.add(new FFImage(path));
                    }
                }
                FujifilmSPASDKActivity.this.handleImagePickerResult(pickedImages);
            }
        }
    };

    static {
        DEFAULT_CODE = 0;
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
        sActive = false;
    }

    /**
     * The bottom margin is the web view height minus the tray height and offset converted to
     * pixels. For example, with a 1600 px web view, density 2.0, a 100 dp tray and a 50 dp offset,
     * the margin is 1600 - (50 + 100) * 2 = 1300 px, and the tray is 200 px tall.
     */
    static void setIxmeRioVisible(FujifilmSPASDKActivity activity, boolean visible, int trayHeightDp, int bottomOffsetDp) {
        if (visible) {
            activity.ixmeRioView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = activity.ixmeRioView.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) activity.ixmeRioView.getLayoutParams();
            float density = activity.getResources().getDisplayMetrics().density;
            marginLayoutParams.setMargins(0, 0, 0,
                    (int) (activity.findViewById(com.evdavio.smartshow.R.id.webView).getHeight() - (bottomOffsetDp + trayHeightDp) * density));
            int trayHeightPx = (int) (trayHeightDp * density);
            // The adapter is rebuilt only when the height changes, because the adapter is built
            // with that pixel height. The old adapter is detached before the new layout params are
            // applied. The new adapter holds only GLOBAL images.
            if (layoutParams.height != trayHeightPx) {
                layoutParams.height = trayHeightPx;
                activity.ixmeRioView.setAdapter(null);
                activity.ixmeRioView.setLayoutParams(layoutParams);
                activity.ixmeRioAdapter = new IxmeRioAdapter(activity.filterGlobalImages(activity.sortByOrder(activity.images)), trayHeightPx, activity.showTrayLabels, activity, activity.trayEditable,
                        activity.brandingInfo);
            }
            RecyclerView.Adapter adapter = activity.ixmeRioView.getAdapter();
            IxmeRioAdapter trayAdapter = activity.ixmeRioAdapter;
            // This attaches the adapter again after a hide, which set it to null, even when the
            // height did not change.
            if (adapter != trayAdapter) {
                activity.ixmeRioView.setAdapter(trayAdapter);
            }
            // Each visible call adds another scroll listener. Only the hidden branch clears them.
            activity.ixmeRioView.addOnScrollListener(new TrayScrollListener(ImageLoader.getInstance(), true, false));
        } else {
            activity.ixmeRioView.clearOnScrollListeners();
            activity.ixmeRioView.setAdapter(null);
            activity.ixmeRioView.setVisibility(View.GONE);
            ImageLoader.getInstance().clearMemoryCache();
        }
        // The thumbnail manager is told about the tray state after the view has changed. A null
        // manager is skipped.
        ThumbnailManager manager = activity.thumbnailManager;
        if (manager != null) {
            if (visible) {
                manager.resume();
            } else {
                manager.suspend();
            }
        }
    }

    static void cancelLocationRequest(FujifilmSPASDKActivity activity) {
        Objects.requireNonNull(activity);
        // Without fine location permission, the update
        // removal is skipped.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            activity.locationManager.removeUpdates(activity.locationListener);
        }
    }

    static void showLoading(FujifilmSPASDKActivity activity, boolean show, String title, boolean backEnabled, boolean buttonsVisible) {
        // While closing or while the blocking dialog is showing, nothing changes, including the
        // toolbar and title. blockingDialog must already exist here.
        if (!activity.closing && !activity.blockingDialog.isShowing()) {
            activity.backEnabled = backEnabled;
            activity.toolbarButtonsVisible = buttonsVisible;
            if (buttonsVisible) {
                ToolbarManager manager = activity.toolbarManager;
                manager.showLeftContainer();
                manager.showRightButton();
            } else {
                activity.toolbarManager.hideButtons();
            }
            // If show is false or the activity is finishing, the dialog is dismissed. A null
            // loading dialog is ignored either way.
            if (show && !activity.isFinishing()) {
                Dialog dialog = activity.loadingDialog;
                if (dialog != null && !dialog.isShowing()) {
                    activity.loadingDialog.show();
                }
            } else {
                Dialog dialog = activity.loadingDialog;
                if (dialog != null && dialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
            }
            activity.toolbarManager.setTitle(title);
        }
    }

    static void updateToolbar(FujifilmSPASDKActivity activity, String title, boolean showLeft, boolean showRight, String extra) {
        activity.toolbarManager.setTitle(title);
        if (showLeft) {
            activity.toolbarManager.showLeftContainer();
        } else {
            activity.toolbarManager.hideLeftContainer();
        }
        if (showRight) {
            activity.toolbarManager.showRightButton();
        } else {
            activity.toolbarManager.hideRightButton();
        }
    }

    static void showProgressDialog(FujifilmSPASDKActivity activity, boolean show, String title, String message) {
        if (!activity.closing && !activity.blockingDialog.isShowing()) {
            // A new progress dialog is built each time none is showing, so the title and message
            // always come from this call. Showing it dismisses every other dialog, including the
            // loading dialog.
            if (show && !activity.isFinishing()) {
                Dialog dialog = activity.progressDialog;
                if (dialog == null || !dialog.isShowing()) {
                    View view = LayoutInflater.from(activity)
                            .inflate(com.minonia.syncdrive.btcloud.R.layout.progress_bar_indeterminate, null);
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity).setTitle(title).setMessage(message);
                    builder.setDialogListener(new ActivityDismissListener(activity));
                    (activity.progressDialog = builder.setView(view).create()).setOnKeyListener(new BackKeyListener(activity));
                    // The dialog is not cancelable. Key presses go to ProgressDialogKeyListener
                    // instead.
                    activity.progressDialog.setCancelable(false);
                    activity.dismissDialogsExcept(activity.progressDialog);
                    activity.progressDialog.show();
                }
            } else {
                Dialog dialog = activity.progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
            }
        }
    }

    // Returns false while any dialog other than the given one is showing.
    final synchronized boolean canShowDialog(Dialog dialog) {
        // The loading dialog does not block the loading, message or retry dialog; every other
        // dialog checked here blocks any caller but itself. A null argument makes any showing
        // dialog block. The progress, exit and info dialogs are never checked. On success
        // dialogShown is set to true even though nothing has been shown yet.
        if (dialog == null || !dialog.equals(loadingDialog) && !dialog.equals(this.messageDialog) && !dialog.equals(retryDialog)) {
            Dialog loading = loadingDialog;
            if (loading != null && loading.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(confirmDialog)) {
            Dialog confirm = confirmDialog;
            if (confirm != null && confirm.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(this.messageDialog)) {
            Dialog message = this.messageDialog;
            if (message != null && message.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(retryDialog)) {
            Dialog retry = retryDialog;
            if (retry != null && retry.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(blockingDialog)) {
            Dialog blocking = blockingDialog;
            if (blocking != null && blocking.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(cartDialog)) {
            Dialog cart = cartDialog;
            if (cart != null && cart.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(uploadDialog)) {
            Dialog upload = uploadDialog;
            if (upload != null && upload.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(connectivityDialog)) {
            Dialog connectivity = connectivityDialog;
            if (connectivity != null && connectivity.isShowing()) {
                return false;
            }
        }
        if (dialog == null || !dialog.equals(this.permissionDialog)) {
            Dialog permission = this.permissionDialog;
            if (permission != null && permission.isShowing()) {
                return false;
            }
        }
        dialogShown = true;
        return true;
    }

    /**
     * Only tasks in the RUNNING state are cancelled, with interruption. Pending and finished tasks
     * are left as they are. A null task list does nothing.
     */
    private void cancelRunningTasks() {
        ArrayList<UploadTask> tasks = uploadTasks;
        if (tasks == null) {
            return;
        }
        Iterator<UploadTask> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            AsyncTask task = iterator.next();
            if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
        }
    }

    /**
     * Stops what the shop screen keeps running before it finishes: the server and location
     * timers, thumbnail generation and the running uploads.
     */
    private void releaseResources() {
        if (locationTimeoutTimer != null) {
            locationTimeoutTimer.cancel();
        }
        if (locationTimer != null) {
            locationTimer.cancel();
        }
        if (imageDownloader != null) {
            imageDownloader.suspend();
        }
        cancelRunningTasks();
    }

    /** Counts the images thumbnails are about to be queued for. */
    private void prepareImages() {
        imageCount = images.size();
    }

    /** The tray's "add more" tile asks for more photos the way the page does. */
    @Override
    public void addMorePhotos(String source) {
        jsBridge.addMorePhotos(source);
    }

    /**
     * The page's status bar request: its button and colour styles (JSON), whether back may
     * cancel the shop, whether the bar is hidden, and the title.
     */
    static void applyUploadState(FujifilmSPASDKActivity activity, String statusBarJson, boolean canCancel, boolean hideStatusBar, String headerText) {
        activity.allowsCancel = canCancel;
        if (statusBarJson != null && !statusBarJson.isEmpty()) {
            activity.toolbarManager.applyStyles(statusBarJson);
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            if (hideStatusBar) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
        if (headerText != null) {
            activity.toolbarManager.setTitle(headerText);
        }
    }

    static void notifyAddToCartFailure(FujifilmSPASDKActivity activity) {
        activity.evaluateJavascript("fromAppAddToCartFailure()");
    }

    // Dismisses every dialog except the given one.
    private void dismissDialogsExcept(Dialog dialog) {
        // Passing the message dialog keeps the loading and progress dialogs open as well as
        // itself. A null argument dismisses every dialog. dismiss() is called whether or not a
        // dialog is showing.
        if (dialog == null || !dialog.equals(loadingDialog) && !dialog.equals(this.messageDialog)) {
            Dialog loading = loadingDialog;
            if (loading != null) {
                loading.dismiss();
            }
        }
        if (dialog == null || !dialog.equals(progressDialog) && !dialog.equals(this.messageDialog)) {
            Dialog progress = progressDialog;
            if (progress != null) {
                progress.dismiss();
            }
        }
        if (dialog == null || !dialog.equals(confirmDialog)) {
            AppCompatDialog confirm = confirmDialog;
            if (confirm != null) {
                confirm.dismiss();
            }
        }
        if (dialog == null || !dialog.equals(this.messageDialog)) {
            AppCompatDialog message = this.messageDialog;
            if (message != null) {
                message.dismiss();
            }
        }
        if (dialog == null || !dialog.equals(retryDialog)) {
            AppCompatDialog retry = retryDialog;
            if (retry != null) {
                retry.dismiss();
            }
        }
        if (dialog == null || !dialog.equals(blockingDialog)) {
            AppCompatDialog blocking = blockingDialog;
            if (blocking != null) {
                blocking.dismiss();
            }
        }
        if (dialog == null || !dialog.equals(cartDialog)) {
            AppCompatDialog cart = cartDialog;
            if (cart != null) {
                cart.dismiss();
            }
        }
        if (dialog == null || !dialog.equals(uploadDialog)) {
            AppCompatDialog upload = uploadDialog;
            if (upload != null) {
                upload.dismiss();
            }
        }
        if (dialog == null || !dialog.equals(connectivityDialog)) {
            AppCompatDialog connectivity = connectivityDialog;
            if (connectivity != null) {
                connectivity.dismiss();
            }
        }
        if (dialog == null || !dialog.equals(this.permissionDialog)) {
            AppCompatDialog permission = this.permissionDialog;
            if (permission != null) {
                permission.dismiss();
            }
        }
        if (dialog == null || !dialog.equals(exitDialog)) {
            AppCompatDialog exit = exitDialog;
            if (exit != null) {
                exit.dismiss();
            }
        }
        if (dialog == null || !dialog.equals(infoDialog)) {
            AppCompatDialog info = infoDialog;
            if (info != null) {
                info.dismiss();
            }
        }
    }

    // Escapes backslashes and runs the script in the web view on the UI thread.
    final void evaluateJavascript(String script) {
        // Backslashes are doubled so they survive as literal backslashes in JavaScript string
        // literals. No other character is escaped, so quotes in the arguments reach the script as
        // written. WebView calls must run on the UI thread, which is why receivers and background
        // tasks route scripts through this method.
        String escaped = script.replace("\\", "\\\\");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FujifilmSPASDKActivity.this.webView.evaluateJavascript(escaped, null);
            }
        });
    }

    /**
     * Finishes with an empty message string.
     */
    static void finishWithStatus(FujifilmSPASDKActivity activity, FFSDKStatusCode code) {
        activity.finishWithStatus(code, "");
    }

    /**
     * Searches images first and then additionalImages, comparing identifiers without regard to
     * case. Returns the first match, or null when neither list has one.
     */
    static FFImage findImageById(FujifilmSPASDKActivity activity, String uniqueIdentifier) {
        Iterator<FFImage> iterator = activity.images.iterator();
        FFImage image;
        do {
            if (!iterator.hasNext()) {
                Iterator<FFImage> additionalIterator = activity.additionalImages.iterator();
                do {
                    if (!additionalIterator.hasNext()) {
                        return null;
                    }
                    image = additionalIterator.next();
                } while (!image.getUniqueIdentifier().equalsIgnoreCase(uniqueIdentifier));
                return image;
            }
            image = iterator.next();
        } while (!image.getUniqueIdentifier().equalsIgnoreCase(uniqueIdentifier));
        return image;
    }

    /**
     * Keeps, in their original order, the images whose user image set contains "GLOBAL". The
     * result is a new list, and empty input gives an empty list.
     */
    private List<FFImage> filterGlobalImages(List<FFImage> list) {
        ArrayList<FFImage> globalImages = new ArrayList<>();
        for (FFImage image : list) {
            if (image.getUserImageSet().contains("GLOBAL")) {
                globalImages.add(image);
            }
        }
        return globalImages;
    }

	// Asks the user to confirm leaving the shop; confirming finishes the activity with USER_CANCELED.
	AlertDialog activeDialog;

	// Shown when the device location services are turned off.
	private AlertDialog locationDisabledDialog;

	// Shown when the location permission was denied; OK opens the app settings.
	private AlertDialog locationPermissionDialog;

	// There are times when location fails and we must inform the user.
	private AlertDialog locationFixErrorDialog;

	// This will be shown if storage permissions were denied.
	private AlertDialog storagePermissionDialog;

	// This will be shown if camera permissions were denied.
	private AlertDialog cameraPermissionDialog;

	private static boolean isPreviewEnabled;
	private boolean isSelectionMode;

	// True while one of the alert dialogs is showing.
	boolean alertShowing = false;

	// Whether the back key may cancel the shop.
	boolean allowsCancel = true;

	private boolean backButtonDisabled;

	private ToolbarManager flowState;

	// When set, cancelling finishes the activity without asking for confirmation.
	boolean canExit;

	// Promo code error sent back with the result; -1 when there is none.
	private int promoCodeStatus = -1;

	// This is used to track analytics for cart exit
	private int itemsPurchased = 0;
	private String exitPoint = "";
	private String entryPoint = "";
	private String exitMethod = "";
	private String deliveryType = "";
	private String pickupLocation = "";
	private int addressValidationErrors = 0;
	boolean backPressed = false;
	private boolean isReady;
	private boolean isLaunched = false;

	private String currentUrl;
	private String launchSource;


	/**
	 * Ends the shop. Order: tell the page, release resources, stop loading, send the exit
	 * analytics, reset state, set the result, send the closed broadcast, then finish and remove
	 * the task.
	 */
	private void finishWithStatus(FFSDKStatusCode code, String message) {
		Log.d("fujifilm.spa.sdk", "finishActivityWithSDKStatus " + code.toString() + " " + code.getValue());
		if (webView != null) {
			evaluateJavascript("fromAppExiting()");
		}
		releaseResources();
		// WebView calls belong on the UI thread, so stopLoading is posted instead of called
		// directly.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.stopLoading();
				}
			}
		});

		// 1 = done, 0 = back, 2 = cancel
		int exitMethodCode;
		// backPressed outranks ORDER_COMPLETE: a completed order left with the back key is
		// reported as "Back Button" (code 0), not "Done Button".
		if (code == FFSDKStatusCode.ORDER_COMPLETE && !backPressed) {
			exitMethod = "Done Button";
			exitMethodCode = 1;
		} else if (backPressed) {
			exitMethod = "Back Button";
			exitMethodCode = 0;
		} else {
			exitMethod = "Cancel Button";
			exitMethodCode = 2;
		}

		// exitMethod is always set by the branches above, so this broadcast depends only on an
		// exit point having been recorded; with an empty exitPoint no analytics event is sent.
		if (!exitPoint.isEmpty() && !exitMethod.isEmpty()) {
			Intent analyticsIntent = new Intent("com.elsadex.libs.spa.Analytics.Event");
			analyticsIntent.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_EXIT");
			analyticsIntent.putExtra("EXTRA_NUMBER_OF_ITEMS_PURCHASED", itemsPurchased);
			analyticsIntent.putExtra("EXTRA_EXIT_POINT", exitPoint);
			analyticsIntent.putExtra("EXTRA_PROMO_CODE", promoCode);
			analyticsIntent.putExtra("EXTRA_DELIVERY_TYPE", deliveryType);
			analyticsIntent.putExtra("EXTRA_ENTRY_POINT", entryPoint);
			analyticsIntent.putExtra("EXTRA_PICKUP_LOCATION", pickupLocation);
			analyticsIntent.putExtra("EXTRA_EXIT_METHOD", exitMethod);
			analyticsIntent.putExtra("EXTRA_ADDRESS_VALIDATION_ERRORS", addressValidationErrors);
			Log.d("fujifilm.spa.sdk", "Cancel Broadcast Sent");
			LocalBroadcastManager.getInstance(context).sendBroadcast(analyticsIntent);
		}

		// Marks uploads as cancelled and re-enables back before the activity goes away.
		uploadCancelled = true;
		backButtonDisabled = false;
		dismissDialogsExcept(null);

		Intent resultIntent = new Intent();
		resultIntent.putExtra("STATUS_CODE", code.getValue());
		resultIntent.putExtra("STATUS_MESSAGE", FFSDKStatusCode.GetMessage(code, this, message));
		int promoError = promoCodeStatus;
		// PROMO_ERROR is added only when a promo code error was recorded, so its absence means no
		// error.
		if (promoError != -1) {
			resultIntent.putExtra("PROMO_ERROR", promoError);
		}
		resultIntent.putExtra("EXTRA_EXIT_METHOD", exitMethodCode);
		// The result code is RESULT_CANCELED for every status, so callers must read STATUS_CODE from the extras
		// to tell success from failure.
		setResult(Activity.RESULT_CANCELED, resultIntent);

		Intent closedIntent = new Intent("FUJIFILM_SPA_ACTION_CLOSED_PHOTO_SERVICE");
		closedIntent.putExtra("STATUS_CODE", code.getValue());
		// The broadcast carries the same status, message and exit method as the result intent, for
		// listeners that do not receive the activity result.
		closedIntent.putExtra("STATUS_MESSAGE", FFSDKStatusCode.GetMessage(code, this, message));
		closedIntent.putExtra("EXTRA_EXIT_METHOD", exitMethodCode);
		if (context == null) {
			context = this;
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(closedIntent);
		finishAndRemoveTask();
	}

	/**
	 * Only spaces are encoded; all other characters pass through unchanged, e.g. "my photo.jpg"
	 * becomes "my%20photo.jpg".
	 */
	private static String encodeUrlSpaces(String originalUrl)
	{
		return originalUrl.replace(" ", "%20");
	}

	/**
	 * Each dialog is built only while its field is null, so repeated calls reuse the existing
	 * instances.
	 */
	private void createDialogs() {

		if (activeDialog == null) {
			MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(this);

			alertBuilder.setPositiveButton(com.minonia.syncdrive.btcloud.R.string.yes_txt,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							FujifilmSPASDKActivity.finishWithStatus(FujifilmSPASDKActivity.this,
									FFSDKStatusCode.USER_CANCELED);
						}
					});

			alertBuilder.setNegativeButton(com.minonia.syncdrive.btcloud.R.string.no_txt,
					null);
			alertBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Every dialog clears alertShowing when dismissed, so the flag stays false
					// once no alert is open.
					alertShowing = false;
				}
			});

			alertBuilder.setMessage(com.minonia.syncdrive.btcloud.R.string.are_you_sure_txt);

			this.activeDialog = alertBuilder.create();
			this.activeDialog.setCancelable(false);
		}

		if (loadingDialog == null) {
			View v = LayoutInflater.from(FujifilmSPASDKActivity.this).inflate(
                    com.minonia.syncdrive.btcloud.R.layout.progress_bar_indeterminate, null);
			MaterialAlertDialogBuilder progressBuilder = new MaterialAlertDialogBuilder(FujifilmSPASDKActivity.this)
					.setMessage(com.minonia.syncdrive.btcloud.R.string.wait_msg);
			progressBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			progressBuilder.setView(v);

			loadingDialog = progressBuilder.create();
			loadingDialog.setCancelable(false);

			loadingDialog.setOnKeyListener(new Dialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (allowsCancel) {
							// Setting backPressed makes any later finish report the exit as "Back
							// Button".
							backPressed = true;
							// This returns false even after finishing or showing the confirmation,
							// so the key event is not consumed.
							if (canShowDialog(activeDialog)) {
								if (canExit) {
									// With canExit set, back finishes at once and the confirmation
									// dialog is skipped.
									FujifilmSPASDKActivity.finishWithStatus(FujifilmSPASDKActivity.this,
											FFSDKStatusCode.USER_CANCELED);
								} else

									activeDialog.show();
							}
						}
						else  {
							// In checkout, while the back button is disabled, the key is left
							// unhandled and the page is not told.
							if (backButtonDisabled && flowState.getTitle().equals("Checkout"))
								return false;
							else if (!backButtonDisabled && webView.canGoBack()) {
								// Web navigation is handed to the page script rather than
								// webView.goBack(), and the key is consumed.
								evaluateJavascript("fromAppGoBack()");
								return true;
							}
						}
					}
					return false;
				}
			});
		}

		if (connectivityDialog == null) {
			MaterialAlertDialogBuilder connectivityBuilder = new MaterialAlertDialogBuilder(
					this);
			View v = LayoutInflater.from(FujifilmSPASDKActivity.this).inflate(
                    com.minonia.syncdrive.btcloud.R.layout.progress_bar_indeterminate, null);
			int padding = getResources().getDimensionPixelOffset(
					com.minonia.syncdrive.btcloud.R.dimen.progress_bar_padding);

			// Padding on three sides only; the bottom stays 0.
			v.setPadding(padding, padding, padding, 0);

			connectivityBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			connectivityBuilder.setPositiveButton(
					com.minonia.syncdrive.btcloud.R.string.exit_shop_txt,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							FujifilmSPASDKActivity.finishWithStatus(FujifilmSPASDKActivity.this,
									FFSDKStatusCode.USER_CANCELED);
						}
					});
			connectivityBuilder.setCancelable(false);
			connectivityBuilder.setView(v);

			connectivityBuilder
					.setMessage(com.minonia.syncdrive.btcloud.R.string.no_internet_error_msg);

			connectivityDialog = connectivityBuilder.create();
		}

		if (confirmDialog == null) {
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
			builder.setCancelable(false);
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							FujifilmSPASDKActivity.finishWithStatus(FujifilmSPASDKActivity.this,
									FFSDKStatusCode.FATAL_ERROR);
						}
					});

			builder.setMessage(com.minonia.syncdrive.btcloud.R.string.handle_fatal_error);
			confirmDialog = builder.create();
			dialogShown = false;
			confirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					// Showing the fatal error dialog closes every other dialog so it is the only
					// one left on screen.
					dismissDialogsExcept(confirmDialog);
				}
			});
			confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// dialogShown goes back to false on dismiss so the dialog can be shown again.
					dialogShown = false;
				}
			});
		}

		if (cartDialog == null) {
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.setCancelable(false);
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Without a location settings screen on the device, the dialog just
							// closes instead of crashing.
							try {
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(intent);
							} catch (ActivityNotFoundException ex) {
								dialog.dismiss();
							}
						}
					});

			builder.setMessage(com.minonia.syncdrive.btcloud.R.string.location_services_gps_msg);
			cartDialog = builder.create();
		}

		if (locationDisabledDialog == null) {
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.setCancelable(false);
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(intent);
							} catch (ActivityNotFoundException ex) {
								dialog.dismiss();
							}
						}
					});

			builder.setMessage(com.minonia.syncdrive.btcloud.R.string.location_services_disabled_msg);
			locationDisabledDialog = builder.create();
		}

		if (locationPermissionDialog == null) {
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.setCancelable(false);
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								Intent intent = new Intent();
								intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								// The package URI opens this app's own details page, where the
								// denied permission can be granted.
								Uri uri = Uri.fromParts("package", getPackageName(), null);
								intent.setData(uri);
								startActivity(intent);
							} catch (ActivityNotFoundException ex) {
								dialog.dismiss();
							}
						}
					});

			builder.setMessage(com.minonia.syncdrive.btcloud.R.string.location_permission_denied_msg);
			locationPermissionDialog = builder.create();
		}

		if (locationFixErrorDialog == null) {
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
			builder.setCancelable(false);
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

			builder.setMessage(com.minonia.syncdrive.btcloud.R.string.location_fix_error_msg);
			locationFixErrorDialog = builder.create();
		}

		if (storagePermissionDialog == null) {
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
			builder.setCancelable(false);
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// A denied storage permission ends the shop with FATAL_ERROR, while a
							// denied camera permission only closes its dialog.
							FujifilmSPASDKActivity.finishWithStatus(FujifilmSPASDKActivity.this,
									FFSDKStatusCode.FATAL_ERROR);
						}
					});

			builder.setMessage(com.minonia.syncdrive.btcloud.R.string.storage_permission_denied_msg);
			storagePermissionDialog = builder.create();
		}

		if (cameraPermissionDialog == null) {
			MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
			builder.setCancelable(false);
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					alertShowing = false;
				}
			});

			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

			builder.setMessage(com.minonia.syncdrive.btcloud.R.string.camera_permission_denied_msg);
			cameraPermissionDialog = builder.create();
		}

		// The exit dialog the screen's checks name is the leave-the-shop confirmation: canShowDialog never asks
		// about either, and each caller passes activeDialog as the dialog about to show.
		exitDialog = activeDialog;

		// The screen shows none of these and gives them no text: it asks whether each is up (canShowDialog; the
		// page's overlay, showLoading and showProgressDialog, stays as it is while blockingDialog is) and closes
		// them (dismissDialogsExcept).
		if (blockingDialog == null) {
			blockingDialog = createPlainDialog();
			messageDialog = createPlainDialog();
			retryDialog = createPlainDialog();
			infoDialog = createPlainDialog();
			permissionDialog = createPlainDialog();
			uploadDialog = createPlainDialog();
		}
	}

	/**
	 * A dialog built as the screen's other alerts are: not cancelable, OK closes it and its dismissal clears
	 * alertShowing.
	 */
	private AlertDialog createPlainDialog() {
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
		builder.setCancelable(false);
		builder.setOnDismissListener(new ActivityDismissListener(this));
		builder.setPositiveButton(android.R.string.ok, null);
		return builder.create();
	}

	/**
	 * Returns the static isPreviewEnabled flag, which is shared by every instance of this
	 * activity.
	 */
	public static boolean isStarted() {
		return sdkInstanceLive;
	}

	private static final String LOG_TAG = "fujifilm.spa.sdk";

	/**
	 * Milliseconds, as Timer.schedule expects: 20 seconds.
	 */
	private static final int SERVER_TIMEOUT = 20000;

	private static boolean sessionFlag = false;

	final static private String ACTION_GET_IMAGE_RESPONSE = "ACTION_GET_IMAGE_RESPONSE";
	private RemoteLogger logger;
	private IxmeRioAdapter gridAdapter;
	private LogUploader apiClient;
	private String authToken;
	private boolean addMorePhotosEnabled;
	private boolean isFirstLaunch;
	private boolean addMoreMode;
	private boolean isLocationRequested = false;
	private int imageCount;
	private boolean showWelcomePopup;
	private Timer locationTimeoutTimer;
	private final static String ACTION_DATA_RESPONSE = "ACTION_DATA_RESPONSE";
	private boolean isImageUploadPending;
	private boolean isBrandingLoaded = false;
	private boolean hasPrerenderedOrder;
	private boolean ixmeRioShown;

	private String initialPage;
	private boolean continueShoppingClosesSdk;

	/**
	 * Reports the server as unavailable when the SPA has not sent its init data in time.
	 */
	private final class ServerTimeoutTask extends TimerTask {
		@Override
		public void run() {
			// notify user
			if (!initDataSent) {
				handleStatusCode(FFSDKStatusCode.SERVER_UNAVAILABLE);
			}
		}
        ServerTimeoutTask() {
        }
	}

	private ThumbnailManager imageDownloader;

	private float apertureTop;
	private float apertureBottom;
	private boolean allImagesLoaded;
	private List<FFImage> newImages;
	private LinkedHashMap<String, FFImage> imagesByIdentifier;
	private List<FFImage> cartImages;

	private Context hostContext;
	private String apiKey;

	private boolean checkedOut;
	private boolean activityFinishing;

	private String brandingName;
	private int nextImageIndex = 0;

	private JsonObject extraData;

	private boolean billingSaveAllowed;
	private boolean deferUpload;
	private String promoCode2;
	private String userId;
	private String launchLink;

	private boolean showVideoDurationOnly = false;

	private ArrayList<UploadTask> pendingUploads;

	private boolean active;

	private RecyclerView ixmeRio;

	private List<String> cartImageIds;
	private String currentTitle;
	private int maxHeight;
	private int maxWidth;
	private String userGroup = "";
	private boolean areUrlsRotated = false;
	private boolean areBase64sRotated = false;

	private boolean hasCartItems;

	private NetworkChangeReceiver connectivityReceiver;

	/**
	 * CLOSE_SDK is checked before createDialogs, which runs before any dialog below is shown.
	 * Every finishWithStatus path returns early, leaving the remaining setup undone.
	 */
	private void setUpFromIntent() {

		hostContext = context = appContext = this;
		setContentView(com.minonia.syncdrive.btcloud.R.layout.activity_web);

		Set<String> foundImages = new HashSet<String>();

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getBooleanExtra("CLOSE_SDK", false)) {
				finishWithStatus(FFSDKStatusCode.FATAL_ERROR, "");
				return;
			}
		}
		createDialogs();

		// A missing or null branding extra falls back to the default branding.
		if ((intent != null) && intent.hasExtra("EXTRA_CUSTOM_BRANDING_INFO")) {
			FFBrandingInfo brandingInfo = (FFBrandingInfo)
					intent.getSerializableExtra("EXTRA_CUSTOM_BRANDING_INFO");

			if (brandingInfo == null) {
				this.brandingInfo = FFBrandingInfo.getDefault();
			}
			else {
				this.brandingInfo = brandingInfo;
			}
		} else {
			brandingInfo = FFBrandingInfo.getDefault();
		}

		Toolbar toolbar = (Toolbar) findViewById(com.minonia.syncdrive.btcloud.R.id.fujifilm_sdk_toolbar);

		// A font resource id of -1 means no custom font, and the toolbar keeps its default
		// typeface.
		if (brandingInfo.getFontResourceId() != -1) {
			Typeface typeFace = ResourcesCompat.getFont(FujifilmSPASDKActivity.this, brandingInfo.getFontResourceId());
			flowState = toolbarManager = new ToolbarManager(toolbar, this, typeFace);
		} else {
			flowState = toolbarManager = new ToolbarManager(toolbar, this);
		}

		flowState.attach(this, brandingInfo.titleCentered);


		loadingDialog.show();

		if (intent != null) {
			ArrayList<FFImage> uniqueImages = new ArrayList<>();
			// Initialize the data structures used for this batch
			cartImages = ThreadSafeLists.newSynchronizedList();
			newImages = ThreadSafeLists.newSynchronizedList();
			imagesByIdentifier = new LinkedHashMap<String, FFImage>();
			checkedOut = false;
			uploadPhase = FFUploadPhase.NOT_STARTED;
			uploadCancelled = false;
			backButtonDisabled = false;
			activityFinishing = false;
			hasLocationFix = false;
			brandingName = "";
			isImageUploadPending = false;
			imagesLoaded = true;
			deferUpload = false;
			allImagesLoaded = true;
			if (intent.hasExtra("EXTRA_WAIT_FOR_IMAGES")) {
				// A true EXTRA_WAIT_FOR_IMAGES marks both imagesLoaded and allImagesLoaded as
				// false. The extra must hold a Boolean for this cast.
				allImagesLoaded = imagesLoaded = !(Boolean) intent.getSerializableExtra("EXTRA_WAIT_FOR_IMAGES");
			}
			isFirstLaunch = intent.hasExtra("EXTRA_REQUEST_ADDITIONAL_DATA_FOR_UPLOADS");
			// Adding photos stays enabled unless ADD_MORE_PHOTOS_DISABLED is present and true.
			addMorePhotosEnabled = !(intent.hasExtra("ADD_MORE_PHOTOS_DISABLED") &&
					intent.getBooleanExtra("ADD_MORE_PHOTOS_DISABLED", false));
			addMoreMode = intent.hasExtra("USE_BROADCAST_PICKER")
					&& intent.getBooleanExtra("USE_BROADCAST_PICKER", false);
			hasPrerenderedOrder = intent.hasExtra("EXTRA_PRERENDERED_ORDER");
			Log.d(LOG_TAG, String.format("onCreate: Should show add more photos: %s",
					addMorePhotosEnabled ? "True" : "False"));
			if (intent.hasExtra("URIS")) {
				ArrayList<FFImage> iv = (ArrayList<FFImage>) intent
						.getSerializableExtra("URIS");
				images = Collections.synchronizedList(iv);
			}

			// Keeps the first valid image for each unique identifier and skips invalid ones. Kept
			// images get consecutive indexes in list order: with A, invalid B, A again and C, A
			// gets 0 and C gets 1. Iterating a synchronized list needs its lock held, hence the
			// block.
			synchronized (images) {
				for (FFImage image : images) {
					String uniqueName = image.getUniqueIdentifier();
					// ignore duplicate images.
					if (image.getIsValid() && !foundImages.contains(uniqueName)) {
						foundImages.add(image.getUniqueIdentifier());
						image.index = nextImageIndex;
						nextImageIndex++;
						uniqueImages.add(image);
						cartImages.add(image);
						image.addUserImageSet("GLOBAL");
					}
				}
			}
			// The list is refilled in place rather than replaced, so the same synchronized wrapper
			// stays in use with only the deduplicated images.
			images.clear();
			images.addAll(uniqueImages);
			imageCount = images.size();

			Log.d(LOG_TAG, "No of Total images: " + imageCount);

			// Finishes only when no images remain and neither adding photos nor the broadcast
			// picker can supply more.
			if (!addMorePhotosEnabled && images.isEmpty() && !addMoreMode) {
				finishWithStatus(FFSDKStatusCode.NO_VALID_IMAGES, "");
				return;
			}

			apiKey = intent.getStringExtra("APIKEY");
			environment = (FujifilmSPA.SdkEnvironment) intent.getSerializableExtra("ENVIRONMENT");

			userId = intent.getStringExtra("USER_ID");
			// An absent user id becomes "", so the format check and the cart count lookup below
			// see a string.
			if (userId == null) userId = "";

			billingSaveAllowed = intent.getBooleanExtra(
					"SHOULD_RETAIN_USER_INFO", true);
			promoCode2 = intent.getStringExtra("PROMO_CODE");

			initialPage = intent.getStringExtra("EXTRA_INITIAL_PAGE");

			canExit = intent.getBooleanExtra("EXTRA_SUPPRESS_EXIT_DIALOG_ON_BACK", false);

			isSelectionMode = intent.getBooleanExtra("EXTRA_SUPPRESS_TERMS_AND_PRIVACY_POLICY", false);

			ixmeRioShown = intent.getBooleanExtra("EXTRA_SHOPPING_CART_BACK_BUTTON_CLOSE_SDK", false);
			continueShoppingClosesSdk = intent.getBooleanExtra("EXTRA_CONTINIUE_SHOPPING_CLOSE_SDK", false);
			// On MalformedURLException apiClient stays null and the logger is built with null.
			try {
				apiClient = new LogUploader(apiKey, environment);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			logger = new RemoteLogger(apiClient, authToken);

			if (intent.hasExtra("ENTRY_POINT")) {
				entryPoint = intent.getStringExtra("ENTRY_POINT");
			}

			if (intent.hasExtra("EXTRA_URLS_ROTATED")) {
				this.areUrlsRotated = intent.getBooleanExtra("EXTRA_URLS_ROTATED", false);
			}

			if (intent.hasExtra("EXTRA_BASE64S_ROTATED")) {
				this.areBase64sRotated = intent.getBooleanExtra("EXTRA_BASE64S_ROTATED", false);
			}

			if (intent.hasExtra("EXTRA_LAUNCH_LINK")) {
				launchLink = intent.getStringExtra("EXTRA_LAUNCH_LINK");

				if (launchLink != null) {
					launchLink = launchLink.trim();

					// The trimmed link is dropped when longer than 256 characters.
					if (launchLink == null || launchLink.length() > 256) {
						launchLink = "";
					}
				}
			} else {
				launchLink = "";
			}

			// A user id may contain only letters, digits and underscores, at most 50 characters.
			// An empty id passes.
			if ((userId != null)
					&& (userId.matches("^.*[^a-zA-Z0-9_].*$")
					|| userId.contains(" ") || (userId.length() > 50))) {
				finishWithStatus(FFSDKStatusCode.USERID_INVALID_FORMAT, "");
				return;
			}

			// Spaces are removed before the check, so "AB 12" passes. Any other character that is
			// not a letter or digit rejects the code, and a missing code is not checked.
			if ((promoCode2 != null)
					&& promoCode2.replaceAll(" ", "").matches("^.*[^a-zA-Z0-9].*$")) {
				finishWithStatus(FFSDKStatusCode.PROMOCODE_INVALID_FORMAT, "");
				return;
			}

			if (intent.hasExtra("EXTRA_USER_GROUP")) {
				userGroup = intent.getStringExtra("EXTRA_USER_GROUP");
			}

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this.getApplicationContext());

			// When retention is off, saved shipping and billing info is deleted before anything
			// below reads the preferences.
			if (!billingSaveAllowed) {
				SharedPreferences.Editor edit = prefs.edit();
				edit.remove("FujifilmSPAShippingInfo");
				edit.remove("FujifilmSPABillingInfo");
				edit.apply();
			}

			final boolean shouldRetainUserInfo = billingSaveAllowed;

			extraData = new JsonObject();

			KeyStoreCipher cipher = new KeyStoreCipher(
					this.getApplicationContext());

			prefs = PreferenceManager
					.getDefaultSharedPreferences(this.getApplicationContext());
			String storeJsonString = cipher.decrypt(prefs.getString(
					"FujifilmSPAPreferredStore", ""));

			JsonObject obj = new JsonObject();
			if (TextUtils.isEmpty(storeJsonString)) {
				Map<String, ?> map = prefs.getAll();
				Set<String> keys = map.keySet();
				Object[] keyitems = keys.toArray();
				int keyCount = keys.size();
				boolean foundFlag = false;
				ArrayList<String> ccPrefs = new ArrayList<String>();
				for (int i = 0; i < keyCount; i++) {
					String key = (String) keyitems[i];

					// Moves per-key preferred store entries into one encrypted entry. A key such
					// as "US_FujifilmSPAPreferredStore" becomes member "US_" of the combined
					// object. Matching keys with blank values are removed but add no member.
					if ((!key.equals("FujifilmSPAPreferredStore"))
							&& (key.endsWith("FujifilmSPAPreferredStore"))) {
						ccPrefs.add(key);
						String val = (String) map.get(key);
						if (val != null && !val.trim().equals("")) {
							JsonObject json = new JsonParser().parse(val)
									.getAsJsonObject();
							obj.add(
									key.replace("FujifilmSPAPreferredStore", ""),
									json);
						}
						foundFlag = true;
					}
				}

				// Stores "{}" when no matching keys exist. Otherwise it stores the combined
				// object, and all matched keys are removed in the same edit.
				storeJsonString = "{}";
				SharedPreferences.Editor editor = prefs.edit();
				if (foundFlag) {
					for (int j = 0; j < ccPrefs.size(); j++) {
						editor.remove(ccPrefs.get(j));
					}
					storeJsonString = String.format(Locale.US, "%s", obj);
				}

				storeJsonString = cipher.encrypt(storeJsonString);

				editor.putString("FujifilmSPAPreferredStore",
						storeJsonString);
				editor.apply();
			} else {
				obj = new JsonParser().parse(storeJsonString).getAsJsonObject();
			}

			extraData.add("FujifilmSPAPreferredStore", obj);

			// A missing or unparsable entry is skipped silently, leaving that key out of
			// extraData.
			if (shouldRetainUserInfo) {
				String value = cipher.decrypt(prefs
						.getString("FujifilmSPAShippingInfo", ""));
				if (value != null) {
					try {
						JsonObject json = new JsonParser().parse(value)
								.getAsJsonObject();
						extraData.add("FujifilmSPAShippingInfo", json);
					} catch (Exception e) {

					}
				}

				value = cipher.decrypt(prefs
						.getString("FujifilmSPABillingInfo", ""));
				if (value != null) {
					try {
						JsonObject json = new JsonParser().parse(value)
								.getAsJsonObject();
						extraData.add("FujifilmSPABillingInfo", json);
					} catch (Exception e) {
					}
				}
			}

			if (hasPrerenderedOrder) {
				PreRenderedOrder order = (PreRenderedOrder) intent.getSerializableExtra("EXTRA_PRERENDERED_ORDER");

				try {
					GsonBuilder gsonB = new GsonBuilder();
					Gson gson = gsonB.create();
					extraData.add("FujifilmOrder", gson.toJsonTree(order));
				} catch (Exception e) {
				}
			}

			// isSelectionMode comes from EXTRA_SUPPRESS_TERMS_AND_PRIVACY_POLICY. When set, the
			// welcome popup is both skipped and recorded as seen. Otherwise it shows unless "true"
			// was stored before.
			boolean skipWelcome = this.isSelectionMode;
			KeyStoreCipher keyStoreCipher = new KeyStoreCipher(getApplicationContext());

			if (skipWelcome) {

				SharedPreferences.Editor editor = prefs.edit();

				editor.putString("FujifilmSPASeenWelcomePopup",
						keyStoreCipher.encrypt("true"));
				editor.apply();
			} else {

				String value = prefs.getString("FujifilmSPASeenWelcomePopup", "");
				if (value != null) {
					value = keyStoreCipher.decrypt(value);
				}

				if (value != null && value.equals("true")) {
					skipWelcome = true;
				}
			}

			if (skipWelcome) {
				showWelcomePopup = false;

			} else {
				showWelcomePopup = true;
			}

			active = intent.getBooleanExtra("EXTRA_SEND_BROADCAST_FOR_THUMBNAIL", false);
			isConnected = intent.getBooleanExtra("EXTRA_SEND_BROADCAST_FOR_PREVIEW", false);

			// The image response receiver is registered only when a thumbnail or preview broadcast
			// is requested. The data response receiver is always registered.
			if (active || isConnected) {
				// Register the local broadcast receiver
				IntentFilter filter = new IntentFilter();
				filter.addAction(ACTION_GET_IMAGE_RESPONSE);
				LocalBroadcastManager.getInstance(this).registerReceiver(
						hiResImageReceiver, filter);
			}

			// Register the local broadcast receiver
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION_DATA_RESPONSE);
			LocalBroadcastManager.getInstance(this).registerReceiver(
					dataResponseReceiver, filter);

			// Cart items count only for a non-empty user id whose stored "cartCount" entry, keyed
			// by the id, is above zero.
			this.hasCartItems = !(userId.isEmpty()) && (prefs.getInt(userId + "cartCount", 0) > 0);

			imageDownloader = thumbnailManager = new ThumbnailManager(active ? 3 : 1, active, this);
			imageDownloader.suspend();

			webView = (WebView) findViewById(com.evdavio.smartshow.R.id.webView);

			// Clearing the cache and LOAD_NO_CACHE make every launch fetch the page from the
			// network.
			webView.clearCache(true);
			WebSettings webSettings = webView.getSettings();
			// enable javascript
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			// create the webview client
			SdkWebViewClient client = new SdkWebViewClient();
			webView.setWebViewClient(client);

			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

			// The page reaches jsBridge under the name "Android", so renaming it breaks calls from
			// the page.
			webView.addJavascriptInterface(jsBridge, "Android");

			// load the page from the url
			String sdkUrl;
			FujifilmSPA.SdkEnvironment env = environment;

			if (env == FujifilmSPA.SdkEnvironment.Stage) {
				sdkUrl = "https://stage.photo-api.example/spa/SDK";
				currentTitle = "https://stage.photo-api.example/spa/v3/Files";
			} else if (env == FujifilmSPA.SdkEnvironment.Production) {
				sdkUrl = "https://photo-api.example/spa/sdk/v4";
				currentTitle = "https://photo-api.example/spa/v3/Files";
			} else {
				sdkUrl = "https://preview.photo-api.example/spa/sdk/v4";
				currentTitle = "https://preview.photo-api.example/spa/v3/Files";
			}
			String fetchUrl = (env == FujifilmSPA.SdkEnvironment.Stage) ?
					"https://stage.photo-api.example/spa/SDK" : sdkUrl;

			connectivityReceiver = new NetworkChangeReceiver();

			File cacheDir = CacheDirectoryUtils.getCacheDirectory(hostContext, "cloud-thumbnail-cache");
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.showImageOnLoading(com.minonia.syncdrive.btcloud.R.drawable.placeholder);
			builder.showImageOnFail(com.minonia.syncdrive.btcloud.R.drawable.img_broken_media);
			builder.resetViewBeforeLoading(true);
			builder.cacheInMemory(true);
			builder.cacheOnDisk(true);
			builder.considerExifParams(true);
			builder.displayer(new FadeInBitmapDisplayer(300));
			DisplayImageOptions options = builder.build();

			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
			config.threadPriority(5);
			config.defaultDisplayImageOptions(options);
			config.threadPoolSize(3);
			config.diskCache(new DiskCacheBuilder(cacheDir));
			config.tasksProcessingOrder(QueueProcessingType.FIFO);

			config.memoryCacheExtraOptions(360, 360);
			ImageLoaderConfiguration fullConfig = config.build();
			ImageLoader.getInstance().init(fullConfig);

			DisplayImageOptions.Builder thumbOptionsBuilder = new DisplayImageOptions.Builder();
			thumbOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
			thumbOptionsBuilder.considerExifParams(false);

			displayImageOptions = thumbOptionsBuilder.build();

			// The timer starts before loadUrl, so the 20-second limit covers page loading. The
			// task runs on the Timer thread, not the UI thread.
			this.locationTimeoutTimer = new Timer();
			this.locationTimeoutTimer.schedule(new ServerTimeoutTask(),
					SERVER_TIMEOUT);

			webView.loadUrl(fetchUrl);

			// Returning true consumes the touch, so the web view ignores input while alertShowing
			// is set.
			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					return alertShowing;
				}
			});

			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			// Both limits are at least 1500 px: a 1080 x 2340 screen gives maxWidth 1500 and
			// maxHeight 2340.
			maxWidth = Math.max(displaymetrics.widthPixels, 1500);
			maxHeight = Math.max(displaymetrics.heightPixels, 1500);
			dragListener = new DragListener(this);
			//allow this activity to become a drop target
			if (webView != null) {
				webView.setOnDragListener(dragListener);
			}

			// calculate the tray item size (width = height) from the screen width and density
			float density = hostContext.getResources().getDisplayMetrics().densityDpi;
			// Medium density or lower fits six items across the screen width, higher densities
			// five. For example, 1080 px at 420 dpi gives 216 px.
			int gridItemSize = (displaymetrics.widthPixels / ((density <= DisplayMetrics.DENSITY_MEDIUM)
					? 6 : 5));

			// retrieve the image tray pane view
			ixmeRio = ixmeRioView = (RecyclerView)findViewById(com.minonia.syncdrive.btcloud.R.id.ixmeRio);

			ixmeRio.setHasFixedSize(true);

			LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
			ixmeRio.setLayoutManager(llm);

			ViewGroup.LayoutParams trayParams = ixmeRio.getLayoutParams();
			// The tray height equals the item size, so tray items are square.
			trayParams.height = gridItemSize;
			ixmeRio.setLayoutParams(trayParams);

			gridAdapter = ixmeRioAdapter = new IxmeRioAdapter(
					sortByOrder(images),
					gridItemSize,
					addMorePhotosEnabled,
					this,
					active,
					brandingInfo);

			// The tray starts hidden.
			ixmeRio.setVisibility(View.GONE);
			// initialize the list of pending upload tasks.
			pendingUploads = uploadTasks = new ArrayList<UploadTask>();
		}
	}

	/**
	 * Each entry of cartImageIds is parsed as a position in images, so every entry must be a
	 * decimal integer within the list's bounds. A call sends the page an array such as
	 * [{"imageIndex":0,"resourceLocation":...}].
	 */
	private void sendCartImages() {
		checkedOut = false;
		JSONArray promises = new JSONArray();
		for (String s : cartImageIds) {

			FFImage image = images.get(Integer.parseInt(s));

			try {
				JSONObject imageObj = new JSONObject();
				imageObj.put("imageIndex", image.index);
				imageObj.put("resourceLocation", image.getmSPAUrl());
				promises.put(imageObj);
			} catch (JSONException e) {
				e.printStackTrace();

				Log.e(LOG_TAG, "unable to format JSON for cart images");
				handleStatusCode(FFSDKStatusCode.FATAL_ERROR);
			}
		}

		evaluateJavascript(String.format(Locale.US, "fromAppGetImagesInCart('%s')", promises.toString()));
	}

	/**
	 * Acts only while a location request is outstanding. The page is told of the failure first,
	 * then a dialog is shown on the UI thread. A plain permission denial shows no dialog, and
	 * GPS_ONLY shows cartDialog.
	 */
	private void handleLocationFailure(final LocationFixFailReason reason) {
		if (isLocationRequested) {

			evaluateJavascript("fromAppGetGPSCoordinatesFailed()");

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch (reason) {
						case SERVICES_DISABLED:
							locationDisabledDialog.show();
							break;
						case PERMISSION_DENIED:
							break;
						case PERMISSION_DENIED_NEVER_ASK_AGAIN:
							locationPermissionDialog.show();
							break;
						case GPS_ONLY:
							cartDialog.show();
							break;
						default:
							locationFixErrorDialog.show();
							break;
					}

				}
			});
		}
	}
    private static final int REQUEST_CODE_SCAN_CARD = 12398;
    private static final String TAG = "fujifilm.spa.sdk";
    public static final String SDK_ADD_MORE_PHOTOS_INTENT_FILTER = "FUJIFILM_SPA_ACTION_ADD_MORE_PHOTOS";
    public static final String SDK_ADD_MORE_PHOTOS_USED_IMAGES_KEY = "EXTRA_ADD_MORE_PHOTOS_USED_IMAGES";
    public static final String SDK_ADD_MORE_PHOTOS_LIMIT_KEY = "EXTRA_IMAGE_PICKER_LIMIT";
    public static final String SDK_ADD_MORE_PHOTOS_ACCESSIBLE_INDICES_KEY = "EXTRA_IMAGE_PICKER_INDICES";
    public static final String SDK_ADD_MORE_PHOTOS_EDIT_MODE_KEY = "EXTRA_IMAGE_PICKER_MODES";
    public static final String SDK_ADD_MORE_PHOTOS_SPAN_KEY = "EXTRA_IMAGE_PICKER_SPAN";
    public static final String SDK_BROADCAST_ACTION_PHOTOS_SELECTED = "ALBUMS_ACTION_PHOTOS_SELECTED";

    private String url;

    private String headerText;

    private String addressCallback;

    private boolean awaitImagesFlag;

    private Context appContext;

    // Guards awaitImagesFlag
    private final Object imageLock = new Object();

    private boolean initDataSent = false;

    private boolean requestInFlight = false;
    private String pendingValue = "";
    private boolean pendingState = false;
    private boolean completedState = false;

    private void handleImagePickerResult(ArrayList<FFImage> selectedFromGallery) {

        Log.d(TAG, String.format("Got %d images from the image picker", selectedFromGallery.size()));

        // New picks get orderBy values after every existing image.
        int imageIndex = images.size();

        HashMap<String, FFImage> imagesAlreadySelected = new HashMap<>();
        HashMap<String, FFImage> imagesNotSelected = new HashMap<>();

        synchronized(images) {
            // In PHOTOBOOK mode an image counts as already selected only if it was also picked
            // again. Set members that were not picked go to imagesNotSelected.
            if (headerText.equals("PHOTOBOOK")) {
                for (FFImage img : images) {
                    if (selectedFromGallery.contains(img) && img.getUserImageSet().contains(headerText)) {
                        imagesAlreadySelected.put(img.getUniqueIdentifier(), img);
                    } else {
                        imagesNotSelected.put(img.getUniqueIdentifier(), img);
                    }
                }
            } else {
                for (FFImage img : images) {
                    if (img.getUserImageSet().contains(headerText)) {
                        imagesAlreadySelected.put(img.getUniqueIdentifier(), img);
                    } else {
                        imagesNotSelected.put(img.getUniqueIdentifier(), img);
                    }
                }
            }
        }

        awaitImagesFlag = false;

        // Remove duplicate images from select images
        ArrayList<FFImage> selectImagesDistinct = new ArrayList<>();
        // Keeps the first occurrence of each image by equals and keeps the pick order.
        for (FFImage img : selectedFromGallery) {
            if (!selectImagesDistinct.contains(img)) {
                selectImagesDistinct.add(img);
            }
        }

        ArrayList<FFImage> images2 = new ArrayList<>();

        for (FFImage img : selectImagesDistinct) {
            if (imagesAlreadySelected.containsKey(img.getUniqueIdentifier())){
                // An image already in this set keeps its place. Only a non-empty image source
                // replaces the stored one.
                FFImage imgLast =  imagesAlreadySelected.get(img.getUniqueIdentifier());
                if (img.getImageSource() != null && !img.getImageSource().isEmpty())
                    imgLast.setImageSource(img.getImageSource());
                imagesAlreadySelected.remove(img.getUniqueIdentifier());

            } else if (imagesNotSelected.containsKey(img.getUniqueIdentifier())) {
                // An existing image joins this set and moves to the end of the order, and it is
                // not added to images again.
                FFImage muserImage1 = imagesNotSelected.get(img.getUniqueIdentifier());
                muserImage1.addUserImageSet(headerText);
                muserImage1.orderBy = imageIndex++;
                if (img.getImageSource() != null && !img.getImageSource().isEmpty())
                    muserImage1.setImageSource(img.getImageSource());
            } else {
                // A brand-new image gets a display order and a global index. nextImageIndex only
                // ever grows, so indices are not reused.
                img.orderBy = imageIndex++;
                img.index = nextImageIndex++;
                img.addUserImageSet(headerText);

                images.add(img);
                images2.add(img);
                if (awaitImagesFlag) {
                    newImages.add(img);
                }
            }
        }

        // Built from the raw selection, so duplicates dropped above are still sent here.
        ArrayList<String> iidsToCart = new ArrayList<>();
        for (FFImage image : selectedFromGallery) {
            iidsToCart.add(image.getUniqueIdentifier());
        }
        Gson gson = new Gson();
        String JsonIdsToCart = gson.toJson(iidsToCart);

        // The images left here were in this set but not picked again, so they leave the set. In
        // PHOTOBOOK mode every entry was picked again and removed above, so nothing leaves the
        // set.
        for (FFImage img : imagesAlreadySelected.values()) {
            for (FFImage deselectedImg : images) {
                if (deselectedImg.getUniqueIdentifier().equals(img.getUniqueIdentifier())) {
                    deselectedImg.removeUserImageSet(headerText);
                }
            }
        }

        // The first call sends only the newly added images. The full list and the picked
        // identifiers follow, in that order.
        String jsonNewImages = toJsonImages(images2);

        evaluateJavascript(String.format(Locale.US, "fromAppGetUserImages('%s')", escapeJsString(jsonNewImages)));

        // sortByOrder renumbers orderBy to 0..n-1 on the shared image objects, so it has to run
        // before the full list is serialized below.
        List<FFImage> filteredImages = sortByOrder(images);
        filteredImages = filterGlobalImages(filteredImages);
        imageCount = images.size();
        gridAdapter.updateImages(filteredImages);

        jsonNewImages = toJsonImages(images);

        evaluateJavascript(String.format(Locale.US, "fromAppUpdateUserImages('%s')", escapeJsString(jsonNewImages)));

        evaluateJavascript(String.format(Locale.US, "fromAppImagesSelectedFromImagePicker('%s')", escapeJsString(JsonIdsToCart)));

        // Only brand-new images are queued for thumbnails.
        if (images2.size() > 0) {
            for (FFImage image : images2)
                imageDownloader.enqueue(this, image, false);
        }

        if (awaitImagesFlag) {
            moveNextBatch();
        }
    }

    private void onAddToCartResult(final ArrayList<FFImage> onboardedImages, String jsonIds, List<FFImage> alreadyOnboardedImages) {

        // A null list means onboarding failed. This re-enables back and shows a dialog that cannot
        // be cancelled. It logs the identifiers that were already onboarded, and the error is
        // logged even if collecting them throws.
        if (onboardedImages == null) {
            backButtonDisabled = false;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FujifilmSPASDKActivity.showLoading(FujifilmSPASDKActivity.this, false, "", false, false);
                    FujifilmSPASDKActivity.notifyAddToCartFailure(FujifilmSPASDKActivity.this);

                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(FujifilmSPASDKActivity.this);
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.cannot_add_images_to_cart);
                    builder.create().show();
                }
            });

            String message = String.format("Failed to retrieve share from Northwind. User ID: %s. Device: %s.", userId, Build.MODEL);

            if (alreadyOnboardedImages != null) {
                try {
                    ArrayList<String> identifiers = new ArrayList<>();
                    for (FFImage image : alreadyOnboardedImages) {
                        identifiers.add(image.getUniqueIdentifier());
                    }
                    message = message + String.format(" Content tokens: %s", TextUtils.join(", ", identifiers));
                } catch (Exception e) {

                }
            }


            LogEntry entry = new LogEntry("Error", "", message, 0, "FujifilmSPASDKActivity");
            logger.log(entry);
            return;
        }

        HashMap<String, FFImage> onboarded = new HashMap<>();
        for (FFImage onboardedImage : onboardedImages) {
            onboarded.put(onboardedImage.getUniqueIdentifier(), onboardedImage);
        }

        for (FFImage image : images) {
            if (onboarded.containsKey(image.getUniqueIdentifier())) {
                FFImage onboardedImage = onboarded.get(image.getUniqueIdentifier());
                // An image that already has a url keeps it and its header. Only the missing ones
                // are filled from the onboarded copy.
                if (image.url == null) {
                    image.url = onboardedImage.url;
                    image.setAuthorizationHeader(onboardedImage.getAuthorizationHeader());
                }
                // imagesByIdentifier is a LinkedHashMap, so putting the same identifier again
                // keeps its first position in the priority order.
                imagesByIdentifier.put(image.getUniqueIdentifier(), image);
            }
        }

        evaluateJavascript(String.format(Locale.US, "fromAppImagesAddedToCart('%s')", escapeJsString(jsonIds)));

        // The flag is set under imageLock before moveNextBatch reads it.
        synchronized (imageLock) {
            awaitImagesFlag = true;
        }

        // A batch starts here only when uploads are deferred or not in progress.
        if (deferUpload || uploadPhase == FFUploadPhase.COMPLETE || uploadPhase == FFUploadPhase.NOT_STARTED) {
            moveNextBatch();
        }
    }

    // Queues outstanding cart images for prioritized upload
    static void prioritizeImages(FujifilmSPASDKActivity mFFSdkActivity) {
        // cartImageIds hold positions in images as decimal strings. A non-numeric entry throws
        // NumberFormatException.
        for (String imageIndex : mFFSdkActivity.cartImageIds) {
            FFImage image = mFFSdkActivity.images.get(Integer.parseInt(imageIndex));

            if (image != null) {
                //add all outstanding cart images to the prioritized list
                if (image.imageUploadStatus != FFImageUploadStatus.FINISHED && !mFFSdkActivity.imagesByIdentifier.containsKey(image.getUniqueIdentifier())) {
                    mFFSdkActivity.imagesByIdentifier.put(image.getUniqueIdentifier(), image);
                }
            }
        }

        Log.d(TAG, String.format("Prioritized Images size %d ", mFFSdkActivity.imagesByIdentifier.size()));

        // With nothing queued or pending, the cart is sent right away instead of starting uploads.
        if (mFFSdkActivity.imagesByIdentifier.isEmpty() && mFFSdkActivity.cartImageIds.isEmpty() && mFFSdkActivity.cartImages.isEmpty() && mFFSdkActivity.newImages.isEmpty()) {
            Log.d(TAG, "No images to prioritize");
            mFFSdkActivity.sendCartImages();
        } else {
            mFFSdkActivity.awaitImagesFlag = true;
            mFFSdkActivity.startUploads();
        }
    }


    // Stops the web view and shows the error dialog with the given message resource
    private void showErrorDialog(int statusCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Immediately stop the 'in-app' webview
                if (webView != null) {
                    webView.stopLoading();
                    // Removing the "Android" interface stops the page from calling back into the
                    // activity.
                    webView.removeJavascriptInterface("Android");
                    webView.setWebChromeClient(null);
                    webView.setWebViewClient(null);
                    // Clear WebView
                    if (!initDataSent && allowsCancel) {
                        webView.loadUrl("about:blank");
                    }
                }
            }
        });

        // dialogShown keeps later errors from showing the dialog again. A code of -1 leaves the
        // dialog's current message.
        if (confirmDialog != null && !confirmDialog.isShowing() && !dialogShown) {
            dialogShown = true;
            if (statusCode != -1) confirmDialog.setMessage(getString(statusCode));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Does not show the dialog or cancel tasks once the activity is finishing.
                    if (!isFinishing()) {
                        cancelRunningTasks();
                        confirmDialog.show();
                    }
                }
            });
        }
    }

    private void handleStatusCode(FFSDKStatusCode statusCode) {
        int dialogMessage = -1;
        switch (statusCode) {
            // An invalid key finishes the activity with no dialog. Codes not listed here show the
            // dialog with its current message.
            case INVALID_API_KEY:
                finishWithStatus(FFSDKStatusCode.INVALID_API_KEY, "");
                return;
            case SERVER_UNAVAILABLE:
                dialogMessage = R.string.server_failed;
                break;
            case NO_INTERNET:
                dialogMessage = R.string.no_internet_upload_failure;
                break;
        }
        showErrorDialog(dialogMessage);
    }


    private void requestUserImages() {

        // Drops calls while an earlier request is still marked in flight.
        if (requestInFlight) {
            return;
        }

        requestInFlight = true;

        String jsonImages = toJsonImages(images);
        evaluateJavascript(String.format(Locale.US, "fromAppGetUserImages('%s')", escapeJsString(jsonImages)));
    }

    private void sendContactInfo(ContactAddress address) {
        Gson gson = new Gson();
        String jsonObject = null;
        // A null address sends nothing to the page. Null fields are left out of the JSON.
        if (address != null) {
            JsonObject jsonAddress = new JsonObject();

            // ENCODE THE DATA
            try {
                if (address.email != null) {
                    String encodedEmail = URLEncoder.encode(address.email, "UTF-8").replace("+", "%20");
                    jsonAddress.add("email", new JsonPrimitive(encodedEmail));
                }
                if (address.street != null) {
                    String encodedStreet = URLEncoder.encode(address.street, "UTF-8").replace("+", "%20");
                    jsonAddress.add("street", new JsonPrimitive(encodedStreet));
                }
                if (address.city != null) {
                    String encodedCity = URLEncoder.encode(address.city, "UTF-8").replace("+", "%20");
                    jsonAddress.add("city", new JsonPrimitive(encodedCity));
                }
                if (address.postalCode != null) {
                    String encodedPostalCode = URLEncoder.encode(address.postalCode, "UTF-8").replace("+", "%20");
                    jsonAddress.add("postalCode", new JsonPrimitive(encodedPostalCode));
                }
                if (address.phone != null) {
                    String encodedPhone = URLEncoder.encode(address.phone, "UTF-8").replace("+", "%20");
                    jsonAddress.add("phone", new JsonPrimitive(encodedPhone));
                }
                if (address.firstName != null) {
                    String encodedFirstName = URLEncoder.encode(address.firstName, "UTF-8").replace("+", "%20");
                    jsonAddress.add("firstName", new JsonPrimitive(encodedFirstName));
                }
                if (address.lastName != null) {
                    String encodedLastName = URLEncoder.encode(address.lastName, "UTF-8").replace("+", "%20");
                    jsonAddress.add("lastName", new JsonPrimitive(encodedLastName));
                }
                if (address.region != null) {
                    String encodedRegion = URLEncoder.encode(address.region, "UTF-8").replace("+", "%20");
                    jsonAddress.add("region", new JsonPrimitive(encodedRegion));
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.e(TAG, "Invalid address information");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.e(TAG, "Unable to encode address information");
            }


            jsonObject = (jsonAddress.toString());
            evaluateJavascript(String.format(Locale.US, "fromAppGetContactInfo('%s', '%s')", escapeJsString(jsonObject), escapeJsString(addressCallback)));
        }
    }

    static void pushHiResImage(FujifilmSPASDKActivity mSdkActivity, FFImage image, String uri, String imageIdentifier, boolean fromCart, int jobIndex, String broadcastMethodName) {
        String url2 = uri;
        if (url2 == null) {
            // With no uri, the header and url arguments are sent empty. fromCart goes through %s
            // without quotes, so the page gets a bare true or false literal.
            String jsCall2 = String.format(Locale.US, "fromAppGetHiResImageData('%s','%s','%s', %d, %d, %s, %d, '%s')", escapeJsString(imageIdentifier), "", "", image.imageWidth, image.imageHeight, fromCart, jobIndex, escapeJsString(broadcastMethodName));
            mSdkActivity.evaluateJavascript(jsCall2);
        } else if (!url2.startsWith("http")){   // Local file
            long srcHeight = image.getImageHeight();
            long srcWidth = image.getImageWidth();

            Log.d(TAG, String.format("Image dimensions Before: w x h: %d x %d", srcWidth, srcHeight));

            long maxHeight = mSdkActivity.maxHeight;
            long maxWidth = mSdkActivity.maxWidth;
            // Halve at least once, then until both sides fit
            do {
                srcHeight /= 2;
                srcWidth /= 2;
            } while (srcHeight > maxHeight || srcWidth > maxWidth);

            Log.d(TAG, String.format("Image dimensions After: w x h: %d x %d", srcWidth, srcHeight));

            ImageSize imageSize = new ImageSize((int) srcWidth, (int) srcHeight);

            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().clearMemoryCache();

            // this is for local files
            ImageLoader.getInstance().loadImage("file://" + uri, imageSize, mSdkActivity.displayImageOptions, new HiResImageLoadListener(mSdkActivity, imageIdentifier, image, fromCart, jobIndex, broadcastMethodName));
        } else {        // Remote file
            String authHeader = "";
            if (image.getAuthorizationHeader() != null) {
                authHeader = uri;
                uri = "";
            }

            String jsCall = String.format(Locale.US, "fromAppGetHiResImageData('%s','%s','%s', %d, %d, %s, %d, '%s')", escapeJsString(imageIdentifier), escapeJsString(authHeader), escapeJsString(uri), image.imageWidth, image.imageHeight, fromCart, jobIndex, escapeJsString(broadcastMethodName));
            mSdkActivity.evaluateJavascript(jsCall);
        }
    }

    private String toJsonImages(List<FFImage> imgs) {
        String jsonImages;
        GsonBuilder builder = new GsonBuilder();
        // FFImage goes through FFImageJsonSerializer, so the JSON shape is set there, not by
        // Gson's field defaults.
        builder.registerTypeAdapter(FFImage.class, new FFImageJsonSerializer());
        Gson customGson = builder.create();

        jsonImages = customGson.toJson(imgs);
        return jsonImages;
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // U+2028 and U+2029 end a line inside string literals in older JavaScript engines,
                // so they are escaped like \n and \r.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                // Angle brackets are written as unicode escapes so the payload never holds a
                // literal tag sequence such as "</script>".
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private void launchCardScanner() {
        Intent scanIntent = new Intent(this, CardIOActivity.class);

        // Expiry and CVV are required and manual entry is hidden. The result returns under
        // REQUEST_CODE_SCAN_CARD.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);

        startActivityForResult(scanIntent, REQUEST_CODE_SCAN_CARD);
    }

    private void launchAddPhotos(final String disabledIndices, final Integer maxSelectableImages, final String headerText, final String shoppingCartIndices) {

        this.headerText = headerText;
        this.orderId = shoppingCartIndices;

        HashMap<String, ImageSource> existingUserImages = new HashMap<>();
        ArrayList<String> existingUserImagesForCart = new ArrayList<>();
        ArrayList<String> disallowedToChangeState = new ArrayList<>();
        // Indices are comma-separated positions in images. Non-numeric entries are skipped
        // silently.
        if (disabledIndices != null && !disabledIndices.equals("")) {
            for (String word : disabledIndices.split(",")) {
                try {
                    int index = Integer.parseInt(word);
                    disallowedToChangeState.add(images.get(index).getUniqueIdentifier());
                } catch (NumberFormatException e) {
                }
            }
        }

        if (shoppingCartIndices != null && !shoppingCartIndices.equals("")) {
            for (String identifier : orderId.split(",")) {
                try {
                    int imageIdentifier = Integer.parseInt(identifier);
                    existingUserImagesForCart.add(images.get(imageIdentifier).getUniqueIdentifier());
                } catch (NumberFormatException e) {
                }
            }
        }

        if (addMoreMode) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float dpWidth = dm.widthPixels / dm.density;
            // Four columns above 500dp width, otherwise three. Example: 1440px at density 3.0 is
            // 480dp, giving 3.
            int imagesPerRow = dpWidth > 500 ? 4 : 3;

            Intent albumsIntent = new Intent(SDK_ADD_MORE_PHOTOS_INTENT_FILTER);
            albumsIntent.putExtra(SDK_ADD_MORE_PHOTOS_USED_IMAGES_KEY, disallowedToChangeState);
            albumsIntent.putExtra(SDK_ADD_MORE_PHOTOS_LIMIT_KEY, maxSelectableImages);
            albumsIntent.putExtra(SDK_ADD_MORE_PHOTOS_EDIT_MODE_KEY, headerText);
            albumsIntent.putExtra(SDK_ADD_MORE_PHOTOS_ACCESSIBLE_INDICES_KEY, existingUserImagesForCart);
            albumsIntent.putExtra(SDK_ADD_MORE_PHOTOS_SPAN_KEY, imagesPerRow);

            // In add-more mode the request goes out as a broadcast on the app context and no
            // picker activity starts here.
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(albumsIntent);

        } else {
            IntentFilter albumsFilter = new IntentFilter();
            albumsFilter.addAction(SDK_BROADCAST_ACTION_PHOTOS_SELECTED);
            // Registers for the picker's selection broadcast before starting the picker.
            LocalBroadcastManager.getInstance(this).registerReceiver(photosSelectedReceiver, albumsFilter);

            if (shoppingCartIndices != null && !shoppingCartIndices.equals("")) {
                for (String word : orderId.split(",")) {
                    try {
                        int i = Integer.parseInt(word);
                        existingUserImages.put(images.get(i).getUniqueIdentifier(), ImageSource.LOCAL);
                    } catch (NumberFormatException e) {

                    }
                }
            }

            Intent albumsIntent = new Intent(this, FFAlbumsViewActivity.class);
            albumsIntent.putExtra("fromTaggedImageActivity", false);
            albumsIntent.putExtra("fromSdkAddPhotos", true);
            albumsIntent.putExtra("ImagesToUpload", existingUserImages);
            albumsIntent.putExtra("ImagesToDisallowChangeOfState", disallowedToChangeState);
            // A limit of -1 means no caller limit and is sent as 100.
            albumsIntent.putExtra("MAX_IMAGE_COUNT", Integer.valueOf(maxSelectableImages == -1 ? 100 : maxSelectableImages));
            albumsIntent.putExtra("EXTRA_ALWAYS_ENABLE_DONE_BUTTON", true);
            // Branding extras are sent only for non-default branding.
            if (brandingInfo != null && !brandingInfo.IS_DEFAULT) {
                albumsIntent.putExtra("EXTRA_CUSTOM_BRANDING_PRIMARY_TEXT_COLOR", brandingInfo.primaryTextColor);
                albumsIntent.putExtra("EXTRA_CUSTOM_BRANDING_PRIMARY_BACKGROUND_COLOR", brandingInfo.primaryBackgroundColor);
                albumsIntent.putExtra("EXTRA_CUSTOM_BRANDING_PRESSED_TEXT_COLOR", brandingInfo.pressedTextColor);
                albumsIntent.putExtra("EXTRA_CUSTOM_BRANDING_PRESSED_BACKGROUND_COLOR", brandingInfo.pressedBackgroundColor);
                albumsIntent.putExtra("EXTRA_CUSTOM_BRANDING_PILL_BUTTONS", brandingInfo.pillButtons);
                albumsIntent.putExtra("EXTRA_CUSTOM_BRANDING_FLAT_BUTTONS", brandingInfo.flatButtons);
                albumsIntent.putExtra("EXTRA_CUSTOM_BRANDING_SHRINK_SELECTED", brandingInfo.shrinkSelected);
                albumsIntent.putExtra("EXTRA_CUSTOM_BRANDING_CHECKMARK_BORDER", brandingInfo.checkmarkBorder);
                albumsIntent.putExtra("EXTRA_CUSTOM_BRANDING_USE_THIN_CHECKMARK", brandingInfo.useThinCheckmark);
                albumsIntent.putExtra("EXTRA_CUSTOM_BRANDING_FONT_RESOURCE_ID", brandingInfo.getFontResourceId());
                albumsIntent.putExtra("EXTRA_CUSTOM_BRANDING_REPLACE_SHADOW_WITH_LINE", brandingInfo.isReplaceDropShadowWithLine());
                albumsIntent.putExtra("EXTRA_CUSTOM_BRANDING_CENTER_TITLE", brandingInfo.isTitleCentered());
            }
            startActivity(albumsIntent);

        }
    }

    private List<FFImage> sortByOrder(List<FFImage> imgs) {
        ArrayList<FFImage> imagesByOrder = new ArrayList<>(imgs);
        Collections.sort(imagesByOrder, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                FFImage imageDto1 = (FFImage) obj1;
                FFImage imageDto2 = (FFImage) obj2;

                Integer order1 = imageDto1.orderBy;
                Integer order2 = imageDto2.orderBy;

                // Images without an orderBy sort first.
                if (order1 == null) {
                    if (order2 == null) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
                if (order2 == null) {
                    return 1;
                }

                return order1 - order2;
            }
        });

        // Renumbers the images themselves, not just the copied list. Example: orders 3, null, 7
        // end up as 1, 0, 2.
        for (int i = 0; i < imagesByOrder.size(); i++)
            imagesByOrder.get(i).orderBy = i;

        return imagesByOrder;
    }
    private int retryCounter = 0;
    private final ArrayList<FFImage> addedImages = new ArrayList<>();
    private String completionMessage = "";
    private final Object uploadResultLock = new Object();
    private final Object lockUpload = new Object();
    checkout.BraintreeCheckout paymentHandler;
    private String apertureId;
    private float apertureLeft;
    private float apertureRight;
    private JSONArray apertureBoundaries;
    private boolean allowsBack = false;

    private boolean isDataReceived = false;

    /**
     * Queues a thumbnail for every image and then lets the downloader run.
     */
    private void generateThumbnails()
    {
        // Queue downloads for thumbnails
        synchronized (imagesLock) {
            // If the image list is not ready yet, the request is recorded in isImageUploadPending
            // and nothing is enqueued on this call.
            if (!imagesLoaded) {
                isImageUploadPending = true;
                return;
            }
        }

        prepareImages();
        if (imageCount > 0 && images.size() > 0) {
            Log.d("fujifilm.spa.sdk", "Start Creating Thumbnails");
            for (FFImage image : images) {
                imageDownloader.enqueue(context, image, false);
            }
        }
        // Enable downloads.
        if (imageDownloader != null) {
            // Queued thumbnail downloads begin only once the downloader is resumed.
            imageDownloader.resume();
        }
    }

    /* Move any images buffered in newImages to cartImages and start the uploads. */
    private void moveNextBatch()
    {
        cartImages.addAll(newImages);
        newImages.clear();
        startUploads();
    }

    /**
     *  Starts the upload processes once the data from the integrator is available.
     */
    private void startUploads()
    {
        // Uploads are deferred until the integrator's data has been received.
        synchronized (lockUpload) {
            // Uploads start only after the integrator's data has set awaitImagesFlag. Otherwise
            // deferUpload records the request and nothing starts. Clearing the flag while the lock
            // is held makes any later call a no-op until the flag is set again.
            if (!awaitImagesFlag) {
                deferUpload = true;
                Log.w("fujifilm.spa.sdk", "Waiting for uploads to start due to missing data from integrator.");
                return;
            }
            awaitImagesFlag = false; // we don't want to initiate upload again by mistake
        }
        // A limit of zero or less falls back to max(2 × cores, 10). For example, 4 cores gives 10
        // and 8 cores gives 16.
        int limit = sdkConfig.FileUploadConcurrencyLimit;
        if (limit <= 0) {
            limit = Math.max(CPU_COUNT * 2, 10);
        }

        uploadPhase = FFUploadPhase.IN_PROGRESS;
        Log.d("fujifilm.spa.sdk", "Starting Upload");

        int uploadCount = images.size();
        // Uploads start when either addedImages or images holds something. With neither, the
        // activity finishes with NO_VALID_IMAGES unless adding more photos is allowed.
        if (addedImages.size() + uploadCount > 0) {
            // A new fixed-size pool is created on every call, sized by the limit above.
            ThreadPoolExecutor executorPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(limit);
            AsyncTask.Status taskStatus;
            for (UploadTask task : pendingUploads) {
                if (task != null) {
                    taskStatus = task.getStatus();
                    if (taskStatus != AsyncTask.Status.FINISHED) {
                    }
                }
            }
            // A null entry sets the phase to COMPLETE but does not stop the loop, so later images
            // still start and overwrite that phase.
            for (FFImage image : imagesByIdentifier.values()) {
                if (image != null) {
                    // brandingName ends up holding the identifier of the last image queued.
                    brandingName = image.getUniqueIdentifier();
                    UploadTask uploadTask = new UploadTask(apiKey, currentTitle, image, this, context, logger);
                    uploadTask.executeOnExecutor(executorPool);
                    pendingUploads.add(uploadTask);
                } else {
                    uploadPhase = FFUploadPhase.COMPLETE;
                }
            }

            for (FFImage image : cartImages) {
                if (image != null) {
                    brandingName = image.getUniqueIdentifier();
                    UploadTask uploadTask = new UploadTask(apiKey, currentTitle, image, this, context, logger);
                    uploadTask.executeOnExecutor(executorPool);
                    pendingUploads.add(uploadTask);
                } else {
                    uploadPhase = FFUploadPhase.COMPLETE;
                }
            }
            executorPool.shutdown();
        } else {
            Log.d("fujifilm.spa.sdk", String.format("startUpload: Should show add more photos: %s", addMorePhotosEnabled ? "True" : "False"));
            if (!addMorePhotosEnabled) {
                finishWithStatus(FFSDKStatusCode.NO_VALID_IMAGES, "");
            }
        }
    }

    /**
     * Copies the billing details into the payment data sent to the web view.
     *
     * @param json    The payment data.
     * @param details Map containing billing details
     */
    private void putBillingFields(JSONObject json, Map<String, String> details) throws JSONException
    {
        json.put("billingFirstName", details.get("firstName"));
        json.put("billingLastName", details.get("lastName"));
        json.put("billingPhone", details.get("phoneNumber"));
        json.put("email", details.get("email"));
        JSONObject address = new JSONObject();
        address.put("line1", details.get("line1"));
        address.put("line2", details.get("line2"));
        address.put("city", details.get("city"));
        address.put("state", details.get("state"));
        address.put("postalCode", details.get("zip"));
        json.put("billingAddress", address);
    }

    /**
     * Adds an image that is tracked by its unique identifier rather than by index.
     */
    static void addImageByIdentifier(FujifilmSPASDKActivity activity, FFImage image)
    {
        // An index of -1 marks an image as tracked by identifier. Upload results then use the
        // unique-identifier JavaScript call instead of the index one.
        image.index = -1;
        activity.imagesByIdentifier.put(image.getUniqueIdentifier(), image);
        activity.addedImages.add(image);
    }

    /**
     * Tells the web view which of the sent images are already rotated.
     */
    static void sendRotationFlags(FujifilmSPASDKActivity activity)
    {
        // Only a true flag is sent. When a flag is false, no call is made for it.
        boolean urlsRotated = activity.areUrlsRotated;
        if (urlsRotated) {
            activity.evaluateJavascript(String.format(Locale.US, "fromAppGetURLsAlreadyRotated(%b)", urlsRotated));
        }
        boolean base64sRotated = activity.areBase64sRotated;
        if (base64sRotated) {
            activity.evaluateJavascript(String.format(Locale.US, "fromAppGetBase64sAlreadyRotated(%b)", base64sRotated));
        }
    }

    /**
     * Runs the given script in the web view.
     * @param runnable
     */
    public void runScript(String runnable) {
        evaluateJavascript(runnable);
    }

    /**
     * This method sends Billing details to the SPA
     *
     * @param paymentResponse Response received from backend
     * @param details         Map containing billing details
     */
    /**
     * The card-reader checkout ended: the SPA is told whether it was paid (no billing details come
     * back from a card reader).
     */
    public void onCheckoutResult(CheckoutResult result) {
        onPaymentResult(new PaymentResult(result.isSuccess(), result.isSuccess() ? "success" : "cancelled"), null);
    }

    public void onPaymentResult(PaymentResult paymentResponse, Map<String, String> details)
    {
        // The processing indicator is hidden first, even when the response is null.
        jsBridge.showHideProcessing2(false, -1, null, null);
        if (paymentResponse != null) {
            JSONObject json = new JSONObject();
            try {
                // paymentType must be set whenever a non-null response arrives, because it is
                // dereferenced here.
                json.put("paymentMethod", paymentType.toString());
                json.put("status", paymentResponse.getStatus());

                // Billing fields are added only for a successful response with details. PayPal
                // Express also adds the nonce and the amount.
                if (paymentResponse.isSuccess() && details != null) {
                    switch (paymentType) {
                        case PAYPALEXPRESS:
                            json.put("paymentNonce", details.get("nonceValue"));
                            json.put("amount", details.get("cost"));
                            break;
                        default:
                            break;
                    }
                    putBillingFields(json, details);
                }

                // quote wraps the JSON text as a JavaScript string literal, so the page receives a
                // string argument rather than an object.
                evaluateJavascript(String.format("fromAppGetPaymentData(%s)", JSONObject.quote(json.toString())));
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("fujifilm.spa.sdk", "Unable to format JSON payment data");
                // The nested call sends a failure status with null details and then clears the
                // payment state. The outer call clears it again afterwards.
                onPaymentResult(new PaymentResult(false, "Unable to format JSON Payment info"), null);
            }
        }

        // Cleared after every result, so each payment flow handles a single result.
        paymentHandler = null;
        paymentType = null;

    }

    /**
     * Asks the web view for the images in the cart.
     */
    public void requestCartImages()
    {
        String call = "fromAppRequestImagesInCart()";

        evaluateJavascript(call);
    }

    /**
     * When user selects an image on the Review page, we need to return High Res image for Aperture Image View)
     *
     * @param x  as returned by the View onTouch method
     * @param y  as returned by the View onTouch method
     * @param id as returned by the View onTouch method
     */
    public void handleImageTap(float x, float y, int id)
    {
        // Converting pixels to dp to compare against the aperture boundaries.
        float density = getResources().getDisplayMetrics().density;
        // Converts pixels to dp. For example, 300 px at density 2.0 gives 150 dp.
        float dpConvertedX = (x / density);
        float dpConvertedY = (y / density);
        //Condition for handling multiple apertures.
        if (apertureBoundaries != null && apertureBoundaries.length() > 1) {
            for (int index = 0; index < apertureBoundaries.length(); index++) {
                try {
                    JSONObject apertureAPI = apertureBoundaries.getJSONObject(index);
                    // The loop overwrites the stored aperture fields, so afterwards they hold the
                    // last boundary checked.
                    apertureLeft = BigDecimal.valueOf(apertureAPI.getDouble("x")).floatValue();
                    apertureTop = BigDecimal.valueOf(apertureAPI.getDouble("y")).floatValue();
                    apertureRight = BigDecimal.valueOf(apertureAPI.getDouble("w")).floatValue();
                    apertureBottom = BigDecimal.valueOf(apertureAPI.getDouble("h")).floatValue();
                    String aId = String.valueOf(apertureAPI.getString("id"));

                    // "w" and "h" are extents from the origin. For example, x = 10 and w = 100
                    // accept 10 to 110 dp.
                    if (dpConvertedX >= apertureLeft &&
                            dpConvertedX <= apertureLeft + apertureRight &&
                            dpConvertedY >= apertureTop &&
                            dpConvertedY <= apertureTop + apertureBottom) {
                        // An id of -1 requests nothing, but the matching aperture still ends the
                        // search.
                        if (id != -1) {
                            jsBridge.getHiResImageData(String.valueOf(id), false, index, aId);
                        }

                        // The first matching boundary wins when apertures overlap.
                        break;
                    }

                } catch (JSONException e) {
                    // A malformed entry is logged and skipped, and later boundaries are still
                    // checked.
                    Log.d("fujifilm.spa.sdk", "JSON Exception: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        } else {
            if (dpConvertedX >= apertureLeft &&
                    dpConvertedX <= apertureLeft + apertureRight &&
                    dpConvertedY >= apertureTop &&
                    dpConvertedY <= apertureTop + apertureBottom) {
                if (id != -1) {
                    jsBridge.getHiResImageData(String.valueOf(id), false, 0, apertureId);
                }
            }
        }
    }

    /**
     * Called when the thumbnail for an image has been created.
     *
     * @param image     The image that the thumbnail belongs to.
     * @param imageId   The identifier / local path of the image that was sent into the SDK.
     * @param useUnique True if the image is to be identified by its unique ID.
     */
    public void onThumbnailGenerated(FFImage image, String imageId, boolean useUnique)
    {
        Log.d("fujifilm.spa.sdk", String.format("Created a thumbnail for image at index %d", image.index));

        // useUnique chooses between the identifier-based and index-based JavaScript callbacks.
        if (useUnique) {
            evaluateJavascript(String.format(Locale.US, "fromAppGetThumbnailWithUniqueId(%s,%s)", JSONObject.quote(imageId), JSONObject.quote(image.getUniqueIdentifier())));
        } else {
            evaluateJavascript(String.format(Locale.US, "fromAppGetThumbnail(%s,%d)", JSONObject.quote(imageId), image.index));
        }
    }

    /**
     * Called by the UploadTask once an image upload has succeeded.
     * We remove the image from the remaining images to upload.
     *
     * @param image The FFImage which was successfully uploaded.
     */
    public void onImageUploaded(FFImage image)
    {
        // Results that arrive after cancellation are only logged. Tracking lists are left
        // untouched.
        if (!uploadCancelled) {
            synchronized (uploadResultLock) {
                // This counts successful upload callbacks, not retries. The cancel log reports it
                // as the number of images uploaded.
                retryCounter++;
                boolean uploadPendingInCart = cartImages.remove(image);
                boolean uploadPendingInNew = newImages.remove(image);
                // imageCount grows only for images that came from newImages and were not also in
                // cartImages.
                if (uploadPendingInNew && !uploadPendingInCart) {
                    imageCount++;
                }
                FFImage imageCopy = imagesByIdentifier.remove(image.getUniqueIdentifier());
                // JavaScript is told about the upload only if the image was still tracked
                // somewhere. A repeated callback for an image already removed sends nothing.
                if (uploadPendingInCart || uploadPendingInNew || imageCopy != null) {
                    int index = image.index;
                    if (index > -1) {
                        evaluateJavascript(String.format(Locale.US, "fromAppGetUploadedImage(%d,%s, %d, %d)", index, JSONObject.quote(image.getmSPAUrl()), image.getImageWidth(), image.getImageHeight()));
                    } else {
                        evaluateJavascript(String.format(Locale.US, "fromAppGetUploadedImageForUniqueIdentifier(%s, %s, %d, %d)", JSONObject.quote(image.getUniqueIdentifier()), JSONObject.quote(image.getmSPAUrl()), image.getImageWidth(), image.getImageHeight()));
                    }
                }

                // This can run again on each later upload while checkedOut stays true and the
                // identifier map stays empty.
                if (checkedOut && imagesByIdentifier.isEmpty()) {
                    //hand back the user images
                    sendCartImages();
                }

                // The batch is done only when both cartImages and imagesByIdentifier are empty.
                // moveNextBatch goes through startUploads, so the next batch is deferred unless
                // awaitImagesFlag has been set again since the last start.
                if (cartImages.size() <= 0 && imagesByIdentifier.size() <= 0) {
                    if (newImages.size() > 0) {
                        uploadPhase = FFUploadPhase.READY_FOR_NEXT_BATCH;
                        moveNextBatch();
                    } else {
                        uploadPhase = FFUploadPhase.COMPLETE;
                    }
                } else {
                    // Each finished upload starts at most one more NOT_STARTED image. Images
                    // tracked by identifier are drained before cart images.
                    if (uploadPendingInCart || uploadPendingInNew || imageCopy != null) {

                        //start the next image that has not been uploaded yet
                        UploadTask uploadTask = null;
                        FFImage ffImage;
                        if (imagesByIdentifier.isEmpty()) {
                            for (int i = 0; i < cartImages.size(); i++) {
                                ffImage = cartImages.get(i);
                                if (ffImage.imageUploadStatus == FFImageUploadStatus.NOT_STARTED) {
                                    brandingName = ffImage.getUniqueIdentifier();
                                    uploadTask = new UploadTask(apiKey, currentTitle, ffImage, this, context, logger);

                                    break;
                                }
                            }
                        } else {
                            for (Map.Entry<String, FFImage> imageEntry : imagesByIdentifier.entrySet()) {
                                ffImage = imageEntry.getValue();
                                if (ffImage.imageUploadStatus == FFImageUploadStatus.NOT_STARTED) {
                                    String imgName = ffImage.getUniqueIdentifier();
                                    brandingName = imgName;
                                    uploadTask = new UploadTask(apiKey, currentTitle, imagesByIdentifier.get(imgName), this, context, logger);

                                    break;
                                }
                            }
                        }

                        if (uploadTask != null) {
                            uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        //track the upload task
                        pendingUploads.add(uploadTask);

                    }

                }
            }
        } else {
            Log.d("fujifilm.spa.sdk", String.format("Upload cancelled, uploaded %d out of %d images to SPA", retryCounter, imageCount));
        }
    }

    /**
     * Retries uploading an image that failed up to a limit of 2 times total (original plus 1 retry).
     * If the limit is reached, shows a dialog to the user with the fatal error message.
     *
     * @param image The image to upload again.
     */
    public void retryUpload(final FFImage image)
    {
        // The count is raised before it is checked. The first failure gives 1 and retries once,
        // and the second gives 2 and ends in an error.
        image.uploadTryCount++;
        image.imageUploadStatus = FFImageUploadStatus.FAILED;
        if (image.uploadTryCount > 1) {
            Log.e("fujifilm.spa.sdk", String.format("Upload failed %d times for image: %s\nshow FATAL_ERROR dialog", image.uploadTryCount, image.getUniqueIdentifier()));
            FFSDKStatusCode code = FFSDKStatusCode.FATAL_ERROR;
            // Stage only shows a dialog. Other environments pass a status code on, which is
            // NO_INTERNET when offline or when the last status was 408.
            if (environment == FujifilmSPA.SdkEnvironment.Stage) {
                if (ImageUtils.isNetworkAvailable(this)) {
                    if (image.imageUploadStatusCode == 408) {
                        showErrorDialog(R.string.no_internet_upload_failure_stage);
                    } else {
                        showErrorDialog(R.string.upload_failed_stage);
                    }
                } else {
                    showErrorDialog(R.string.no_internet_upload_failure_stage);
                }
            } else {
                if (!ImageUtils.isNetworkAvailable(this) || image.imageUploadStatusCode == 408) {
                    code = FFSDKStatusCode.NO_INTERNET;
                }
                handleStatusCode(code);
            }
        } else {
            // A 408 result is retried after 5000 ms on a new Timer thread. Any other failure is
            // retried at once.
            if (image.imageUploadStatusCode == 408) {
                Timer timer = new Timer();
                TimerTask timerTask = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        UploadTask uploadTask = new UploadTask(apiKey, currentTitle, image, FujifilmSPASDKActivity.this, context, logger);
                        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        pendingUploads.add(uploadTask);
                        timer.cancel();
                    }
                };
                timer.schedule(timerTask, 5000);
            } else {
                UploadTask uploadTask = new UploadTask(apiKey, currentTitle, image, this, context, logger);
                uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                pendingUploads.add(uploadTask);

            }
        }
    }

    //start showing the processing dialog
    public void showPendingDialog()
    {
        // No dialog is shown once the activity is finishing.
        if (activityFinishing) return;
        backPressed = false;
        if (canShowDialog(activeDialog)) {
            dismissDialogsExcept(activeDialog);
            activeDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        String contactId = "";
        String postalCode = "";
        String street = "";
        String city = "";
        String state = "";
        String email = "";

        String phoneNumber = "";

        String firstName = "";
        String lastName = "";

        String postalWhere;
        String[] postalWhereParams;
        String phoneWhere;
        String[] phoneWhereParams;
        String emailWhere;
        String[] emailWhereParams;
        Cursor cursor;
        //region code to access the contact API's information
        if (requestCode == REQUEST_CODE_ADDRESS_PICKER) {
            Log.d("fujifilm.spa.sdk", "We got contacts");
            if (resultCode == Activity.RESULT_OK) {
                Uri result = data.getData();

                // get the contact id from the Uri
                contactId = result.getLastPathSegment();
                ContentResolver contentResolver = getContentResolver();

                postalWhere = ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?";
                postalWhereParams = new String[]{contactId};
                cursor = contentResolver.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, postalWhere, postalWhereParams, null);
                if (cursor != null) {
                    // Only the first row is read. With no row, the fields keep their empty-string
                    // defaults.
                    if (cursor.moveToFirst()) {
                        city = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                        state = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                        street = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                        postalCode = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                    }
                    cursor.close();
                }

                phoneWhere = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
                phoneWhereParams = new String[]{contactId};
                cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, phoneWhere, phoneWhereParams, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    cursor.close();
                }

                emailWhere = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?";
                emailWhereParams = new String[]{contactId};
                cursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, emailWhere, emailWhereParams, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
                    }
                    cursor.close();
                }

                // The Data table holds every detail kind, so the MIME type restricts this query to
                // name rows.
                String where = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?";
                String[] params = new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contactId};

                cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, where, params, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
                if (cursor != null) {
                    // Every name row is visited, so the last row in given-name order supplies both
                    // names.
                    while (cursor.moveToNext()) {
                        firstName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                        lastName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
                    }
                    cursor.close();
                }

                //send the contact details to the web view
                sendContactInfo(new ContactAddress(email, street, city, state, postalCode, phoneNumber, firstName, lastName));

            }
        }
        //endregion
        //region code for card.io result
        if (requestCode == REQUEST_CODE_SCAN_CARD && data != null && data.hasExtra("io.card.payment.scanResult")) {
            CreditCard cardInfo = (CreditCard) data.getParcelableExtra("io.card.payment.scanResult");

            evaluateJavascript(String.format(Locale.US, "fromAppCreditCardDetails(%s, %d, %d, %s)", JSONObject.quote(cardInfo.cardNumber), cardInfo.expiryMonth, cardInfo.expiryYear, cardInfo.cvv));
        }

        //endregion
    }

    @Override
    public void onBackPressed()
    {
        String url;
        // While the left toolbar button is visible and cancelling is not allowed, back acts as
        // that button.
        if (flowState.isLeftButtonVisible() && !allowsCancel) {
            flowState.clickLeftButton();
        } else {
            boolean onCart = false;
            if (webView == null) {
                onCart = false;
            } else {
                url = webView.getUrl();
                if (url == null) {
                    onCart = false;
                } else {
                    // Back counts as leaving from the cart only when the image tray is shown and
                    // the URL contains "#cart".
                    onCart = ixmeRioShown && url.contains("#cart");
                }
            }

            if (onCart) {
                finishWithStatus(FFSDKStatusCode.USER_CANCELED, "");
            } else if (allowsCancel) {
                backPressed = true;
                // With cancel allowed, a showable dialog is displayed unless canExit is set. With
                // no usable dialog, the activity finishes with FATAL_ERROR.
                if (activeDialog != null && canShowDialog(activeDialog)) {
                    if (canExit) {
                        finishWithStatus(FFSDKStatusCode.USER_CANCELED, "");
                    } else {
                        activeDialog.show();
                    }
                } else {
                    finishWithStatus(FFSDKStatusCode.FATAL_ERROR, "");
                }
            } else {
                // With cancel disallowed, allowsBack finishes with ORDER_COMPLETE and the
                // completion message. Otherwise the web view navigates back unless the back button
                // is disabled.
                if (allowsBack) {
                    backPressed = true;
                    finishWithStatus(FFSDKStatusCode.ORDER_COMPLETE, completionMessage);
                } else {
                    if (!backButtonDisabled) {
                        evaluateJavascript("fromAppGoBack()");
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d("fujifilm.spa.sdk", "onCreate");

        // A recreated activity returns here without running setup again.
        if (savedInstanceState != null) {
            return;
        }

        int o = getResources().getConfiguration().orientation;
        // Outside portrait, setup runs after a 1000 ms delay. In portrait it runs at once.
        if (o != Configuration.ORIENTATION_PORTRAIT) {
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                setUpFromIntent();
            }
        }, 1000);
        } else {
            setUpFromIntent();
        }
    }

    /**
     * Static, so it spans every instance in the process: onStart sets it and onDestroy clears it.
     */
    private static boolean sdkInstanceLive;
    private String addressPickerData;
    private final ArrayList<HiResRequest> pendingHiResRequests = new ArrayList<>();
    boolean shouldLoadBlankPage = true;
    private boolean cartFetchPending = false;
    private int counter = 0;
    private boolean statusReported = false;
    private boolean isAlbumsOpen = false;

    /**
     * This is called right before the app is closed.
     */
    @Override
    protected void onDestroy() {
        sdkInstanceLive = false;
        isLocationRequested = false;

        Log.d("fujifilm.spa.sdk", "onDestroy");

        // Detach the "Android" bridge first so the page can no longer call into an activity that
        // is being torn down.
        if (webView != null)
            webView.removeJavascriptInterface("Android");
        if (locationTimer != null) {
            locationTimer.cancel();
            locationTimer.purge();
        }
        if (locationManager != null && locationListener != null && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            locationManager.removeUpdates(locationListener);
        // The image receiver is unregistered only when active or isConnected is set. The albums
        // and data receivers are always unregistered.
        if (active || isConnected)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(hiResImageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(photosSelectedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dataResponseReceiver);

        if (imageDownloader != null) {
            imageDownloader.cancelAll();
            imageDownloader = null;
        }

        cancelRunningTasks();
        dismissDialogsExcept(null);

        // ACTION_SDK_STOPPED goes out before super.onDestroy, after every listener, timer and
        // dialog has been released.
        Log.d("fujifilm.spa.sdk", "sending broadcast");
        Intent intent = new Intent("ACTION_SDK_STOPPED");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        super.onDestroy();
    }

    /*
        Application to activity communication. Respond to user picking new files.
    */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Came back from camera roll.
        if (intent.hasExtra("IMAGES_FROM_PICKER")) {
            handleImagePickerResult((ArrayList<FFImage>) intent.getSerializableExtra("IMAGES_FROM_PICKER"));
        }
        // Came back from crop and modify.
        else if (intent.hasExtra("COMPLETED_IMAGES")) {
            onAddToCartResult((ArrayList<FFImage>) intent.getSerializableExtra("COMPLETED_IMAGES"), intent.getStringExtra("INTERNAL_ADDING_FROM"), (List<FFImage>) intent.getSerializableExtra("EXTRA_REQUEST_DATA_FOR_UPLOAD_IMAGES"));
        }
        // Load preserved images from Cart.
        else if (intent.hasExtra("PRESERVED_CART_IMAGES")) {
            @SuppressWarnings("unchecked") ArrayList<FFImage> images = (ArrayList) intent.getSerializableExtra("PRESERVED_CART_IMAGES");
            if (images != null) {
                for (FFImage image : images) {
                    // An index of -1 keeps preserved cart images apart from the app's indexed
                    // images.
                    image.index = -1;
                    imagesByIdentifier.put(image.getUniqueIdentifier(), image);
                    addedImages.add(image);
                    imageDownloader.enqueue(this, image, true);
                }
                // Start the next batch when no upload is running.
                if (imagesByIdentifier.size() > 0 && (uploadPhase == FFUploadPhase.COMPLETE || uploadPhase == FFUploadPhase.NOT_STARTED)) {
                    moveNextBatch();
                }
                // The flag is cleared and the queued hi-res requests are replayed under the same
                // cartLock, so no queued request is left behind.
                synchronized (cartLock) {
                    cartFetchPending = false;
                    for (HiResRequest hiResRequest : pendingHiResRequests)
                        jsBridge.getHiResImageData(hiResRequest.imageId, true, hiResRequest.apertureIndex, hiResRequest.filePath);
                    pendingHiResRequests.clear();
                }
            }
        } else if (intent.hasExtra("INITIAL_IMAGE_THUMBNAILS")) {
            // The list is replaced, but indices keep counting from nextImageIndex. If
            // nextImageIndex is 2 and three images arrive, they get 2, 3 and 4, and the counter
            // ends at 5.
            images = (ArrayList<FFImage>) intent.getSerializableExtra("INITIAL_IMAGE_THUMBNAILS");
            for (FFImage image : images) {
                image.index = nextImageIndex++;
                if (image.getUserImageSet().isEmpty()) {
                    // An image with no user image set is put in "GLOBAL".
                    image.addUserImageSet("GLOBAL");
                }
            }
            // imagesLoaded is set under imagesLock, which onPageFinished also holds when it checks
            // the flag before requesting user images.
            synchronized (imagesLock) {
                imagesLoaded = true;
                imageCount = images.size();
            }
            if (isImageUploadPending) {
                generateThumbnails();
            }
        }
        // Images that are no longer available on the device.
        else if (intent.hasExtra("IMAGE_UID")) {
            @SuppressWarnings("unchecked") ArrayList<String> uniqueIdentifiers = (ArrayList<String>) intent.getSerializableExtra("IMAGE_UID");
            for (String uniqueID : uniqueIdentifiers) {
                evaluateJavascript(String.format(Locale.US, "fromAppImageNoLongerAvailableForUniqueIdentifier('%s')", uniqueID));
            }
        } else if (intent.hasExtra("CLOSE_SDK")) {
            // If STATUS_CODE is missing, FATAL_ERROR is used.
            finishWithStatus(FFSDKStatusCode.getErrorFromInt(intent.getIntExtra("STATUS_CODE", FFSDKStatusCode.FATAL_ERROR.getValue())), "");
        } else if (intent.hasExtra("EXTRA_CANCEL_IMAGE_PICKING")) {
            evaluateJavascript("fromAppImagePickerCanceled()");
        }
    }

    /**
     * Called when the user leaves the webview or switches away from this app.
     */
    @Override
    protected void onPause() {
        // While this flag is set, addMorePhotos stores its request instead of launching. onResume
        // replays it.
        isBrandingLoaded = true;
        try {
            // unregisterReceiver throws if the receiver is not registered, so the exception is
            // swallowed.
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            // Receiver was not registered.
        }
        if (webView != null) {
            webView.setOnDragListener(null);
        }
        super.onPause();
    }

    /**
     * Runs after the user makes a selection on an android permissions dialog. This is how we determine which service to call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 100 opens the address picker with the data saved before the permission prompt.
        // If the permission is denied, nothing happens.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                jsBridge.openAddressPicker(addressPickerData);
            }
        } else if (requestCode == REQUEST_CODE_LOCATION_GET) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                jsBridge.getGPSCoordinates();
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                handleLocationFailure(LocationFixFailReason.PERMISSION_DENIED);
            } else {
                handleLocationFailure(LocationFixFailReason.PERMISSION_DENIED_NEVER_ASK_AGAIN);
            }
        } else if (requestCode == REQUEST_CODE_CARD_SCANNER) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCardScanner();
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                cameraPermissionDialog.show();
            }
        }
    }

    /**
     * Called on rotate, kill, and regain activity focus (home screen to app).
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A restored instance is never resumed. It is hidden and then either shows the storage
        // dialog or finishes with FATAL_ERROR.
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            storagePermissionDialog.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.stopLoading();
                        webView.removeJavascriptInterface("Android");
                        webView.setWebChromeClient(null);
                        webView.setWebViewClient(null);
                        // The blank page is loaded only if init data has not been sent yet.
                        if (!initDataSent && shouldLoadBlankPage) {
                            webView.loadUrl("about:blank");
                        }
                    }
                    cancelRunningTasks();
                    finishWithStatus(FujifilmSPASDKActivity.this, FFSDKStatusCode.FATAL_ERROR);
                }
            });
        }
    }

    /**
     * Called when the user returns to this app.
     */
    @Override
    protected void onResume() {
        isBrandingLoaded = false;
        // Replay an "add more photos" request that arrived while paused.
        if (isAlbumsOpen) {
            // The flag is cleared before launching so that the request is not deferred again.
            isAlbumsOpen = false;
            launchAddPhotos(brandingUrl, -1, "GLOBAL", "");
            brandingUrl = null;
        }
        super.onResume();
        // This pairs with the unregister in onPause.
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        if (webView != null) {
            webView.setOnDragListener(dragListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        createDialogs();
        sdkInstanceLive = true;
        isLocationRequested = true;
        Log.d("Testing", "Testing");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets up the web view to talk "two-ways" with the wizard.
     */
    class SdkWebViewClient extends WebViewClient {
        final FujifilmSPASDKActivity activity = FujifilmSPASDKActivity.this;

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning true stops the WebView from loading any scheme other than http or https.
            // Those URLs are dropped.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                return true;
            }
            return false;
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebResourceResponse resp = super.shouldInterceptRequest(view, request);


            // Serve the icon font from the bundled assets.
            String url = request.getUrl().toString();
            // Any request URL containing "FujiIcons" is served from assets. For
            // ".../FujiIcons.woff?v=3" the extension is "woff", so the file is
            // Files/Fonts/FujiIcons.woff.
            if (url != null && url.contains("FujiIcons")) {
                resp = loadFujiIconAsset(url);
            }
            return resp;
        }

        private WebResourceResponse loadFujiIconAsset(String url) {

            String filename = "FujiIcons";

            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(url);
            String filePath = String.format("%s/%s/%s.%s", "Files", "Fonts", filename, fileExtension);

            AssetManager assetManager = getAssets();

            InputStream input;

            try {
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                input = assetManager.open(filePath);
                return new WebResourceResponse(type, "", input);
            } catch (IOException e) {
                // A missing asset returns null, which lets the WebView load the resource from the
                // network.
                return null;
            }
        }

        @Override
        @SuppressLint("Deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(errorCode, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            handleLoadError(error.getErrorCode(), request.getUrl().toString());
        }

        // Network errors on whitelisted resources are ignored; anything else closes the SDK.
        private void handleLoadError(int code, String url) {
            // Every failing URL blocks unless it matches one of the patterns below.
            boolean blockRequest = true;
            boolean networkError = (code == -2 || code == -6 || code == -8 || code == -1);
            if (url.startsWith("https://www.google-analytics.com")) {
                blockRequest = false;
            } else if (url.matches("^https://(.*)printservice(.*)spa(.*)logs(.*)")) {
                blockRequest = false;
            } else if (url.matches("^https://(.*)printservice(.*)spa(.*)catalogs(.*)assets(.*)")) {
                blockRequest = false;
            } else if (url.matches("^https://(.)*printservice(.)*spa(.)*catalogs(.)*fullfiller(.)*")) {
                blockRequest = false;
            } else if (url.matches("^https://(.*)printservice(.*)/Images/fulfiller(.*)png(.*)")) {
                blockRequest = false;
            } else if (url.matches("^https://(.*)printservice(.*)/Icons/FujiIcons.ttf(.*)")) {
                blockRequest = false;
            } else if (url.matches("^https://(.*)printservice(.*)/Icons/FujiIcons.woff(.*)")) {
                blockRequest = false;
            }
            // The load is ignored only when it is a network error on a listed URL. Any other
            // failure ends the SDK.
            if (!networkError || blockRequest) {
                FFSDKStatusCode error;
                // NO_INTERNET is reported when the device is offline, the code is 408 or the error
                // counts as a network error. Otherwise FATAL_ERROR is reported.
                if (!ImageUtils.isNetworkAvailable(FujifilmSPASDKActivity.this) || code == 408 || networkError) {
                    error = FFSDKStatusCode.NO_INTERNET;
                } else {
                    error = FFSDKStatusCode.FATAL_ERROR;
                }
                handleStatusCode(error);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Init data is sent once, on the first finished page load. Later loads only post the
            // redraw task.
            if (!initDataSent) {
                // Page load has completed, so the location timeout timer is stopped.
                locationTimeoutTimer.cancel();
                locationTimeoutTimer.purge();
                initDataSent = true;
                JsonObject jsonData = new JsonObject();
                jsonData.add("apiKey", new JsonPrimitive(apiKey));
                jsonData.add("imageCount", new JsonPrimitive(imageCount));
                jsonData.add("originatorUserID", new JsonPrimitive(userId));
                jsonData.add("promoCode", new JsonPrimitive(promoCode2));
                jsonData.add("initialPage", new JsonPrimitive(initialPage));
                jsonData.add("shouldShowAddMorePhotosButton", new JsonPrimitive(addMorePhotosEnabled));
                jsonData.add("sdkVersion", new JsonPrimitive("2.0.0"));
                jsonData.add("showWelcomePopup", new JsonPrimitive(showWelcomePopup));
                jsonData.add("areURLsRotated", new JsonPrimitive(areUrlsRotated));
                jsonData.add("areBase64sRotated", new JsonPrimitive(areBase64sRotated));
                jsonData.add("hasCartItems", new JsonPrimitive(hasCartItems));
                jsonData.add("retainUserInfo", new JsonPrimitive(billingSaveAllowed));
                jsonData.add("suppressTermsAndPrivacyPolicy", new JsonPrimitive(isSelectionMode));
                jsonData.add("shoppingCartBackButtonClosesSDK", new JsonPrimitive(ixmeRioShown));
                jsonData.add("continueShoppingClosesSDK", new JsonPrimitive(continueShoppingClosesSdk));

                // userGroup is URL-encoded and omitted when empty. If encoding fails, an empty
                // string is sent.
                if (userGroup != null && userGroup.length() > 0) {
                    try {
                        String encodedUserGroup = URLEncoder.encode(userGroup, "utf-8");
                        jsonData.add("userGroup", new JsonPrimitive(encodedUserGroup));
                    } catch (Exception e) {
                        Log.d("fujifilm.spa.sdk", "Failed to encode userGroup " + userGroup);
                        jsonData.add("userGroup", new JsonPrimitive(""));
                    }
                }

                boolean supportsCardScanning;
                try {
                    // Card scanning is reported as supported only if this class is on the
                    // classpath.
                    Class.forName("io.card.payment.CardIOActivity");
                    // exists
                    supportsCardScanning = true;
                } catch (ClassNotFoundException e) {
                    // does not exist
                    supportsCardScanning = false;
                }
                jsonData.add("supportsCardScanning", new JsonPrimitive(supportsCardScanning));

                if (extraData != null) {
                    jsonData.add("extraData", extraData);
                }

                // If encoding fails, including for a null link, an empty launchLink is sent.
                try {
                    String encodedLink = URLEncoder.encode(launchLink, "utf-8");
                    jsonData.add("launchLink", new JsonPrimitive(encodedLink));
                } catch (Exception e) {
                    Log.d("fujifilm.spa.sdk", "Failed to encode launch link " + launchLink);
                    jsonData.add("launchLink", new JsonPrimitive(""));
                }

                if (brandingInfo != null) {
                    jsonData.add("brandingInfo", brandingInfo.getJSONObject());
                }

                String data = jsonData.toString();
                Log.d("fujifilm.spa.sdk", String.format("initData: %s", data));
                // The JSON text is placed inside a single-quoted JavaScript string literal.
                String init = "fromAppInit2('" + data.replace("'", "\\u0027") + "')";
                evaluateJavascript(init);
                // If images are not loaded yet, they are requested later from the
                // INITIAL_IMAGE_THUMBNAILS branch of onNewIntent.
                synchronized (imagesLock) {
                    if (imagesLoaded)
                        requestUserImages();
                }

            }

            // Make sure the webView is redrawn
            webView.post(new RepeatingRedrawTask(this));


        }

    }

    public class JavascriptBridge {

        private View wizardView = null;

        // Packs the clamped channels into an ARGB color.
        static int argbColor(JavascriptBridge bridge, int red, int green, int blue, float alpha) {
            // Alpha runs from 0 to 1 and is floored to a byte before it is clamped. For example,
            // red 300, green -5, blue 0 and alpha 0.5 give 0x7FFF0000.
            int alphaChannel = (int) Math.floor(alpha * 255.0F);
            int redChannel = bridge.clampColorChannel(red);
            int greenChannel = bridge.clampColorChannel(green);
            int blueChannel = bridge.clampColorChannel(blue);
            return bridge.clampColorChannel(alphaChannel) << 24 | redChannel << 16 | greenChannel << 8 | blueChannel;
        }

        private int clampColorChannel(int color) {
            return Math.max(0, Math.min(color, 255));
        }

        @JavascriptInterface
        public void addMorePhotos(String votingBoothUrl, int addedCount, String gridName, String initAlbumArgs) {
            // While paused, remember the request and replay it in onResume.
            if (isBrandingLoaded) {
                isAlbumsOpen = true;
                brandingUrl = votingBoothUrl;
                return;
            }
            launchAddPhotos(votingBoothUrl, addedCount, gridName, initAlbumArgs);
        }

        @JavascriptInterface
        public void addToImageSet(String indices, String tag) {
            if (indices != null && !indices.equals("")) {
                // Indices are positions in the current images list. Entries that are non-numeric
                // or out of range are skipped, so with three images "0,x,7" tags only image 0.
                String[] parts = indices.split(",");
                for (String index : parts) {
                    try {
                        Integer i = Integer.parseInt(index);
                        // The field is read once because onNewIntent can replace the list.
                        List<FFImage> currentImages = images;
                        if (currentImages == null || i < 0 || i >= currentImages.size()) {
                            continue;
                        }
                        FFImage image = currentImages.get(i);
                        if (image != null) {
                            image.addUserImageSet(tag);
                        }
                    } catch (NumberFormatException e) {
                        // ignore in case user enters something weird such as commas or letters.
                    }
                }
            }
        }

        @JavascriptInterface
        public void checkOutWithImagesInCart(final String images) { // List of found image IDs

            checkedOut = true;

            // A blank string gives an empty list. The -1 limit keeps empty entries, so "a,,b,"
            // gives "a", "", "b" and "".
            if (images.trim().length() == 0) {
                cartImageIds = new ArrayList<>();
            } else {
                // Arrays.asList returns a fixed-size list, so adding or removing entries throws.
                cartImageIds = Arrays.asList(images.split(",", -1));
            }

            // While uploads are unfinished, the cart images are moved ahead in the queue. Once
            // uploads are complete, the cart is sent right away.
            if (uploadPhase != FFUploadPhase.COMPLETE) {
                prioritizeImages(FujifilmSPASDKActivity.this);
            } else {
                sendCartImages();
            }
        }

        @JavascriptInterface
        public void clearUserData() {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("FujifilmSPAShippingInfo");
            editor.remove("FujifilmSPABillingInfo");
            // apply writes in the background. The keys read as gone from this preferences instance
            // immediately.
            editor.apply();
        }

        /*
            All contents from the other views need to be cleaned up now.
        */
        @JavascriptInterface
        public void close() {
            // Clearing backPressed before finishing means the close is treated as order
            // completion, with completionMessage.
            backPressed = false;
            finishWithStatus(FFSDKStatusCode.ORDER_COMPLETE, completionMessage);
        }

        @JavascriptInterface
        public void fromWebsiteSetApertureBounds(float a, float b, float c, float d) {
            JavascriptBridge.this.fromWebsiteSetApertureBounds(a, b, c, d, "");
        }

        @JavascriptInterface
        public void fromWebsiteSetBoundsOfApertures(String json) throws JSONException {
            JSONObject obj = new JSONObject(json);
            // This replaces any earlier bounds. It throws JSONException if there is no
            // "boundaries" array.
            apertureBoundaries = obj.getJSONArray("boundaries");
        }
        private View overlayView = null;

        private String toJsStringLiteral(String value) {
            return new Gson().toJson(value);
        }

        @JavascriptInterface
        public void getData(final String key) {
            android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String data = prefs.getString(key, "");
            if(data.equals("")) { return; }
            data = new KeyStoreCipher(getApplicationContext()).decrypt(data);
            String js = String.format("fromAppGetData(%s,%s)", toJsStringLiteral(key), toJsStringLiteral(data));
            evaluateJavascript(js);
        }

        @JavascriptInterface
        public void getGPSCoordinates() {
            Log.d(TAG, "getGPSCoordinates");

            int locationModeI = 0;
            try {
                locationModeI = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch(Settings.SettingNotFoundException snfe) {
                snfe.printStackTrace();
            }
            boolean areLocationServicesEnabled = locationModeI != Settings.Secure.LOCATION_MODE_OFF;

            if(areLocationServicesEnabled) {
                int check = ContextCompat.checkSelfPermission(FujifilmSPASDKActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION);
                if (check == android.content.pm.PackageManager.PERMISSION_GRANTED) {

                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                    Location l = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    if (l != null && l.getTime() > Calendar.getInstance().getTimeInMillis() - 2 * 60 * 1000) {

                        String js = String.format("fromAppGetGPSCoordinates(%s, %s)", l.getLatitude(), l.getLongitude());
                        evaluateJavascript(js);

                    } else {
                        locationTimer = new Timer();
                        hasLocationFix = false;
                        locationTimer.schedule(new LocationTimeoutTask(), 5 * 1000);
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, LOCATION_DISTANCE_MIN_M, locationListener);
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, LOCATION_DISTANCE_MIN_M, locationListener);
                        locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, LOCATION_DISTANCE_MIN_M, locationListener);
                    }

                } else {
                    String[] permissions = { android.Manifest.permission.ACCESS_FINE_LOCATION };
                    ActivityCompat.requestPermissions(FujifilmSPASDKActivity.this, permissions, REQUEST_CODE_LOCATION_GET);
                }
            } else {
                handleLocationFailure(LocationFixFailReason.SERVICES_DISABLED);
            }
        }

        @JavascriptInterface
        public void getHiResForUniqueIdentifiers(final String uids) {
            Gson gson = new Gson();
            JsonArray array = gson.fromJson(uids, JsonArray.class);
            ArrayList<String> cartImagesToFetch = new ArrayList<String>();

            for (JsonElement anArray : array) {
                JsonObject obj = anArray.getAsJsonObject();
                String uniqueIdentifier = obj.getAsJsonPrimitive("uniqueIdentifier").getAsString();
                boolean isCustomImage = obj.getAsJsonPrimitive("isCustomIdentifier").getAsBoolean();
                String type = obj.getAsJsonPrimitive("imageType").getAsString();
                if (isCustomImage) {
                    cartImagesToFetch.add(uniqueIdentifier);
                } else {
                    try {
                        FFImage image = null;

                        if (type.equalsIgnoreCase("local")) {

                            // Single quotes in local paths arrive encoded as %QUOT%
                            if (new File(uniqueIdentifier.replace("%QUOT%", "'")).exists()) {
                                image = new FFImage(uniqueIdentifier);
                            }else{
                                String js = String.format(Locale.US, "fromAppImageNoLongerAvailableForUniqueIdentifier(%s)", toJsStringLiteral(uniqueIdentifier));
                                evaluateJavascript(js);
                                continue;
                            }

                        } else {
                            image = new FFImage(new URL(uniqueIdentifier));
                        }

                        addImageByIdentifier(FujifilmSPASDKActivity.this, image);
                        imageDownloader.enqueue(FujifilmSPASDKActivity.this, image, true);
                    } catch (java.net.MalformedURLException e) {
                        e.printStackTrace();
                        String js = String.format(Locale.US, "fromAppImageNoLongerAvailableForUniqueIdentifier(%s)", toJsStringLiteral(uniqueIdentifier));
                        evaluateJavascript(js);
                    }
                }
            }

            if(imagesByIdentifier.size() > 0) {
                if (uploadPhase == FFUploadPhase.COMPLETE || uploadPhase == FFUploadPhase.NOT_STARTED) {
                    moveNextBatch();
                }
            }

            // Custom (cart) images have to be fetched by the host app
            if(cartImagesToFetch.size() > 0) {
                synchronized(cartLock) { cartFetchPending = true; }
                Intent intent = new Intent("FUJIFILM_ACTION_GET_IMAGES_BY_UIDS");
                intent.putExtra("EXTRA_UIDS", cartImagesToFetch);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                Log.d(TAG, "Preserved cartImages need to be fetched");
            }
        }

        @JavascriptInterface
        public void getHiResImageData(final String entryId, final boolean thumbnailOnly) { getHiResImageData(entryId, thumbnailOnly, 0);}

        @JavascriptInterface
        public void getRotationFlags() {
            sendRotationFlags(FujifilmSPASDKActivity.this);
        }

        @JavascriptInterface
        public void handleError(final String errorMessage, final String errorLevel, final int errorCode) {
            Log.e(TAG, String.format("handleError\nerrorCode: %d\nmessage: %s\nerrorLevel: %s", errorCode, errorMessage, errorLevel));
            FFSDKStatusCode statusCode = FFSDKStatusCode.values()[errorCode];
            FujifilmSPASDKActivity.this.handleStatusCode(statusCode);
        }

        @JavascriptInterface
        public void orderComplete(String message) {

            Log.d(TAG, "orderComplete: " + message);

            completionMessage = message;
        }

        @JavascriptInterface
        public void imagesAddedToCart(String imageUniqueIdentifierCSVString, String addingFrom) {
            if(imageUniqueIdentifierCSVString == null || imageUniqueIdentifierCSVString.equals("")) {
                String js = String.format(Locale.US, "fromAppImagesAddedToCart(%s)", toJsStringLiteral(addingFrom));
                evaluateJavascript(js);
                return;
            }

            String[] itemStrings = imageUniqueIdentifierCSVString.split(",");

            List<FFImage> newlyAddedImages = new LinkedList<>();
            boolean anyAlreadyAdded = false;

            for(String _uid: itemStrings){
                String uid = _uid;
                try {
                    uid = java.net.URLDecoder.decode(_uid, "UTF-8");
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                    Log.d(TAG, "Could not decode UID for image: " + _uid);
                }
                if(!FujifilmSPASDKActivity.this.imagesByIdentifier.containsKey(uid)) {
                    FFImage match = null;
                    for (FFImage img : images) {
                        if (img.getUniqueIdentifier().equals(uid)) {
                            match = img;
                            break;
                        }
                    }

                    // Unknown identifiers are skipped
                    if (match == null) {
                        continue;
                    }
                    if (match.imageUploadStatus == FFImageUploadStatus.NOT_STARTED) {
                        newlyAddedImages.add(match);
                        continue;
                    }
                }
                anyAlreadyAdded = true;
            }

            if (anyAlreadyAdded && newlyAddedImages.size() == 0) {
                String js = String.format("fromAppImagesAddedToCart(%s)", toJsStringLiteral(addingFrom));
                evaluateJavascript(js);
                return;
            }

            if(isFirstLaunch){
                android.content.Intent intent = new android.content.Intent("ACTION_REQUEST_DATA_FOR_UPLOAD");
                intent.putExtra("EXTRA_REQUEST_DATA_FOR_UPLOAD_IMAGES", (java.io.Serializable) newlyAddedImages);
                intent.putExtra("INTERNAL_ADDING_FROM", addingFrom);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                ArrayList<FFImage> imagesThatNeedToUpload = new ArrayList<>(newlyAddedImages);
                onAddToCartResult(imagesThatNeedToUpload, addingFrom, imagesThatNeedToUpload);
            }
        }

        @JavascriptInterface
        public void saveData(final String key, final String value) {
            // Shipping and billing info are only stored when allowed
            if(!billingSaveAllowed && (key.equals("FujifilmSPAShippingInfo") || key.equals("FujifilmSPABillingInfo"))) {
                return;
            }
            KeyStoreCipher cipher = new KeyStoreCipher(getApplicationContext());
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            android.content.SharedPreferences.Editor editor = prefs.edit();
            if(key.endsWith("FujifilmSPAPreferredStore")) {
                String encodedCollection = cipher.decrypt(prefs.getString("FujifilmSPAPreferredStore", ""));
                JsonObject collection = !TextUtils.isEmpty(encodedCollection)
                        ?new JsonParser().parse(encodedCollection).getAsJsonObject()
                        :new JsonObject();
                String realKey = key.replaceAll("FujifilmSPAPreferredStore", "");
                if(value.equals("")) {
                    collection.remove(realKey);
                    editor.putString("FujifilmSPAPreferredStore", cipher.encrypt(String.format(Locale.US, "%s", collection)));
                } else {
                    JsonObject data = new JsonParser().parse(value).getAsJsonObject();
                    if(data != null) {
                        if(collection.has(realKey)) {
                            collection.remove(realKey);
                        }
                        collection.add(realKey, data);
                        editor.putString("FujifilmSPAPreferredStore", cipher.encrypt(String.format(Locale.US, "%s", collection)));
                    }
                }
            } else {
                editor.putString(key, cipher.encrypt(value));
            }
            editor.apply();
        }

        @JavascriptInterface
        public void getPaymentData(String paymentJson) throws JSONException {
            if(!paymentJson.isEmpty()) {
                showHideProcessing2(true, -1, null, null);

                JSONObject paymentData = new JSONObject(paymentJson);
                paymentType = PaymentType.valueOf(paymentData.getString("paymentMethod").toUpperCase());
                if(paymentType == PaymentType.PAYPALEXPRESS) {
                    String amount = paymentData.getString("amount");
                    String tkey = paymentData.getString("tkey");
                    if(!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(tkey)) {
                        runOnUiThread(new BraintreeClientInitializer(FujifilmSPASDKActivity.this, tkey, amount));
                    } else {
                        showHideProcessing2(false, -1, null, null);
                    }
                } else if(paymentType == PaymentType.SQUARECREDITCARDECOM) {
                    boolean sdkFound = true;
                    try {
                        Class.forName("com.squareup.sdk.reader.ReaderSdk");
                    }
                    catch(ClassNotFoundException cnfe) {
                        sdkFound = false;
                    }
                    if(sdkFound) {
                        String amount = paymentData.getString("amount");
                        runOnUiThread(new CheckoutStarter(FujifilmSPASDKActivity.this, amount));
                    } else {
                        Log.e(TAG, "Attempted to checkout with Square, but Square SDK is missing");
                        showHideProcessing2(false, -1, null, null);
                    }
                } else {
                    showHideProcessing2(false, -1, null, null);
                }
            }
        }

        @JavascriptInterface
        public void init() {
            generateThumbnails();
        }

        @JavascriptInterface
        public void onCancel() {
            finishWithStatus(FujifilmSPASDKActivity.this, FFSDKStatusCode.USER_CANCELED);
        }

        @JavascriptInterface
        public void replaceImageSet(final String imageIndicesJoined, final String userImageSetCSVString) {
            final String[] imageIndicesString;
            final String[] userImageSet;

            if(userImageSetCSVString != null && !userImageSetCSVString.equals("")) {
                userImageSet = userImageSetCSVString.split(",");
            } else {
                userImageSet = new String[0];
            }

            if(imageIndicesJoined == null || imageIndicesJoined.equals("")) {
                return;
            } else {
                imageIndicesString = imageIndicesJoined.split(",");
            }

            for (String imageIndexString: imageIndicesString) {
                try {
                    Integer imageIndex = Integer.parseInt(imageIndexString);
                    FFImage image = images.get(imageIndex);

                    image.userImageSet = new HashSet<>();
                    for (String userSetString : userImageSet) {
                        image.addUserImageSet(userSetString);
                    }
                } catch (NumberFormatException nfe) {
                    // Non-numeric indices are skipped
                }
            }
        }

        @JavascriptInterface
        public void openAddressPicker(String callback) {
            addressCallback = callback;

            int check = ContextCompat.checkSelfPermission(FujifilmSPASDKActivity.this, android.Manifest.permission.READ_CONTACTS);
            boolean hasPermission = (check == android.content.pm.PackageManager.PERMISSION_GRANTED);

            if(hasPermission) {
                AlertDialog.Builder builder = new MaterialAlertDialogBuilder(FujifilmSPASDKActivity.this).setTitle(com.minonia.syncdrive.btcloud.R.string.address_picker_title);

                builder.setItems(com.minonia.syncdrive.btcloud.R.array.address_picker_options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == 1) {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                            startActivityForResult(intent, REQUEST_CODE_ADDRESS_PICKER);
                        } else if(which == 0) {
                            // Read the device owner's own profile
                            Cursor cursor = getContentResolver().query(
                                    Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
                                    com.elsadex.libs.spa.utils.ContactDataColumns.projection,
                                    "mimetype=? OR mimetype=? OR mimetype=? OR mimetype=?",
                                    new String[]{"vnd.android.cursor.item/email_v2", "vnd.android.cursor.item/name",
                                            "vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/postal-address_v2"},
                                    "is_primary DESC");
                            String email = "",
                                    street = "",
                                    city = "",
                                    state = "",
                                    zip = "",
                                    phone = "",
                                    lastName = "",
                                    firstName = "";
                            if(cursor != null) {
                                while(cursor.moveToNext()) {
                                    String columnName = cursor.getString(10);
                                    if(columnName.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                                        email = cursor.getString(0);
                                    } else if(columnName.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                                        lastName = cursor.getString(3);
                                        firstName = cursor.getString(2);
                                    } else if(columnName.equals(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
                                        street = cursor.getString(6);
                                        city = cursor.getString(7);
                                        state = cursor.getString(8);
                                        zip = cursor.getString(9);
                                    } else if(columnName.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                                        phone = cursor.getString(4);
                                    }
                                }
                                cursor.close();
                            }
                            ContactAddress address = new ContactAddress(email, street, city, state, zip, phone, lastName, firstName);
                            sendContactInfo(address);
                        }
                    }
                });

                builder.show();
            } else {
                addressPickerData = callback;
                com.elsadex.libs.spa.utils.ContactsPermissionHelper.requestContactsPermission(FujifilmSPASDKActivity.this, getResources());
            }
        }

        @JavascriptInterface
        public void hideNavigationBarOverlay() {
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    if(overlayView == null){
                        return;
                    }

                    android.view.ViewGroup rootView = (android.view.ViewGroup) getWindow().getDecorView().getRootView();
                    rootView.removeView(overlayView);
                    overlayView = null;
                }
            });

        }

        @JavascriptInterface
        public void removeUserImagesFromSet(final String entryIdsJoined, final String userSet) {
            final String[] imageIndicesString;

            if(entryIdsJoined == null || entryIdsJoined.equals("")) {
                return;
            } else {
                imageIndicesString = entryIdsJoined.split(",");
            }

            for (String imageIndexString: imageIndicesString) {
                try {
                    Integer imageIndex = Integer.parseInt(imageIndexString);
                    FFImage image = images.get(imageIndex);
                    if (image != null){
                        image.getUserImageSet().remove(userSet);
                    }
                } catch (NumberFormatException nfe) {
                    // Non-numeric indices are skipped
                }
            }
        }

        @JavascriptInterface
        public void resetStatusBar(final boolean showBackButton,
                                   final boolean showLogoButton,
                                   final double progressPerc) {
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    toolbarManager.configure(showBackButton, showLogoButton, progressPerc);
                }
            });
        }

        @JavascriptInterface
        public void invalidPromoCode(int error) { promoCodeStatus = error; }

        @JavascriptInterface
        public void scanCreditCard() {
            int check = ContextCompat.checkSelfPermission(FujifilmSPASDKActivity.this, android.Manifest.permission.CAMERA);
            boolean hasPermission = (check == android.content.pm.PackageManager.PERMISSION_GRANTED);
            if(!hasPermission) {
                String[] permissions = { android.Manifest.permission.CAMERA };
                ActivityCompat.requestPermissions(FujifilmSPASDKActivity.this, permissions, REQUEST_CODE_CARD_SCANNER);
            } else {
                launchCardScanner();
            }
        }
        @JavascriptInterface
        public void sendAnalytics(String event, String eventData) {
            // One try wraps the whole dispatch. Any JSON or number parse failure on any attribute
            // drops the entire event with no broadcast. For exit, fields assigned before the
            // failure keep their new values.
            try {
                // eventData must be a JSON array of objects, each with an "attribute" string and a
                // "value". A missing "attribute" makes getString throw. Events that read no
                // attributes, like productEdited, are still dropped if this parse fails.
                JSONArray eventArray = new JSONArray(eventData);
                JSONObject eventObj;
                // Event names are matched case-sensitively, while attribute names below are not.
                // An unknown event does nothing, and a null event throws inside the try and is
                // only logged.
                switch (event) {
                    case "exit":
                        // Each exit only overwrites the fields it names. Attributes absent from
                        // this event keep their values from earlier exits, and if an attribute is
                        // repeated, the last one wins.
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            // Attribute keys are lowercased before the switch, so every case label
                            // must be written in lowercase to match.
                            switch (eventObj.getString("attribute").toLowerCase()) {
                                case "itemspurchased":
                                    // Integer.parseInt on the string form rejects fractions: a
                                    // value of 3 or "3" gives 3, but 3.5 or "3.0" throws. getInt,
                                    // used in later events, instead truncates, so 3.9 becomes 3.
                                    itemsPurchased = Integer.parseInt(eventObj.getString("value"));
                                    break;
                                case "exitpoint":
                                    exitPoint = eventObj.getString("value");
                                    break;
                                case "promocode":
                                    promoCode = eventObj.getString("value");
                                    break;
                                case "exitmethod":
                                    exitMethod = eventObj.getString("value");
                                    break;
                                case "deliverytype":
                                    deliveryType = eventObj.getString("value");
                                    break;
                                case "pickuplocation":
                                    pickupLocation = eventObj.getString("value");
                                    break;
                                case "addressvalidationerrors":
                                    addressValidationErrors = Integer.parseInt(eventObj.getString("value"));
                                    break;
                            }
                        }
                        break;
                    case "continueShopping":
                        String screen = "";
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("screen"))
                                screen = eventObj.getString("value");
                        }
                        // continueShopping is only broadcast when a non-empty screen was supplied.
                        if (!screen.isEmpty()) {
                            // Every analytics broadcast uses this one action; receivers tell
                            // events apart by the FUJI_ANALYTICS_EVENT extra.
                            Intent broadcastIntent = new Intent("com.elsadex.libs.spa.Analytics.Event");
                            broadcastIntent.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_CONTINUE_SHOPPING");
                            broadcastIntent.putExtra("EXTRA_CONTINUE_SHOPPING_SCREEN", screen);
                            Log.d("fujifilm.spa.sdk", "Continue Shopping Broadcast Sent");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
                        }
                        break;
                    case "photoEdited":
                        boolean hasBeenEdited = false;
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("hasBeenEdited"))
                                hasBeenEdited = eventObj.getBoolean("value");
                        }
                        // Sent even when hasBeenEdited is absent, in which case it reports false.
                        // getBoolean also accepts the strings "true" and "false".
                        Intent broadcastIntent = new Intent("com.elsadex.libs.spa.Analytics.Event");
                        broadcastIntent.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_PRINT_EDITED");
                        broadcastIntent.putExtra("EXTRA_HAS_BEEN_EDITED", hasBeenEdited);
                        Log.d("fujifilm.spa.sdk", "Print Edited Broadcast Sent");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
                        break;
                    case "addToCart":
                        // -1 marks "no duration". The check below requires 0 or more, so a
                        // duration of 0 still counts.
                        long addDuration = -1L;
                        String addStatus = "", itemAdded = "", addedDelivery = "", addedPickup = "", addedProductCode = "", imageSource = "";
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("status")) {
                                addStatus = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("duration")) {
                                // Parsed from the string form, so 1500 or "1500" works, but 1500.5
                                // throws and drops the event.
                                addDuration = Long.parseLong(eventObj.getString("value"));
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("itemAdded")) {
                                itemAdded = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("addedDelivery")) {
                                addedDelivery = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("addedPickup")) {
                                addedPickup = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("addedProductCode")) {
                                addedProductCode = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("imageSource")) {
                                imageSource = eventObj.getString("value");
                            }
                        }
                        // Status, duration, itemAdded, delivery and pickup are required.
                        // addedProductCode and imageSource are optional and go out as empty
                        // strings when absent.
                        if (addDuration > -1 && !itemAdded.isEmpty() && !addedDelivery.isEmpty() && !addedPickup.isEmpty() && !addStatus.isEmpty()) {
                            Intent broadcastIntent2 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                            broadcastIntent2.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_ITEM_ADDED_TO_CART");
                            broadcastIntent2.putExtra("EXTRA_ITEMS_ADDED_TO_CART_SUCCESS", addStatus);
                            broadcastIntent2.putExtra("EXTRA_ITEMS_ADDED_TO_CART_DURATION", addDuration);
                            // itemAdded goes into EXTRA_PRODUCT_CODE and addedProductCode into
                            // EXTRA_PRODUCT_ID. itemPurchased and removedFromCart map their
                            // attributes onto these two extras in the same way.
                            broadcastIntent2.putExtra("EXTRA_PRODUCT_CODE", itemAdded);
                            broadcastIntent2.putExtra("EXTRA_DELIVERY_TYPE", addedDelivery);
                            broadcastIntent2.putExtra("EXTRA_PICKUP_LOCATION", addedPickup);
                            broadcastIntent2.putExtra("EXTRA_PRODUCT_ID", addedProductCode);
                            broadcastIntent2.putExtra("EXTRA_SOURCE", imageSource);
                            Log.d("fujifilm.spa.sdk", "Add to Cart Broadcast Sent");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent2);
                        }
                        break;
                    case "itemComposed":
                        String productSource = "", pickupItemLocation = "", deliveryItemLocation = "", productComposed = "";
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("productComposed")) {
                                productComposed = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("composedSource")) {
                                productSource = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("composedDelivery")) {
                                deliveryItemLocation = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("composedPickup")) {
                                pickupItemLocation = eventObj.getString("value");
                            }
                        }
                        // All four composed attributes must be non-empty, or nothing is sent.
                        if (!productComposed.isEmpty() && !productSource.isEmpty() && !deliveryItemLocation.isEmpty() && !pickupItemLocation.isEmpty()) {
                            Intent broadcastIntent3 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                            broadcastIntent3.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_ITEM_COMPOSED");
                            broadcastIntent3.putExtra("EXTRA_PRODUCT_CODE", productComposed);
                            broadcastIntent3.putExtra("EXTRA_SOURCE", productSource);
                            broadcastIntent3.putExtra("EXTRA_DELIVERY_TYPE", deliveryItemLocation);
                            broadcastIntent3.putExtra("EXTRA_PICKUP_LOCATION", pickupItemLocation);
                            Log.d("fujifilm.spa.sdk", "Item Composed Broadcast Sent");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent3);
                        }
                        break;
                    case "detailsViewed":
                        // This local pickupLocation shadows the field of the same name, so
                        // detailsViewed never changes the pickupLocation recorded by the exit
                        // event.
                        String productDetails = "", viewedSource = "", deliveryLocation = "", pickupLocation = "";
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("itemDetailsViewed")) {
                                productDetails = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("detailedSource")) {
                                viewedSource = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("detailedDelivery")) {
                                deliveryLocation = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("detailedPickup")) {
                                pickupLocation = eventObj.getString("value");
                            }
                        }
                        // All four detail attributes must be non-empty, or nothing is sent.
                        if (!productDetails.isEmpty() && !viewedSource.isEmpty() && !deliveryLocation.isEmpty() && !pickupLocation.isEmpty()) {
                            Intent broadcastIntent4 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                            broadcastIntent4.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_ITEM_DETAILS_VIEWED");
                            broadcastIntent4.putExtra("EXTRA_PRODUCT_CODE", productDetails);
                            broadcastIntent4.putExtra("EXTRA_SOURCE", viewedSource);
                            broadcastIntent4.putExtra("EXTRA_DELIVERY_TYPE", deliveryLocation);
                            broadcastIntent4.putExtra("EXTRA_PICKUP_LOCATION", pickupLocation);
                            Log.d("fujifilm.spa.sdk", "Details Viewed Broadcast Sent");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent4);
                        }
                        break;
                    case "itemPurchased":
                        int quantity = 0;
                        String purchasedDelivery = "", purchasedPickup = "", productCodePurchased = "", productIDPurchased = "", categoryNamePurchased = "";
                        double purchasedUnitPrice = 0.0;
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("productPurchased")) {
                                productIDPurchased = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("quantityPurchased")) {
                                quantity = Integer.parseInt(eventObj.getString("value"));
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("purchasedDelivery")) {
                                purchasedDelivery = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("purchasePickup")) {
                                purchasedPickup = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("productCodePurchased")) {
                                productCodePurchased = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("purchasedUnitPrice")) {
                                purchasedUnitPrice = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("categoryName")) {
                                categoryNamePurchased = eventObj.getString("value");
                            }
                        }
                        // Requires a product, a quantity above zero, delivery and pickup. Product
                        // ID, unit price and category are optional and default to "", 0.0 and "".
                        if (!productIDPurchased.isEmpty() && quantity > 0 && !purchasedDelivery.isEmpty() && !purchasedPickup.isEmpty()) {
                            Intent broadcastIntent5 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                            broadcastIntent5.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_ITEM_PURCHASED");
                            broadcastIntent5.putExtra("EXTRA_PRODUCT_CODE", productIDPurchased);
                            broadcastIntent5.putExtra("EXTRA_QTY_OF_ITEM_PURCHASED", quantity);
                            broadcastIntent5.putExtra("EXTRA_DELIVERY_TYPE", purchasedDelivery);
                            broadcastIntent5.putExtra("EXTRA_PICKUP_LOCATION", purchasedPickup);
                            broadcastIntent5.putExtra("EXTRA_PRODUCT_ID", productCodePurchased);
                            broadcastIntent5.putExtra("EXTRA_PRODUCT_UNIT_PRICE", purchasedUnitPrice);
                            broadcastIntent5.putExtra("EXTRA_PRODUCT_CATEGORY_NAME", categoryNamePurchased);
                            Log.d("fujifilm.spa.sdk", "Item Purchased Broadcast Sent");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent5);
                        }
                        break;
                    case "orderComplete":
                        int numberOfItems = 0, numberOfDistinctItems = 0;
                        String paymentType = "", currencyType = "", orderRetailer = "", orderServiceType = "", deliveryMethod = "", completedStoreNumber = "";
                        double orderSubtotal = 0.0, orderTax = 0.0, orderDiscount = 0.0, orderTotal = 0.0, orderShipping = 0.0;
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("numberOfItems")) {
                                // getInt truncates fractional numbers and accepts numeric strings:
                                // 2.7 or "2.7" gives 2.
                                numberOfItems = eventObj.getInt("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("numberOfDistinctItems")) {
                                numberOfDistinctItems = eventObj.getInt("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderPaymentType")) {
                                paymentType = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderCurrencyType")) {
                                currencyType = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderSubtotal")) {
                                orderSubtotal = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderTax")) {
                                orderTax = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderShipping")) {
                                orderShipping = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderDiscount")) {
                                orderDiscount = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderTotal")) {
                                orderTotal = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderRetailer")) {
                                orderRetailer = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderServiceType")) {
                                orderServiceType = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderDeliveryMethod")) {
                                deliveryMethod = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("storeNumber")) {
                                completedStoreNumber = eventObj.getString("value");
                            }
                        }
                        // orderComplete is sent unconditionally. Any attribute not supplied goes
                        // out as 0, 0.0 or an empty string, so receivers cannot tell a missing
                        // value from a real zero.
                        Intent broadcastIntent6 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                        broadcastIntent6.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_ORDER_COMPLETED");
                        broadcastIntent6.putExtra("EXTRA_NUMBER_OF_ITEMS_PURCHASED", numberOfItems);
                        broadcastIntent6.putExtra("EXTRA_NUMBER_OF_DISTINCT_ITEMS", numberOfDistinctItems);
                        broadcastIntent6.putExtra("EXTRA_ORDER_PAYMENT_TYPE", paymentType);
                        broadcastIntent6.putExtra("EXTRA_ORDER_CURRENCY_TYPE", currencyType);
                        broadcastIntent6.putExtra("EXTRA_ORDER_SUBTOTAL", orderSubtotal);
                        broadcastIntent6.putExtra("EXTRA_ORDER_TAX", orderTax);
                        broadcastIntent6.putExtra("EXTRA_ORDER_SHIPPING", orderShipping);
                        broadcastIntent6.putExtra("EXTRA_ORDER_DISCOUNT", orderDiscount);
                        broadcastIntent6.putExtra("EXTRA_ORDER_TOTAL", orderTotal);
                        broadcastIntent6.putExtra("EXTRA_ORDER_RETAILER", orderRetailer);
                        broadcastIntent6.putExtra("EXTRA_ORDER_SERVICE_TYPE", orderServiceType);
                        broadcastIntent6.putExtra("EXTRA_ORDER_DELIVERY_METHOD", deliveryMethod);
                        broadcastIntent6.putExtra("EXTRA_STORE_NUMBER", completedStoreNumber);
                        Log.d("fujifilm.spa.sdk", "Order Complete Broadcast Sent");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent6);
                        break;
                    case "checkoutStarted":
                        String currencyCS = "", retailerCS = "", orderServiceCS = "", checkoutStartedStoreNumber = "";
                        int numItemsCS = 0, numberDistinctCS = 0;
                        double orderSubtotalCS = 0.0;
                        boolean isPreservedCart = false;
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("numberOfItems")) {
                                numItemsCS = eventObj.getInt("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("numberOfDistinctItems")) {
                                numberDistinctCS = eventObj.getInt("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderCurrencyType")) {
                                currencyCS = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderSubtotal")) {
                                orderSubtotalCS = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("isPreservedCart")) {
                                isPreservedCart = eventObj.getBoolean("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("storeNumber")) {
                                checkoutStartedStoreNumber = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderRetailer")) {
                                retailerCS = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("orderServiceType")) {
                                orderServiceCS = eventObj.getString("value");
                            }
                        }
                        // Sent unconditionally like orderComplete, reusing its attribute keys and
                        // its item-count extra names.
                        Intent broadcastIntent7 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                        broadcastIntent7.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_CHECKOUT_STARTED");
                        broadcastIntent7.putExtra("EXTRA_NUMBER_OF_ITEMS_PURCHASED", numItemsCS);
                        broadcastIntent7.putExtra("EXTRA_NUMBER_OF_DISTINCT_ITEMS", numberDistinctCS);
                        broadcastIntent7.putExtra("EXTRA_ORDER_CURRENCY_TYPE", currencyCS);
                        broadcastIntent7.putExtra("EXTRA_ORDER_SUBTOTAL", orderSubtotalCS);
                        broadcastIntent7.putExtra("EXTRA_IS_PRESERVED_CART", isPreservedCart);
                        broadcastIntent7.putExtra("EXTRA_STORE_NUMBER", checkoutStartedStoreNumber);
                        broadcastIntent7.putExtra("EXTRA_ORDER_RETAILER", retailerCS);
                        broadcastIntent7.putExtra("EXTRA_ORDER_SERVICE_TYPE", orderServiceCS);
                        Log.d("fujifilm.spa.sdk", "Checkout Started Broadcast Sent");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent7);
                        break;
                    case "storesSearched":
                        // Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not
                        // the most negative one. It marks "not supplied" here, so a real
                        // coordinate of 0.0 or -90.0 still counts as present.
                        double searchLatitude = Double.MIN_VALUE, searchLongitude = Double.MIN_VALUE;
                        String searchedZipCode = "";
                        int searchRadius = 0, searchResultsCount = 0;
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("searchLatitude") && !eventObj.isNull("value")) {
                                searchLatitude = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("searchLongitude") && !eventObj.isNull("value")) {
                                searchLongitude = eventObj.getDouble("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("searchZip") && !eventObj.isNull("value")) {
                                searchedZipCode = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("searchRadius")) {
                                searchRadius = eventObj.getInt("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("searchResultsCount")) {
                                searchResultsCount = eventObj.getInt("value");
                            }
                        }
                        Intent broadcastIntent8 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                        broadcastIntent8.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_STORE_SEARCHED");
                        // Latitude and longitude extras are left out entirely when not supplied or
                        // null, so receivers must check hasExtra rather than read a default. The
                        // key names differ in form (SEARCH and SEARCHED) and must be used exactly
                        // as written.
                        if (searchLatitude != Double.MIN_VALUE) {
                            broadcastIntent8.putExtra("EXTRA_STORE_SEARCH_LATITUDE", searchLatitude);
                        }
                        if (searchLongitude != Double.MIN_VALUE) {
                            broadcastIntent8.putExtra("EXTRA_STORE_SEARCHED_LONGITUDE", searchLongitude);
                        }
                        broadcastIntent8.putExtra("EXTRA_STORE_SEARCH_RADIUS", searchRadius);
                        broadcastIntent8.putExtra("EXTRA_STORE_SEARCH_ZIP_CODE", searchedZipCode);
                        broadcastIntent8.putExtra("EXTRA_STORE_SEARCH_RESULT_COUNT", searchResultsCount);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent8);
                        break;
                    case "removedFromCart":
                        String productRemoved = "", productCodeRemoved = "";
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("productRemoved")) {
                                productRemoved = eventObj.getString("value");
                            } else if (eventObj.getString("attribute").equalsIgnoreCase("productCodeRemoved")) {
                                productCodeRemoved = eventObj.getString("value");
                            }
                        }
                        // Always sent; missing attributes go out as empty strings.
                        Intent broadcastIntent9 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                        broadcastIntent9.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_PRODUCT_REMOVED");
                        broadcastIntent9.putExtra("EXTRA_PRODUCT_CODE", productRemoved);
                        broadcastIntent9.putExtra("EXTRA_PRODUCT_ID", productCodeRemoved);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent9);
                        break;
                    case "productEdited":
                        // No attributes are read; the event carries only its type.
                        Intent broadcastIntent10 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                        broadcastIntent10.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_PRODUCT_EDITED");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent10);
                        break;
                    case "storeFavorited":
                        String favoritedStoreNumber = "";
                        for (int i = 0; i < eventArray.length(); i++) {
                            eventObj = eventArray.getJSONObject(i);
                            if (eventObj.getString("attribute").equalsIgnoreCase("favoritedStoreNumber")) {
                                favoritedStoreNumber = eventObj.getString("value");
                            }
                        }
                        // Always sent, with an empty store number if none was supplied.
                        Intent broadcastIntent11 = new Intent("com.elsadex.libs.spa.Analytics.Event");
                        broadcastIntent11.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_STORE_FAVORITED");
                        broadcastIntent11.putExtra("EXTRA_FAVORITED_STORE_NUMBER", favoritedStoreNumber);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent11);
                        break;
                }
            } catch (Exception e) {
                // Catching Exception keeps any parse failure from propagating out of the bridge
                // method into the page's script call.
                e.printStackTrace();
                Log.e("fujifilm.spa.sdk", "Analytics Logging Error");
            }
        }

        @JavascriptInterface
        public void init(String initData) {

            JsonElement je = new JsonParser().parse(initData);

            if (je.isJsonObject()) {
                JsonObject jo = je.getAsJsonObject();
                if (jo.get("minLogLevel") != null) {
                    authToken = jo.get("minLogLevel").getAsString();
                    if (logger != null) {
                        logger.setLogLevel(authToken);
                    }
                }

                String logo = null;
                String text = null;

                if (jo.get("customImagePickerHeaderLogo") != null) {
                    logo = jo.get("customImagePickerHeaderLogo").getAsString();
                }
                if (jo.get("customImagePickerHeaderText") != null) {
                    text = jo.get("customImagePickerHeaderText").getAsString();
                }

                if (logo != null || text != null) {
                    setCustomImagePickerLogo(logo, text);
                }
            }

            generateThumbnails();
        }

        @JavascriptInterface
        public void setCustomImagePickerLogo(String logo, String headerText) {

                if (logo != null || headerText != null) {
                    Intent i = new Intent("ACTION_SET_CUSTOM_IMAGE_URL");
                    if (logo != null) {
                        i.putExtra("EXTRA_IMAGE_PICKER_LOGO_URL", logo);
                    }
                    if (headerText != null) {
                        i.putExtra("EXTRA_IMAGE_PICKER_HEADER_TEXT", headerText);
                    }
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(i);
                }
        }

        @JavascriptInterface
        public void setSDKConfig(String config) {
            sdkConfig = new Gson().fromJson(config, SDKConfig.class);
        }

        @JavascriptInterface
        public void setIxmeRioVisible(final boolean isVisible) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isVisible) {
                        ixmeRio.setVisibility(View.GONE);
                    }
                    else {
                        ixmeRio.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void setCustomStatusBarButtonsAndColors(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    flowState.applyStyles(json);
                }
            });
        }

        @JavascriptInterface
        public void showCancelDialog() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backPressed = true;
                    if (canShowDialog(activeDialog)) {
                        if (canExit) {
                            finishWithStatus(FujifilmSPASDKActivity.this,FFSDKStatusCode.USER_CANCELED);
                        } else {
                            dismissDialogsExcept(activeDialog);
                            activeDialog.show();
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void showAlert(String alertInfo) throws JSONException {

            if (!alertInfo.isEmpty()) {

                JSONObject obj = new JSONObject(alertInfo);
                JSONArray buttonsArray = obj.getJSONArray("Buttons");
                String alertMessage = obj.getString("Message");

                if (buttonsArray.length() > 0) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(FujifilmSPASDKActivity.this);
                    alertShowing = true;
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            alertShowing = false;
                        }
                    });

                    builder.setMessage(alertMessage);

                    for (int i = 0; i < buttonsArray.length(); i++) {
                        JSONObject buttons = buttonsArray.getJSONObject(i);
                        final String callBack = buttons.getString("Javascript");
                        switch (i) {
                            case 0: {
                                builder.setPrimaryButton(buttons.getString("Name"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        evaluateJavascript(callBack);
                                    }
                                });
                                break;
                            }
                            case 1: {
                                builder.setSecondaryButton(buttons.getString("Name"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        evaluateJavascript(callBack);
                                    }
                                });
                                break;
                            }
                            case 2: {
                                builder.setTertiaryButton(buttons.getString("Name"), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        evaluateJavascript(callBack);
                                    }
                                });
                                break;
                            }
                        }
                    }

                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    alertDialog = builder.create();
                    alertDialog.setCancelable(false);

                    if (canShowDialog(alertDialog)) {
                        alertDialog.show();
                    }
                }
            }
        }

        @JavascriptInterface
        public void shouldDisableBackButton(boolean disable) {
            backButtonDisabled = disable;
        }

        @JavascriptInterface
        public void shouldDisableCancelButton(boolean disable) {
            cancelButtonDisabled = disable;
        }

        @JavascriptInterface
        public void shouldDisableHeader(boolean disable) {
            shouldDisableBackButton(disable);
            shouldDisableCancelButton(disable);
        }

        @JavascriptInterface
        public void shouldShowIxmeRio(final boolean visible, final int gridWidth, final int gridHeight) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FujifilmSPASDKActivity.setIxmeRioVisible(FujifilmSPASDKActivity.this,visible, gridWidth, gridHeight);
                }
            });
        }

        @JavascriptInterface
        public void showNavigationBarOverlay(final int r, final int g, final int b, final float a) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ViewGroup rootView = (ViewGroup)getWindow().getDecorView().getRootView();

                    if (overlayView == null) {
                        overlayView = new View(FujifilmSPASDKActivity.this);
                        overlayView.setClickable(true);

                        Rect rectangle = new Rect();
                        Window window = outerActivity().getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                        int statusBarHeight = rectangle.top;
                        ActionBar actionBar = FujifilmSPASDKActivity.this.getSupportActionBar();
                        int toolBarHeight = actionBar == null ? 0 : actionBar.getHeight();

                        int totalHeight = statusBarHeight + toolBarHeight;

                        rootView.addView(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
                    }

                    int color = JavascriptBridge.argbColor(JavascriptBridge.this, r, g, b, a);
                    overlayView.setBackgroundColor(color);
                }
            });
        }

        @JavascriptInterface
        public void updateStatusBar(final String jsonStrStatusBarParams, final boolean canCancel, final boolean hideStatusBar, final String headerText) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyUploadState(FujifilmSPASDKActivity.this,jsonStrStatusBarParams, canCancel, hideStatusBar, headerText);
                }
            });
        }

        @JavascriptInterface
        public void shouldCancelUpload() {
            uploadCancelled = true;
        }

        @JavascriptInterface
        public void fromWebsiteSetApertureBounds(float left, float top, float right, float bottom, String id) {
            apertureBoundaries = new JSONArray();
            apertureLeft = left;
            apertureTop = top;
            apertureRight = right;
            apertureBottom = bottom;
            apertureId = id;
        }

        @JavascriptInterface
        public void addMorePhotos(String source) {
            JavascriptBridge.this.addMorePhotos(source, -1, "GLOBAL", "");
        }

        @JavascriptInterface
        public void showHideProcessing(final boolean isVisible, final String message, final boolean isBlocking, final boolean hasSpinner) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading(FujifilmSPASDKActivity.this,isVisible, message, isBlocking, hasSpinner);
                }
            });
        }

        @JavascriptInterface
        public void showHideProcessing2(final boolean isVisible, final int percentage, final String message, final String cancelButtonTitle) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (isVisible && !isFinishing()) {
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }

                    } else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void showHideTextProcessing(final boolean isVisible, final String titleContent, final String subTitleContent) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showProgressDialog(FujifilmSPASDKActivity.this,isVisible, titleContent, subTitleContent);
                }
            });
        }

        @JavascriptInterface
        public void getHiResImageData(String identifier, boolean isUniqueIdentifier, int apertureIndex) {
            getHiResImageData(identifier, isUniqueIdentifier, apertureIndex, "");
        }

        @JavascriptInterface
        public void getHiResImageData(String identifier, boolean isUniqueIdentifier, int apertureIndex, String insetID) {

            FFImage image;

            if (isUniqueIdentifier) {
                image = findImageById(FujifilmSPASDKActivity.this,identifier);
            } else {
                int indexOfImage = Integer.parseInt(identifier);
                image = images.get(indexOfImage);
            }

            if (image == null) {
                if (isUniqueIdentifier) {
                    synchronized (cartLock) {
                        if (cartFetchPending) {
                            HiResRequest request = new HiResRequest();
                            request.imageId = identifier;
                            request.apertureIndex = apertureIndex;
                            request.filePath = insetID;
                            pendingHiResRequests.add(request);
                            return;
                        }
                    }
                    String str = String.format(Locale.US, "fromAppImageNoLongerAvailableForUniqueIdentifier('%s')", identifier);
                    evaluateJavascript(str);
                } else {
                    handleError("Image is no longer available", "fatal", 0);
                }
                return;
            }

            String str = String.format(Locale.US, "fromAppShowHideImageProcessing(%b, %d, %d)", true, image.index, apertureIndex);
            evaluateJavascript(str);

            if (image.imageUploadStatus == FFImageUploadStatus.FINISHED) {
                str = String.format(Locale.US, "fromAppGetHiResImageData('%s','%s','%s', %d, %d, %b, %d, '%s')",
                        identifier, image.getmSPAUrl(), "", image.imageWidth, image.imageHeight, isUniqueIdentifier, apertureIndex, insetID);
                evaluateJavascript(str);
            } else {
                if (isConnected) {
                    PreviewRequestMetadata metadata = new PreviewRequestMetadata(identifier, isUniqueIdentifier, apertureIndex, insetID);
                    ImageRequest request = new ImageRequest<>(image, 3, metadata);
                    Intent i = new Intent("ACTION_GET_IMAGE");
                    i.putExtra("EXTRA_IMAGE_REQUEST", request);
                    LocalBroadcastManager.getInstance(FujifilmSPASDKActivity.this).sendBroadcast(i);
                } else {
                    //Page's offline, so use the small preview thumbnail image
                    String imageUrl = image.getThumbnailUrl();
                    pushHiResImage(FujifilmSPASDKActivity.this, image, imageUrl, identifier, isUniqueIdentifier, apertureIndex, insetID);
                }
            }
        }

        @JavascriptInterface
        public void updateCartItemCount(final int count, final String email) {
            Log.d("fujifilm.spa.sdk", "updateCartItemCount");
            if (email != null && !email.isEmpty()) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                int cartCount = sharedPref.getInt(email + "cartCount", 0);
                SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
                sharedPrefEditor.putInt(email + "cartCount", count);
                sharedPrefEditor.apply();
                if (cartCount != count) {
                    Intent i = new Intent("com.elsadex.libs.spa.Analytics.Event");
                    i.putExtra("FUJI_ANALYTICS_EVENT", "ACTION_CART_ITEM_COUNT_UPDATED");
                    i.putExtra("EXTRA_CART_ITEM_COUNT", count);
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(i);
                }
            }
        }

        final FujifilmSPASDKActivity outerActivity() {
            return FujifilmSPASDKActivity.this;
        }
    }
    private static final float LOCATION_DISTANCE_MIN_M = 0.0F;
    private static final int REQUEST_CODE_LOCATION_GET = 200;
    private static final int REQUEST_CODE_CARD_SCANNER = 300;
    private static final int REQUEST_CODE_ADDRESS_PICKER = 2;
    private String guid;


    private final class LocationTimeoutTask extends TimerTask {
        @Override
        public void run() {
            Log.w(TAG, "Location request timed out :(");
            if (!hasLocationFix) {
                handleLocationFailure(LocationFixFailReason.ERROR);
            }
            cancelLocationRequest(FujifilmSPASDKActivity.this);
            locationTimer.cancel();
            locationTimer.purge();
        }

        LocationTimeoutTask() {
        }
    }
    private Timer timer;
    private AlertDialog alertDialog;
    private boolean cancelButtonDisabled;

    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d("fujifilm.spa.sdk", "Network connectivity change");
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                Log.d("fujifilm.spa.sdk", "Network State:" + ni.getState());
            }
            if (ni != null && ni.isConnected()) {
                if (connectivityDialog != null) {
                    if (connectivityDialog.isShowing()) {
                        connectivityDialog.dismiss();
                    }
                }
            } else {
                if (connectivityDialog != null) {
                    if (!connectivityDialog.isShowing() && (confirmDialog != null && !confirmDialog.isShowing())) {
                        connectivityDialog.show();
                    }
                }
            }
        }
    }
}
