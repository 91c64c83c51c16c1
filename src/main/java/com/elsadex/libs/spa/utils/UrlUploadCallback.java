/*
 * Reads the server's reply to a URL upload and stores it on the UploadTask's image: the status
 * code, the resource URL, the status and, when present, the width and height. A reply without a
 * usable resource location fails the upload, while bad dimensions are only logged.
 */
package com.elsadex.libs.spa.utils;

import android.util.Log;

import com.elsadex.libs.spa.models.FFImageUploadStatus;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UrlUploadCallback extends network.ResponseHandler {
    final UploadTask uploadTask;

    UrlUploadCallback(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void onFailure(String errorResponse, int statusCode) {
        Log.e("fujifilm.spa.sdk", statusCode + " " + errorResponse);
        this.uploadTask.image.imageUploadStatusCode = statusCode;
        this.uploadTask.image.imageUploadStatus = FFImageUploadStatus.FAILED;
    }

    @Override
    public void onSuccess(String content, int statusCode) {
        try {
            this.uploadTask.image.imageUploadStatusCode = statusCode;
            // The body must be a JSON array and only its first object is read. An empty array or
            // non-array text throws JSONException, which marks the image FAILED.
            JSONObject obj = new JSONArray(content).getJSONObject(0);
            // get throws JSONException when the key is absent, so a reply without ResourceLocation
            // also fails.
            String resourceLocation = obj.get("ResourceLocation").toString();
            // The image dimensions are optional; a failure here does not fail the upload
            try {
                Object widthString = obj.get("ImageWidth");
                Object heightString = obj.get("ImageHeight");
                if (!(widthString == null || heightString == null)) {
                    // Values are read through toString, so an integer 1200 or the string "1200"
                    // both give 1200. Anything else throws NumberFormatException and is caught
                    // below.
                    long imageWidth = Long.parseLong(widthString.toString());
                    long imageHeight = Long.parseLong(heightString.toString());
                    // Width and height are stored only as a pair and only when both are positive;
                    // for example, 0 by 800 leaves the image's size unchanged.
                    if (imageWidth > 0 && imageHeight > 0) {
                        this.uploadTask.image.setImageWidth(imageWidth);
                        this.uploadTask.image.setImageHeight(imageHeight);
                    }
                }
            } catch (Exception e) {
                Log.w("fujifilm.spa.sdk", "Failed to parse image width/height from FileUrlUpload response: " + e.getMessage());
            }
            this.uploadTask.image.setmSPAUrl(resourceLocation);
            this.uploadTask.image.imageUploadStatus = FFImageUploadStatus.FINISHED;
        } catch (JSONException e2) {
            e2.printStackTrace();
            this.uploadTask.image.imageUploadStatus = FFImageUploadStatus.FAILED;
            this.uploadTask.errorReporter.log(new logging.LogEntry("Error", Arrays.toString(e2.getStackTrace()), e2.getMessage(), 0, "SPAUploadTask"));
        }
    }
}
