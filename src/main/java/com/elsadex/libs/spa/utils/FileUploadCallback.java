/*
 * Turns the server's reply to a file upload into state on the UploadTask's image: the HTTP status
 * code, the upload status, and on success the returned resource URL. It writes only to that image
 * and to the task's error reporter, so UploadTask reads the outcome from the image afterwards.
 */
package com.elsadex.libs.spa.utils;

import android.util.Log;

import com.elsadex.libs.spa.models.FFImageUploadStatus;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class FileUploadCallback extends network.ResponseHandler {
    final UploadTask uploadTask;

    FileUploadCallback(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void onFailure(String errorResponse, int statusCode) {
        Log.e("fujifilm.spa.sdk", String.format("Upload failed with statusCode: %s and errorResponse: %s", new Object[]{Integer.valueOf(statusCode), errorResponse}));
        this.uploadTask.image.imageUploadStatusCode = statusCode;
        this.uploadTask.image.imageUploadStatus = FFImageUploadStatus.FAILED;
    }

    @Override
    public void onSuccess(String content, int statusCode) {
        try {
            // The code is stored before parsing, so it is kept even when the body is not valid
            // JSON.
            this.uploadTask.image.imageUploadStatusCode = statusCode;
            JSONObject jsonObject = new JSONObject(content);
            // Without a "ResourceLocation" key, neither the status nor the URL is changed.
            if (jsonObject.has("ResourceLocation")) {
                this.uploadTask.image.imageUploadStatus = FFImageUploadStatus.FINISHED;
                this.uploadTask.image.setmSPAUrl(jsonObject.getString("ResourceLocation"));
            }
        } catch (JSONException e) {
            // A body that does not parse as a JSON object ends here and marks the image FAILED.
            e.printStackTrace();
            this.uploadTask.image.imageUploadStatus = FFImageUploadStatus.FAILED;
            this.uploadTask.errorReporter.log(new logging.LogEntry("Error", Arrays.toString(e.getStackTrace()), e.getMessage(), 0, "SPAUploadTask"));
        }
    }
}
