package com.elsadex.libs.spa;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.example.ffimagepicker.models.ImageSource;
import com.elsadex.libs.spa.models.FFUploadPhase;
import com.elsadex.libs.spa.models.ImageRequest;
import com.elsadex.libs.spa.models.LocationFixFailReason;
import com.elsadex.libs.spa.models.PaymentType;
import com.elsadex.libs.spa.utils.ImageUtils;
import com.elsadex.libs.spa.utils.ThumbnailManager;
import com.elsadex.libs.spa.utils.UploadTask;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import dialogs.AlertDialogBuilder;
import ixmerio.IxmeRioAdapter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import listeners.CheckoutListener;
import listeners.ContactListener;
import listeners.DragListener;
import listeners.ImageTrayCallback;
import listeners.ThumbnailCallback;
import listeners.TrayScrollListener;
import listeners.UploadListener;
import localbroadcast.LocalBroadcastHelper;
import session.SessionState;

import org.json.JSONArray;

public class FujifilmSPASDKActivity extends AppCompatActivity implements UploadListener, ThumbnailCallback,
        ContactListener, ImageTrayCallback, CheckoutListener, ToolbarManager.ToolbarHost {

    class HiResRequest {
        public String uniqueIdentifier;
        public int apertureIndex;
        public String insetId;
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
    private SpaHelper spaHelper;
    private DragListener dragListener;
    private SpaController spaController;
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
    SessionState sessionState;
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
    private final JsBridge jsBridge = new JsBridge();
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
        public void onProviderDisabled(String str) {
            Log.d("fujifilm.spa.sdk", "onProviderDisable: " + str);
        }

        @Override
        public void onProviderEnabled(String str) {
            Log.d("fujifilm.spa.sdk", "onProviderEnabled: " + str);
        }

        @Override
        public void onStatusChanged(String str, int i10, Bundle bundle) {
            Log.d("fujifilm.spa.sdk", "onStatusChanged: " + str);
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
                LocalBroadcastHelper.getInstance(FujifilmSPASDKActivity.this).unregisterReceiver(FujifilmSPASDKActivity.this.photosSelectedReceiver);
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
                activity.ixmeRioAdapter = new IxmeRioAdapter(activity.filterGlobalImages(activity.prepareTrayImages(activity.images)), trayHeightPx, activity.showTrayLabels, activity, activity.trayEditable,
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
            ImageLoader.getInstance().c();
        }
        // The thumbnail manager is told about the tray state after the view has changed. A null
        // manager is skipped.
        ThumbnailManager manager = activity.thumbnailManager;
        if (manager != null) {
            if (visible) {
                manager.onTrayShown();
            } else {
                manager.onTrayHidden();
            }
        }
    }

    static void cancelLocationRequest(FujifilmSPASDKActivity activity) {
        Objects.requireNonNull(activity);
        // 0 is PackageManager.PERMISSION_GRANTED. Without fine location permission, the update
        // removal is skipped.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") == 0) {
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
                manager.showLeftButton();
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
            activity.toolbarManager.showLeftButton();
        } else {
            activity.toolbarManager.hideLeftButton();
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
                    builder.setDialogListener(new ProgressDialogListener(activity));
                    (activity.progressDialog = builder.setView(view).create()).setOnKeyListener(new ProgressDialogKeyListener(activity));
                    // The dialog is not cancelable. Key presses go to ProgressDialogKeyListener
                    // instead.
                    activity.progressDialog.setCancelable(false);
                    activity.dismissOtherDialogs(activity.progressDialog);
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
    private void cancelUploadTasks() {
        ArrayList<UploadTask> tasks = uploadTasks;
        if (tasks == null) {
            return;
        }
        Iterator<UploadTask> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            AsyncTask task = (UploadTask) iterator.next();
            if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
        }
    }

    static void notifyAddToCartFailure(FujifilmSPASDKActivity activity) {
        activity.evaluateJavascript("fromAppAddToCartFailure()");
    }

    // Dismisses every dialog except the given one.
    private void dismissOtherDialogs(Dialog dialog) {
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
    static void finishWithCode(FujifilmSPASDKActivity activity, FFSDKStatusCode code) {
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
}
