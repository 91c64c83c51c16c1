/*
 * Splits the requested content tokens by whether the share map has an entry for them. Tokens that
 * are found go to service.loadThumbnails together with the map, and tokens that are missing are
 * logged and sent back as IMAGE_UID in an ACTION_DATA_RESPONSE local broadcast. A null map counts
 * every token as failed, and no broadcast is sent when nothing failed.
 */
package com.minonia.print.service.fuji;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cloud.ShareCompletionListener;

import app.cloud.ShareItem;

import java.util.ArrayList;
import java.util.Map;

class ImageFetchCallback implements ShareCompletionListener {
    final FujiPhotoService service;
    final ArrayList contentTokens;

    ImageFetchCallback(FujiPhotoService service, ArrayList contentTokens) {
        this.service = service;
        this.contentTokens = contentTokens;
    }

    @Override
    public void onComplete(Map<String, ShareItem> shareMap) {
        Intent intent = new Intent("ACTION_DATA_RESPONSE");
        if (shareMap != null) {
            ArrayList<String> haveShareUrl = new ArrayList<>();
            ArrayList<String> failed = new ArrayList<>();
            // Example: with tokens a, b and c and a map holding a and c, loadThumbnails gets a and
            // c, and the broadcast carries only b.
            for (String token : (ArrayList<String>) contentTokens) {
                if (shareMap.containsKey(token)) {
                    haveShareUrl.add(token);
                } else {
                    Log.e("fuji.photoservice", String.format("Preserved Cart: Found no share URL in ShareInfo for " +
                            "contentToken: %s in Example Storage", token));
                    failed.add(token);
                }
            }
            if (haveShareUrl.size() > 0)
                service.loadThumbnails(haveShareUrl, shareMap);
            if (failed.size() > 0) {
                intent.putExtra("IMAGE_UID", failed);
            }
        } else {
            // With no map the whole token list is passed along as the failed set.
            intent.putExtra("IMAGE_UID", contentTokens);
        }
        if (intent.hasExtra("IMAGE_UID"))
            LocalBroadcastManager.getInstance(service.context).sendBroadcast(intent);
    }
}
