package com.elsadex.libs.spa;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.elsadex.libs.spa.models.FFImageUploadStatus;
import com.elsadex.libs.spa.models.ImageRequest;
import com.elsadex.libs.spa.models.LocationFixFailReason;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import broadcast.LocalBroadcastHelper;
import callbacks.CheckoutListener;
import callbacks.ContactListener;
import callbacks.IxmeRioCallback;
import callbacks.ThumbnailCallback;
import callbacks.UploadListener;
import dialog.AlertDialogBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FujifilmSPASDKActivity extends AppCompatActivity implements UploadListener, ThumbnailCallback, ContactListener, IxmeRioCallback, CheckoutListener, ToolbarManager.StatusBarListener {

    private String authToken;
    private String apiKey;
    private SDKConfig sdkConfig;
    private ToolbarManager flowState;
    // Image preview
    private final ArrayList<FFImage> addedImages = new ArrayList<>();
    private List<FFImage> images = ImageLists.create();
    // Aperture boundary
    private String apertureId;
    private float apertureRight;
    private float apertureLeft;
    private float apertureTop;
    private float apertureBottom;
    private JSONArray apertureBoundaries;
    private Timer timer;
    // Others
    private Dialog loadingDialog;
    private AlertDialog alertDialog;
    private AlertDialog connectivityDialog;
    private AlertDialog confirmDialog;
    AlertDialog activeDialog;
    private Context appContext;
    private boolean backButtonDisabled;
    private boolean cancelButtonDisabled;

    boolean alertShowing = false;
    boolean canExit;

    private class PreviewRequestMetadata implements Serializable {
        private final String mUniqueIdentifier;
        private final boolean mIsUniqueIdentifier;
        private final int mApertureIndex;
        private final String mInsetID;

        PreviewRequestMetadata(String uniqueIdentifier, boolean isUniqueIdentifier, int apertureIndex, String insetID) {
            mUniqueIdentifier = uniqueIdentifier;
            mIsUniqueIdentifier = isUniqueIdentifier;
            mApertureIndex = apertureIndex;
            mInsetID = insetID;
        }

        int getApertureIndex() {
            return mApertureIndex;
        }

        String getInsetID() {
            return mInsetID;
        }

        String getUniqueIdentifier() {
            return mUniqueIdentifier;
        }

        boolean isUniqueIdentifier() {
            return mIsUniqueIdentifier;
        }
    }

    private final ArrayList<HiResRequest> pendingHiResRequests = new ArrayList<>();

    // Methods called from the web page's JavaScript.
    public class JavascriptBridge {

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
                    LocalBroadcastHelper.getInstance(appContext).sendBroadcast(i);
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
                    flowState.setCustomButtonsAndColors(json);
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
                    setGridVisible(FujifilmSPASDKActivity.this,visible, gridWidth, gridHeight);
                }
            });
        }

        private View overlayView = null;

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
                        int toolBarHeight = actionBar == null ? 0 : actionBar.f();

                        int totalHeight = statusBarHeight + toolBarHeight;

                        rootView.addView(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
                    }

                    int color = JavascriptBridge.packArgbColor(JavascriptBridge.this, r, g, b, a);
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
            FujifilmSPASDKActivity.this.addMorePhotos(source, -1, "GLOBAL", "");
        }

        @JavascriptInterface
        public void showHideProcessing(final boolean isVisible, final String message, final boolean isBlocking, final boolean hasSpinner) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setProcessingVisible(FujifilmSPASDKActivity.this,isVisible, message, isBlocking, hasSpinner);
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
                    showLoadingDialog(FujifilmSPASDKActivity.this,isVisible, titleContent, subTitleContent);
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
                    LocalBroadcastHelper.getInstance(FujifilmSPASDKActivity.this).sendBroadcast(i);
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
                    LocalBroadcastHelper.getInstance(appContext).sendBroadcast(i);
                }
            }
        }

        final FujifilmSPASDKActivity outerActivity() {
            return FujifilmSPASDKActivity.this;
        }

    }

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

    private final class LocationTimeoutTask extends TimerTask {

        LocationTimeoutTask() {
        }

        @Override
        public void run() {
            Log.w("fujifilm.spa.sdk", "Location request timed out :(");
            if (!hasLocationFix) {
                handleLocationFailure(LocationFixFailReason.ERROR);
            }
            cancelLocationRequest(FujifilmSPASDKActivity.this);
            timer.cancel();
            timer.purge();
        }
    }

    private final class ServerTimeoutTask extends TimerTask {
        ServerTimeoutTask() {
        }

        @Override
        public void run() {
            if (!initDataSent) {
                handleStatusCode(FFSDKStatusCode.SERVER_UNAVAILABLE);
            }
        }
    }

    private String headerText;

    private boolean ixmeRioShown;

    private boolean hasLocationFix;

    private RemoteLogger logger;
    private LogUploader apiClient;
    private boolean initDataSent = false;
    private String launchLink;
    private boolean isConnected;

    /**
     * While set, hi-res requests for images that are not found yet are queued.
     */
    private boolean cartFetchPending = false;

    private String pickupLocation = "";

    private final Object cartLock = new Object();
    boolean backPressed = false;
    private boolean uploadCancelled;
    private RecyclerView ixmeRio;
    private boolean active;
    private boolean areBase64sRotated = false;

    class HiResRequest {
        public String imageId;
        public int apertureIndex;
        public String filePath;
    }

    private FFBrandingInfo brandingInfo = null;

}
