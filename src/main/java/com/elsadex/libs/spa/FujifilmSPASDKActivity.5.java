package com.elsadex.libs.spa;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.webkit.WebView;
import androidx.appcompat.app.AppCompatActivity;
import com.elsadex.libs.spa.models.FFImageUploadStatus;
import com.elsadex.libs.spa.models.FFUploadPhase;
import com.elsadex.libs.spa.models.PaymentType;
import com.elsadex.libs.spa.utils.NetworkUtils;
import com.elsadex.libs.spa.utils.ThumbnailManager;
import com.elsadex.libs.spa.utils.UploadTask;
import com.minonia.syncdrive.btcloud.R;
import io.card.payment.CreditCard;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import m3.CheckoutListener;
import m3.ContactListener;
import m3.IxmeRioCallback;
import m3.ThumbnailCallback;
import m3.UploadListener;
import n3.ContactAddress;
import n3.PaymentResponse2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the SPA web view and acts as the listener for uploads, thumbnails, contacts, the image
 * tray and checkout. Results are passed to the page through evaluateJavascript calls.
 */
public class FujifilmSPASDKActivity extends AppCompatActivity implements UploadListener, ThumbnailCallback, ContactListener,
        IxmeRioCallback, CheckoutListener, ToolbarManager.ToolbarHost
{

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private boolean imagesLoaded; // Flag that indicates whether  images array has been processed to send to backend. Synchronize on imagesLock when accessed.
    private final Object imagesLock = new Object();
    private boolean isImageUploadPending;
    private int retryCounter = 0;
    private final ArrayList<FFImage> addedImages = new ArrayList<>();

    private FFUploadPhase uploadPhase;
    private String completionMessage = "";
    private int imageCount;
    private String currentTitle;
    private final Object uploadResultLock = new Object();
    private final Object lockUpload = new Object();
    private boolean deferUpload;
    private boolean awaitImagesFlag;
    private boolean uploadCancelled;
    private List<FFImage> newImages;
    private List<FFImage> cartImages;
    /**
     * Synchronized list, since upload and thumbnail callbacks can reach it from other threads.
     */
    private List<FFImage> images = ThreadSafeLists.newSynchronizedList(); // A list of all images sent to us.
    private LinkedHashMap<String, FFImage> imagesByIdentifier;
    private String brandingName;
    private ThumbnailManager imageDownloader;
    private final JavascriptBridge jsBridge = new JavascriptBridge();
    androidx.appcompat.app.AlertDialog activeDialog;
    private SDKConfig sdkConfig;

    private boolean addMorePhotosEnabled;
    private boolean ixmeRioShown;
    private ArrayList<UploadTask> pendingUploads;
    l3.PaymentHandler2 paymentHandler;
    boolean allowsCancel = true;
    private String apiKey;
    WebView webView;
    boolean canExit;
    private boolean checkedOut;
    private String apertureId;
    private float apertureTop;
    private float apertureLeft;
    private float apertureRight;
    private float apertureBottom;
    private JSONArray apertureBoundaries;
    private ToolbarManager flowState;
    private RemoteLogger logger;
    private FujifilmSPA.SdkEnvironment environment;
    private Context context;
    private PaymentType paymentType;
    private boolean allowsBack = false;

    private boolean backButtonDisabled;
    private int addressValidationErrors = 0;

    boolean backPressed = false;

    private boolean isDataReceived = false;

    private boolean areUrlsRotated = false;
    private boolean areBase64sRotated = false;

    private FFBrandingInfo brandingInfo = null;
    private boolean activityFinishing;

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
    public void onPaymentResult(PaymentResponse2 paymentResponse, Map<String, String> details)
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
                onPaymentResult(new PaymentResponse2(false, "Unable to format JSON Payment info"), null);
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
    public void onThumbnailCreated(FFImage image, String imageId, boolean useUnique)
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
                if (NetworkUtils.isNetworkAvailable(this)) {
                    if (image.imageUploadStatusCode == 408) {
                        showErrorDialog(R.string.no_internet_upload_failure_stage);
                    } else {
                        showErrorDialog(R.string.upload_failed_stage);
                    }
                } else {
                    showErrorDialog(R.string.no_internet_upload_failure_stage);
                }
            } else {
                if (!NetworkUtils.isNetworkAvailable(this) || image.imageUploadStatusCode == 408) {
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
        if (requestCode == 2) {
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
        if (requestCode == 12398 && data != null && data.hasExtra("io.card.payment.scanResult")) {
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
}
