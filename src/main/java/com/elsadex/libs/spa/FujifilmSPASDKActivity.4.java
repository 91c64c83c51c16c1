package com.elsadex.libs.spa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.example.ffimagepicker.FFAlbumsViewActivity;
import com.example.ffimagepicker.models.ImageSource;
import com.elsadex.libs.spa.models.FFImageUploadStatus;
import com.elsadex.libs.spa.models.FFUploadPhase;
import com.elsadex.libs.spa.models.PaymentType;
import com.elsadex.libs.spa.utils.FFImageJsonSerializer;
import com.elsadex.libs.spa.utils.ThumbnailManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minonia.syncdrive.btcloud.R;

import contact.ContactAddress;
import ixmerio.IxmeRioAdapter;
import io.card.payment.CardIOActivity;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import listeners.CheckoutListener;
import listeners.ContactListener;
import listeners.ImageTrayCallback;
import listeners.ThumbnailCallback;
import listeners.UploadListener;
import logging.LogEntry;

public class FujifilmSPASDKActivity extends AppCompatActivity implements UploadListener, ThumbnailCallback,
        ContactListener, ImageTrayCallback, CheckoutListener, ToolbarManager.ToolbarHost {
    private static final int REQUEST_CODE_SCAN_CARD = 12398;
    private static final String TAG = "fujifilm.spa.sdk";
    public static final String SDK_ADD_MORE_PHOTOS_INTENT_FILTER = "FUJIFILM_SPA_ACTION_ADD_MORE_PHOTOS";
    public static final String SDK_ADD_MORE_PHOTOS_USED_IMAGES_KEY = "EXTRA_ADD_MORE_PHOTOS_USED_IMAGES";
    public static final String SDK_ADD_MORE_PHOTOS_LIMIT_KEY = "EXTRA_IMAGE_PICKER_LIMIT";
    public static final String SDK_ADD_MORE_PHOTOS_ACCESSIBLE_INDICES_KEY = "EXTRA_IMAGE_PICKER_INDICES";
    public static final String SDK_ADD_MORE_PHOTOS_EDIT_MODE_KEY = "EXTRA_IMAGE_PICKER_MODES";
    public static final String SDK_ADD_MORE_PHOTOS_SPAN_KEY = "EXTRA_IMAGE_PICKER_SPAN";
    public static final String SDK_BROADCAST_ACTION_PHOTOS_SELECTED = "ALBUMS_ACTION_PHOTOS_SELECTED";

    private IxmeRioAdapter gridAdapter;

    private RemoteLogger logger;

    private String url;

    private String authToken;

    private String headerText;

    private String orderId;

    private List<FFImage> cartImages;
    private List<FFImage> newImages;
    private List<String> cartImageIds;
    private LinkedHashMap<String, FFImage> imagesByIdentifier; //prioritized identifier to image map

    // Configuration options
    private boolean addMoreMode;

    WebView webView;

    private ThumbnailManager imageDownloader;

    private String addressCallback;

    private boolean awaitImagesFlag;

    private Context appContext;

    private boolean deferUpload;
    private FFUploadPhase uploadPhase;

    private AlertDialog confirmDialog;
    private boolean dialogShown;

    private String brandingName;
    private boolean backButtonDisabled;
    private int imageCount;

    private PaymentType paymentType;

    private final JavascriptBridge jsBridge = new JavascriptBridge();

    // Guards awaitImagesFlag
    private final Object imageLock = new Object();

    // List of images
    private List<FFImage> images = ThreadSafeLists.newSynchronizedList();

    boolean allowsCancel = true;

    private boolean initDataSent = false;


    // Image index
    private int nextImageIndex = 0;

    private String pickupLocation = "";

    private int addressValidationErrors = 0;

    boolean backPressed = false;

    private String userId;
    private DisplayImageOptions displayImageOptions;
    private int maxHeight;
    private int maxWidth;
    private boolean isConnected;
    private boolean isSelectionMode;

    // Forwards data responses to onNewIntent
    private final BroadcastReceiver dataResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("ACTION_DATA_RESPONSE")) {
                FujifilmSPASDKActivity.this.onNewIntent(intent);
            }
        }
    };

    private boolean requestInFlight = false;
    private String pendingValue = "";
    private boolean pendingState = false;
    private boolean completedState = false;
    private FFBrandingInfo brandingInfo = null;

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

    private void onPrimeOnboardCompletion(final ArrayList<FFImage> onboardedImages, String jsonIds, List<FFImage> alreadyOnboardedImages) {

        // A null list means onboarding failed. This re-enables back and shows a dialog that cannot
        // be cancelled. It logs the identifiers that were already onboarded, and the error is
        // logged even if collecting them throws.
        if (onboardedImages == null) {
            backButtonDisabled = false;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FujifilmSPASDKActivity.setProcessingVisible(FujifilmSPASDKActivity.this, false, "", false, false);
                    FujifilmSPASDKActivity.notifyAddToCartFailure(FujifilmSPASDKActivity.this);

                    l4.b_2 builder = new l4.b_2(FujifilmSPASDKActivity.this);
                    builder.D(android.R.string.ok, null);
                    builder.x(false);
                    builder.y(R.string.cannot_add_images_to_cart);
                    builder.a().show();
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
                    String encodedEmail = URLEncoder.encode(encodeUrlSpaces(address.email), "UTF-8");
                    jsonAddress.add("email", new JsonPrimitive(encodedEmail));
                }
                if (address.street != null) {
                    String encodedStreet = URLEncoder.encode(encodeUrlSpaces(address.street), "UTF-8");
                    jsonAddress.add("street", new JsonPrimitive(encodedStreet));
                }
                if (address.city != null) {
                    String encodedCity = URLEncoder.encode(encodeUrlSpaces(address.city), "UTF-8");
                    jsonAddress.add("city", new JsonPrimitive(encodedCity));
                }
                if (address.postalCode != null) {
                    String encodedPostalCode = URLEncoder.encode(encodeUrlSpaces(address.postalCode), "UTF-8");
                    jsonAddress.add("postalCode", new JsonPrimitive(encodedPostalCode));
                }
                if (address.phone != null) {
                    String encodedPhone = URLEncoder.encode(encodeUrlSpaces(address.phone), "UTF-8");
                    jsonAddress.add("phone", new JsonPrimitive(encodedPhone));
                }
                if (address.firstName != null) {
                    String encodedFirstName = URLEncoder.encode(encodeUrlSpaces(address.firstName), "UTF-8");
                    jsonAddress.add("firstName", new JsonPrimitive(encodedFirstName));
                }
                if (address.lastName != null) {
                    String encodedLastName = URLEncoder.encode(encodeUrlSpaces(address.lastName), "UTF-8");
                    jsonAddress.add("lastName", new JsonPrimitive(encodedLastName));
                }
                if (address.region != null) {
                    String encodedRegion = URLEncoder.encode(encodeUrlSpaces(address.region), "UTF-8");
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

            gb.c_2 imageSize = new gb.c_2((int) srcWidth, (int) srcHeight);

            ImageLoader.getInstance().b();
            ImageLoader.getInstance().c();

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
            y0.a_2.b(appContext).d(albumsIntent);

        } else {
            IntentFilter albumsFilter = new IntentFilter();
            albumsFilter.addAction(SDK_BROADCAST_ACTION_PHOTOS_SELECTED);
            // Registers for the picker's selection broadcast before starting the picker.
            y0.a_2.b(this).c(albumsReceiver, albumsFilter);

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
}
