/*
 * Runs one image's upload off the main thread and reports the result to the SDK activity.
 * doInBackground picks a path from the image's state and type. Disabled images become SKIPPED and
 * invalid ones FAILED, URLs without an authorization header pass straight through, authorized URLs
 * go to the server's "/urls" endpoint, and local files are posted as a file part.
 * FileUploadCallback and UrlUploadCallback write their outcome onto the same image, and
 * onPostExecute reads that status to choose between onImageUploaded and retryUpload.
 */
package com.elsadex.libs.spa.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.elsadex.libs.spa.FFImage;
import com.elsadex.libs.spa.FujifilmSPASDKActivity;
import com.elsadex.libs.spa.models.FFImageType;
import com.elsadex.libs.spa.models.FFImageUploadStatus;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.SSLException;

import org.json.JSONException;

public class UploadTask extends AsyncTask<Void, Void, Void> {
    private final listeners.UploadListener activity;
    private final String apiKey;
    private final String baseUrl;
    private final Context context;

    /**
     * Package visible so the response handlers can write onto the image and log through the
     * reporter.
     */
    final FFImage image;
    final com.elsadex.libs.spa.RemoteLogger errorReporter;

    public UploadTask(String apiKey, String baseUrl, FFImage image, listeners.UploadListener callback, Context context, com.elsadex.libs.spa.RemoteLogger collector) {
        this.activity = callback;
        this.image = image;
        this.apiKey = apiKey;
        this.baseUrl = baseUrl;
        this.context = context;
        this.errorReporter = collector;
        // Only NOT_STARTED moves to IN_PROGRESS here; an image handed in again after a failure
        // keeps FAILED until later code sets a new status.
        if (this.image.imageUploadStatus == FFImageUploadStatus.NOT_STARTED) {
            this.image.imageUploadStatus = FFImageUploadStatus.IN_PROGRESS;
        }
    }

    @Override
    protected Void doInBackground(Void... unused) {
        if (this.image.isEnabled) {
            // A FINISHED image is not sent again; its status stays FINISHED, so onPostExecute
            // reports it as uploaded.
            if (this.image.imageUploadStatus != FFImageUploadStatus.FINISHED) {
                if (!this.image.getIsValid()) {
                    this.image.imageUploadStatus = FFImageUploadStatus.FAILED;
                    return null;
                } else if (this.image.getImageType() == FFImageType.URL) {
                    // A URL without an authorization header can be used directly
                    if (this.image.getAuthorizationHeader() == null) {
                        this.image.imageUploadStatus = FFImageUploadStatus.FINISHED;
                        this.image.setmSPAUrl(this.image.url.toString());
                        return null;
                    }
                    // This local holds the image's own URL and shadows the field of the same name;
                    // the request target below still uses this.baseUrl.
                    URL baseUrl = this.image.url;
                    String authorizationHeader = this.image.getAuthorizationHeader();
                    try {
                        // The image URL and its authorization header go into the request body, and
                        // UrlUploadCallback handles the reply.
                        UploadRequest request = new UploadRequest(this.baseUrl + "/urls", this.errorReporter, 1);
                        request.addHeader("Authorization", "APIKey=" + this.apiKey);
                        request.setUrlBody(baseUrl.toString(), authorizationHeader);
                        request.execute(new UrlUploadCallback(this));
                    } catch (SocketTimeoutException | SocketException | SSLException | UnknownHostException e) {
                        IOException e2 = e;
                        Log.e("fujifilm.spa.sdk", "Failed upload with timeout exception", e2);
                        this.image.imageUploadStatus = FFImageUploadStatus.FAILED;
                        this.image.imageUploadStatusCode = 408;
                        this.errorReporter.log(new logging.LogEntry("Error", Arrays.toString(e2.getStackTrace()), e2.getMessage(), 0, "SPAUploadTask"));
                    } catch (IOException | JSONException | KeyManagementException | NoSuchAlgorithmException e3) {
                        Exception e4 = e3;
                        Log.e("fujifilm.spa.sdk", "Failed upload with an exception", e4);
                        this.image.imageUploadStatus = FFImageUploadStatus.FAILED;
                        this.errorReporter.log(new logging.LogEntry("Error", Arrays.toString(e4.getStackTrace()), e4.getMessage(), 0, "SPAUploadTask"));
                    }
                } else {
                    // Set again because an image that previously FAILED reaches this branch with
                    // that status still on it.
                    this.image.imageUploadStatus = FFImageUploadStatus.IN_PROGRESS;
                    UploadRequest request;
                    try {
                        // If building the request throws, the task stops before it touches the
                        // file.
                        request = new UploadRequest(this.baseUrl, this.errorReporter, 0);
                        request.addHeader("Authorization", "ApiKey=" + this.apiKey);
                    } catch (IOException | KeyManagementException | NoSuchAlgorithmException e7) {
                        this.image.imageUploadStatus = FFImageUploadStatus.FAILED;
                        this.errorReporter.log(new logging.LogEntry("Error", Arrays.toString(e7.getStackTrace()), e7.getMessage(), 0, "SPAUploadTask"));
                        e7.printStackTrace();
                        return null;
                    }
                    try {
                        String cleanPath = this.image.path;
                        File file = new File(cleanPath);
                        // A nonzero orientation makes normalizeOrientation supply a replacement
                        // file, and that file is uploaded instead of the original path.
                        if (this.image.getOrientation() != 0) {
                            file = ImageUtils.normalizeOrientation(file, this.context);
                        }
                        request.addFilePart("file", file);
                        request.execute(new FileUploadCallback(this));
                    } catch (SocketTimeoutException | SocketException | SSLException | UnknownHostException e5) {
                        IOException e6 = e5;
                        Log.e("fujifilm.spa.sdk", "Failed upload with timeout exception", e6);
                        this.image.imageUploadStatus = FFImageUploadStatus.FAILED;
                        this.image.imageUploadStatusCode = 408;
                        this.errorReporter.log(new logging.LogEntry("Error", Arrays.toString(e6.getStackTrace()), e6.getMessage(), 0, "SPAUploadTask"));
                    } catch (IOException e8) {
                        Log.e("fujifilm.spa.sdk", "Failed upload with an unknown exception", e8);
                        this.image.imageUploadStatus = FFImageUploadStatus.FAILED;
                        this.errorReporter.log(new logging.LogEntry("Error", Arrays.toString(e8.getStackTrace()), e8.getMessage(), 0, "SPAUploadTask"));
                    }
                }
            }
        } else {
            // SKIPPED is reported by onPostExecute as uploaded, just like FINISHED.
            this.image.imageUploadStatus = FFImageUploadStatus.SKIPPED;
            return null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        // The listener must be a FujifilmSPASDKActivity, because it is cast to one. A status still
        // IN_PROGRESS triggers neither call; for example, a file reply without ResourceLocation
        // leaves it there.
        if (!isCancelled()) {
            if (this.image.imageUploadStatus == FFImageUploadStatus.FINISHED || this.image.imageUploadStatus == FFImageUploadStatus.SKIPPED) {
                ((FujifilmSPASDKActivity) this.activity).onImageUploaded(this.image);
            } else if (this.image.imageUploadStatus == FFImageUploadStatus.FAILED) {
                ((FujifilmSPASDKActivity) this.activity).retryUpload(this.image);
            }
        }
    }
}
