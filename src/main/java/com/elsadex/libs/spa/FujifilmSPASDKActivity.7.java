package com.elsadex.libs.spa;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.elsadex.libs.spa.models.FFImageUploadStatus;
import com.elsadex.libs.spa.models.FFUploadPhase;
import com.elsadex.libs.spa.models.LocationFixFailReason;
import com.elsadex.libs.spa.models.PaymentType;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import contacts.ContactAddress;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class FujifilmSPASDKActivity extends AppCompatActivity implements listeners.UploadListener, listeners.ThumbnailCallback,
        listeners.ContactListener, listeners.IxmeRioCallback, listeners.CheckoutListener, ToolbarManager.ToolbarHost {

    private static final String TAG = "fujifilm.spa.sdk";
    private static final float LOCATION_DISTANCE_MIN_M = 0.0F;
    private static final int REQUEST_CODE_LOCATION_GET = 200;
    private static final int REQUEST_CODE_CARD_SCANNER = 300;
    private static final int REQUEST_CODE_ADDRESS_PICKER = 2;


    private final JavascriptBridge jsBridge = new JavascriptBridge();

    private FFUploadPhase uploadPhase;
    private LocationManager locationManager;
    private Timer locationTimer;
    private boolean hasLocationFix;
    private String apiKey;
    private boolean isFirstLaunch;
    private List<FFImage> images = com.elsadex.libs.spa.ThreadSafeLists.newSynchronizedList();
    private String completionMessage = "";
    private PaymentType paymentType;
    private com.elsadex.libs.spa.utils.ImageDownloader imageDownloader;
    private LinkedHashMap<String, FFImage> imagesByIdentifier;
    private String addressCallback;
    private Context context;
    private ToolbarManager toolbarManager;
    private String guid;
    private boolean active;
    private boolean billingSaveAllowed;
    private final Object imageLock = new Object();
    private final Object cartLock = new Object();
    private boolean cartFetchPending = false;
    private boolean isDataReceived = false;
    private int promoCodeStatus = -1;
    private boolean areBase64sRotated = false;
    private FFBrandingInfo brandingInfo = null;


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
    }

    public class JavascriptBridge {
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

                        addImage(FujifilmSPASDKActivity.this, image);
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
                    editor.putString("FujifilmSPAPreferredStore", String.format(Locale.US, "%s", collection));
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
    }

}
