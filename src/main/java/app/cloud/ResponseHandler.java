/*
 * Receives the cloud service's reply messages on the looper of the shared HandlerThread and routes
 * each one by its what code. Listener-style codes call a method on every PrintController in the
 * service's list, while callback-style codes hand a single value to the callback this handler was
 * built with. The service is held weakly, so once it has been collected a reply is logged and
 * dropped. The callback is cleared after its first use, so it fires at most once per request.
 */
package app.cloud;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Handler object that receives messages from the Cloud Service and then pass the appropriate
 * object to the callback for further processing.
 */
class ResponseHandler extends Handler {

    /**
     * Weak, so a pending reply handler does not keep the CloudCommService and its Context alive.
     */
    WeakReference<CloudCommService> serviceRef;
    ResponseCallback callback;

    public ResponseHandler(CloudCommService serviceRef, HandlerThread handlerThread, ResponseCallback callback) {
        // Bound to the HandlerThread's looper, so handleMessage and every listener or callback
        // call below run on that thread, not on the caller's.
        super(handlerThread.getLooper());
        this.serviceRef = new WeakReference<CloudCommService>(serviceRef);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if(serviceRef != null) {
            CloudCommService service = serviceRef.get();
            if(service != null) {
                List<PrintController> listeners = service.listeners;
                Bundle data = msg.getData();
                // The Bundle was built in another process; without the app's class loader, custom
                // parcelables such as Customer could not be recreated from it.
                data.setClassLoader(service.context.getClassLoader());

                switch (msg.what) {
                    case 0: {
                        if (!listeners.isEmpty()) {
                            for (PrintController listener : listeners) {
                                // Each listener's removeItem receives the third_party_token
                                // string, which is null if the reply lacks that key.
                                listener.removeItem(data.getString("third_party_token"));
                            }
                        }
                        break;
                    }
                    case 1000: {
                        if (!listeners.isEmpty()) {
                            Log.d("CloudFujiHandler", "MediaProviderInformation response");
                            for (PrintController listener : listeners) {
                                listener.selectItem(data.getParcelable("media_provider_information"));
                            }
                        }
                        break;
                    }
                    case 7000: {
                        // getBoolean yields false when the key is missing, so an absent entry
                        // reads as no mismatch.
                        boolean isPinMismatch = data.getBoolean("pin_mismatch_key");
                        Log.d("CloudFujiHandler", "Pin mismatch detected response : " + isPinMismatch);
                        if (callback != null) {
                            Log.d("CloudFujiHandler", "Pin mismatch detected response success");
                            callback.onSuccess(isPinMismatch);
                            // Clearing the callback makes any second reply to the same handler
                            // skip the call.
                            callback = null;
                        }
                        break;
                    }
                    case 2000: {
                        if (!listeners.isEmpty()) {
                            Log.d("CloudFujiHandler", "Share response");
                            for (PrintController listener : listeners) {
                                listener.applyQuery(data.getParcelable("share"));
                            }
                        }
                        break;
                    }
                    case 3000: {
                        if (!listeners.isEmpty()) {
                            for (PrintController listener : listeners) {
                                // The cast throws ClassCastException if the customer entry holds
                                // another parcelable type; a null value passes through to setView.
                                listener.setView((Customer)data.getParcelable("customer"));
                            }
                        }
                        break;
                    }
                    case 4000: {

                        // Either value may be null; listeners receive both as they are, keyed by
                        // the token that getThumbnail sent.
                        String thumbnailUrl = data.getString("thumbnail_uri_key");
                        String thumbnailToken = data.getString("thumbnail_token_key");
                        if (!listeners.isEmpty()) {
                            Log.d("CloudFujiHandler", "Thumbnail response : " + thumbnailToken);
                            for (PrintController listener : listeners) {
                                if (listener instanceof PrintController) {
                                    listener.updateShareLink(thumbnailToken, thumbnailUrl);
                                }
                            }
                        }
                        break;
                    }

                    case 5000: {
                        Log.d("CloudFujiHandler", "Thumbnail response : " + data.getString("thumbnail_token_key"));
                        if(callback != null) {
                            // A missing or null bitmap leads to onFailure instead of onSuccess;
                            // either way the callback is dropped afterwards.
                            Bitmap thumbnail = data.getParcelable("thumbnail_bitmap_key");
                            if (thumbnail != null) {
                                Log.d("CloudFujiHandler", "Thumbnail response success");
                                callback.onSuccess(thumbnail);
                            } else {
                                Log.d("CloudFujiHandler", "Thumbnail response failure");
                                callback.onFailure();
                            }
                            callback = null;
                        }
                        break;
                    }
                    case 6000: {
                        Log.d("CloudFujiHandler", "Preview image response : " + data.getString("preview_token_key"));
                        if(callback != null) {
                            // Follows the same success or failure rule as code 5000, based on
                            // preview_bitmap_key.
                            Bitmap previewImage = data.getParcelable("preview_bitmap_key");
                            if (previewImage != null) {
                                Log.d("CloudFujiHandler", "Preview image response success");
                                callback.onSuccess(previewImage);
                            } else {
                                Log.d("CloudFujiHandler", "Preview image response failure");
                                callback.onFailure();
                            }
                            callback = null;
                        }
                        break;
                    }
                    case 8000: {
                        // Answers getSelveTroFeatureFlag; a missing print_folder_flag arrives as
                        // false.
                        boolean isPrintIncludeSelveTroFlag = data.getBoolean("print_folder_flag");
                        Log.d("CloudFujiHandler", "print folder feature flag response : " + isPrintIncludeSelveTroFlag);
                        if (callback != null) {
                            Log.d("CloudFujiHandler", "print folder feature flag response success");
                            callback.onSuccess(isPrintIncludeSelveTroFlag);
                            callback = null;
                        }
                        break;
                    }
                    default:
                        // An unknown code throws on the handler thread; nothing here catches it.
                        throw new UnsupportedOperationException("The message " + msg.what + " is not supported");
                }
                // Returning here keeps the log line below for the case where the service reference
                // is gone.
                return;
            }
        }
        Log.d("CloudFujiHandler", "weakRef to CloudCommunicationService is null so no response can be sent");
    }
}
