package com.elsadex.libs.spa;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.elsadex.libs.spa.models.FFUploadPhase;
import com.elsadex.libs.spa.models.LocationFixFailReason;
import com.elsadex.libs.spa.utils.ImageUtils;
import com.elsadex.libs.spa.utils.ThumbnailManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import listeners.CheckoutListener;
import listeners.ContactListener;
import listeners.DragListener;
import listeners.ImageTrayCallback;
import listeners.ThumbnailCallback;
import listeners.UploadListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the main Activity. It hosts the web wizard in a WebView and bridges it to the app.
 */
public class FujifilmSPASDKActivity extends AppCompatActivity
        implements UploadListener, ThumbnailCallback, ContactListener, ImageTrayCallback, CheckoutListener, ToolbarManager.StatusBarListener {

    /**
     * Static, so it spans every instance in the process: onStart sets it and onDestroy clears it.
     */
    private static boolean sdkInstanceLive;
    private boolean continueShoppingClosesSdk;

    /*
        Drag and drop listener
     */
    private DragListener dragListener;
    private ResponseReceiver connectivityReceiver;
    private JSONArray apertureBoundaries;

    /*
        Used to temporary store check out images
     */
    private List<String> cartImageIds;
    private boolean addMorePhotosEnabled;
    private LinkedHashMap<String, FFImage> imagesByIdentifier;

    WebView webView;
    private String initialPage;
    private ThumbnailManager imageDownloader;
    private boolean imagesLoaded;
    private boolean isImageUploadPending;
    private String addressPickerData;
    private boolean checkedOut;
    private FFUploadPhase uploadPhase;

    /*
        Permission dialogs
     */
    private AlertDialog storagePermissionDialog;
    private AlertDialog cameraPermissionDialog;
    private JsonObject extraData;
    private String apiKey;

    /*
        Number of images passed in by the app.
     */
    private int imageCount;
    private String userId;
    private Timer locationTimeoutTimer;
    private String promoCode2;
    private Timer locationTimer;
    private boolean showWelcomePopup;
    private String launchLink;
    private boolean hasCartItems;
    private boolean active;
    private LocationManager locationManager;
    private boolean isConnected;
    private boolean isSelectionMode;
    private boolean billingSaveAllowed;
    private boolean ixmeRioShown;
    private final ArrayList<FFImage> addedImages = new ArrayList<>();
    private final JavascriptBridge jsBridge = new JavascriptBridge();
    private final Object imagesLock = new Object();
    private final ArrayList<HiResRequest> pendingHiResRequests = new ArrayList<>();
    private final Object cartLock = new Object();
    private List<FFImage> images = ImageListFactory.newList();
    private String completionMessage = "";
    boolean shouldLoadBlankPage = true;

    /*
        To detect first page load
     */
    private boolean initDataSent = false;
    private int nextImageIndex = 0;
    private boolean cartFetchPending = false;
    private int counter = 0;
    boolean backPressed = false;

    /**
     * Receives the user feedback from the program. The data structure is different depending on what data is being sent.
     */
    private final BroadcastReceiver dataResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context appContext, Intent intent) {
            String result = intent.getAction();
            if (result != null && result.equals("ACTION_DATA_RESPONSE")) {
                onNewIntent(intent);
            }

        }
    };
    private boolean statusReported = false;
    private String userGroup = "";
    private boolean areUrlsRotated = false;
    private boolean areBase64sRotated = false;
    private boolean isLocationRequested = false;
    private boolean isBrandingLoaded = false;
    private boolean isAlbumsOpen = false;
    private String brandingUrl = null;
    private FFBrandingInfo brandingInfo = null;

    /**
     * A hi-res image request held while a cart fetch is pending. The PRESERVED_CART_IMAGES branch
     * of onNewIntent replays and clears these.
     */
    class HiResRequest {
        public String imageId;
        public int apertureIndex;
        public String filePath;
    }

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
            LocalBroadcastManager.getInstance(this).unregisterReceiver(imageResponseReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(albumsReceiver);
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
        } else if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                jsBridge.getGPSCoordinates();
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                onLocationFixFailed(LocationFixFailReason.PERMISSION_DENIED);
            } else {
                onLocationFixFailed(LocationFixFailReason.PERMISSION_DENIED_NEVER_ASK_AGAIN);
            }
        } else if (requestCode == 300) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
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
                    reportStatusAndFinish(FujifilmSPASDKActivity.this, FFSDKStatusCode.FATAL_ERROR);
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
        prepareOnStart();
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
                String init = "fromAppInit2('" + data + "')";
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
            FujifilmSPASDKActivity.this.fromWebsiteSetApertureBounds(a, b, c, d, "");
        }

        @JavascriptInterface
        public void fromWebsiteSetBoundsOfApertures(String json) throws JSONException {
            JSONObject obj = new JSONObject(json);
            // This replaces any earlier bounds. It throws JSONException if there is no
            // "boundaries" array.
            apertureBoundaries = obj.getJSONArray("boundaries");
        }
    }


}
