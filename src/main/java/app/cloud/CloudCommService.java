/*
 * Binds to a cloud service by intent, sends it request messages through a Messenger, and passes
 * the replies to registered listeners or to per-request callbacks. bindToPackage starts and binds
 * the service. onServiceConnected stores the service Messenger, sends a handshake and notifies
 * listeners, and only after that do the request methods have a Messenger to send on. Each request
 * carries its own ResponseHandler on the shared HandlerThread, and that handler reads this
 * object's listeners and context directly.
 */
package app.cloud;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connection to the cloud service that exchanges requests and responses with it over IPC.
 */
public class CloudCommService implements ServiceConnection {
    private static final String TAG = "sdk.CloudCommSvc";
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected; every
     * request method calls send on it without a null check.
     */
    Messenger serviceMessenger;
    /**
     * Set only in onServiceConnected and cleared by destroy or onServiceDisconnected; while it is
     * true, bindToPackage does nothing.
     */
    boolean bound;
    /**
     * Copy-on-write, so ResponseHandler can iterate on the handler thread while listeners are
     * added or removed elsewhere without a ConcurrentModificationException.
     */
    List<PrintController> listeners = new CopyOnWriteArrayList<>();
    Context context;
    private HandlerThread handlerThread;

    public CloudCommService(Context context) {
        this.context = context;
        //responses from the cloud service are handled on this thread
        this.handlerThread = new HandlerThread("IPCFujiHandlerThread");
        // Started here so that its Looper already exists when buildMessage creates a
        // ResponseHandler on it; getLooper on an unstarted thread returns null.
        this.handlerThread.start();
    }

    public void addListener(CloudListener listener) {
        // Because of this cast, every listener passed in must be a PrintController, or a
        // ClassCastException is thrown before anything is added.
        listeners.add((PrintController) listener);
    }

    public void removeListener(CloudListener listener) {
        listeners.remove(listener);
    }

    public void bindToCloud() {
        Log.d(TAG, "bindToCloud requested");
        bindToPackage(context.getPackageName());
    }

    public void bindToPackage(String packageName) {
        Log.d(TAG, "bindToCloud requested for " + packageName);
        if (!bound) {
            Intent service = new Intent("com.minonia.cloudinterface.fuji.START");
            service.setPackage(packageName);
            // Starting the service as well as binding it keeps the service running apart from this
            // binding; BIND_AUTO_CREATE creates the service if it is not running.
            context.startService(service);
            context.bindService(service, this, Context.BIND_AUTO_CREATE);
        }
    }

    public void destroy() {
        Log.d(TAG, "destroy requested");
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
    }

    public void getMediaProviderInformation() {
        try {
            Log.d(TAG, "getMediaProviderInformation requested");
            Message msg = buildMessage(1000, null);
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Error sending response for media provider information", e);
        }
    }

    @Deprecated
    public void getThumbnail(String thumbnailToken, String checksum, boolean restrictGrid) {
        try {
            Log.d(TAG, "getThumbnail requested : " + thumbnailToken);
            // Replies with code 4000 go to each listener's updateShareLink with the token and URI
            // from the reply; no callback is attached.
            Message msg = buildMessage(4000, null);
            Bundle b = msg.getData();
            b.putString("thumbnail_token_key", thumbnailToken);
            b.putString("thumbnail_checksum_key", checksum);
            b.putBoolean("thumbnail_square_key", restrictGrid);
            serviceMessenger.send(msg);
            Log.d(TAG, "getThumbnail msg sent to cloud : " + thumbnailToken);
        } catch (RemoteException e) {
            Log.e(TAG, "Error sending response for thumbnail (deprected)", e);
        }
    }

    /*
     * Get shared media for the selected media content tokens
     */
    public void getSharedMedia(ArrayList<String> thirdPartyTokens) {
        try {
            Log.d(TAG, "getSharedMedia requested");
            Message msg = buildMessage(2000, null);
            Bundle b = msg.getData();
            b.putStringArrayList("selected_media_content_tokens", thirdPartyTokens);
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Error sending response for shared media", e);
        }
    }

    public void getSelveTroFeatureFlag(ResponseCallback<Boolean> callback) {
        try {
            Log.d(TAG, "getSelveTroFeatureFlag requested");
            // The callback travels inside this message's ResponseHandler and is invoked once, on
            // the handler thread, when a code 8000 reply arrives carrying print_folder_flag.
            Message msg = buildMessage(8000, callback);
            serviceMessenger.send(msg);
            Log.d(TAG, "getSelveTroFeatureFlag msg sent to cloud : ");
        } catch (RemoteException e) {
            Log.e(TAG, "Error sending response for Print Folder feature flag", e);
        }
    }


    Message buildMessage(int what, ResponseCallback callback) {
        // A new Messenger and handler for each message ties every reply to the callback of the
        // request that caused it; all of them share only the handler thread.
        Messenger replyMessenger = new Messenger(new ResponseHandler(this, handlerThread, callback));

        Message msg = Message.obtain(null, what, 0, 0);
        Bundle b = new Bundle();
        b.putString("api_key", null);
        msg.setData(b);
        msg.replyTo = replyMessenger;

        return msg;
    }

    //--service interaction--------------

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG, "service is connected to cloud");
        serviceMessenger = new Messenger(service);
        bound = true;
        try {
            // The handshake is sent first on every connection, with code 0 and a library_version
            // entry; a failed send is only logged, and listeners are still notified below.
            Message msg = buildMessage(0, null);
            msg.getData().putInt("library_version", 4);
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "Error sending response for authenticate", e);
        }
        if (!listeners.isEmpty()) {
            Log.d(TAG, "service connected: call callback");
            for (CloudListener listener : listeners) {
                if (listener instanceof PrintController) {
                    listener.onConnected();
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG, "service is disconnected from cloud");
        serviceMessenger = null;
        bound = false;
        if (!listeners.isEmpty()) {
            Log.d(TAG, "service disconnected: let vendor know");
            for (CloudListener listener : listeners) {
                if (listener instanceof PrintController) {
                    listener.onDisconnected();
                }
            }
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
    }
}
