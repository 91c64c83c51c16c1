/*
 * On share completion, flushes the service's pending uploads first and then builds a reply only
 * while the service's sdkActive flag is set. When a map arrives, the share URLs are applied to the
 * items, the extras of the original intent are copied and a copy of the items is sent as
 * COMPLETED_IMAGES. When the map is null, COMPLETED_IMAGES is sent as null and a failure is
 * logged.
 */
package com.minonia.print.service.fuji;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cloud.ShareCompletionListener;

import app.cloud.ShareItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UploadRequestCallback implements ShareCompletionListener {
    final FujiPhotoService service;
    final List items;
    final Intent intent;

    UploadRequestCallback(FujiPhotoService service, List items, Intent intent) {
        this.service = service;
        this.items = items;
        this.intent = intent;
    }

    @Override
    public void onComplete(Map<String, ShareItem> shareItems) {
        service.flushPendingUploads();
        // sdkActive is read and the broadcast sent while holding service.lock.
        synchronized (service.lock) {
            if (service.sdkActive) {
                Intent data = new Intent("ACTION_DATA_RESPONSE");
                if (shareItems != null) {
                    FujiPhotoService.applyShareUrls(service, shareItems, items);
                    if (intent != null)
                        data.putExtras(intent);
                    data.putExtra("COMPLETED_IMAGES", new ArrayList<>(items));
                } else {
                    // The cast selects the Serializable overload, so the key is still present with
                    // a null value and receivers can tell a failure apart from a missing reply.
                    data.putExtra("COMPLETED_IMAGES", (Serializable) null);
                    Log.e("fuji.photoservice", "Adding to cart: failed");
                }
                LocalBroadcastManager.getInstance(service.context).sendBroadcast(data);
            }
        }
    }
}
