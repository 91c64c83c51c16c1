/*
 * Drives one Cast receiver session through Google Play services. MediaRouter callbacks fill
 * discoveredDevices, connect2 builds a GoogleApiClient, and onConnected launches the receiver app
 * and attaches the custom message channel. Commands become JSON Message objects and pass through
 * sendChunked, which splits text over 32000 characters into CHUNK_MESSAGE and CHUNK_PART messages
 * before sendText hands each one to the Cast API. Slideshow slides wait in the slides list and go
 * out in batches, with the next batch posted 5 seconds after a successful send. disconnect undoes
 * all of this and is also the path taken on launch failure, connection failure and the receiver
 * app ending.
 */
package app.cast2;

import android.content.Context;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import castsdk.CastError;
import app.share2.CommonUtilsKt;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.pelvatix.smartview.event.Event;
import com.pelvatix.smartview.event.MediaEvent;
import com.pelvatix.smartview.model.ChunkMessage;
import com.pelvatix.smartview.model.ChunkPartMessage;
import com.pelvatix.smartview.model.Device;
import com.pelvatix.smartview.model.MediaDescription;
import com.pelvatix.smartview.model.Message;
import com.pelvatix.smartview.model.RequestParameters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A process-wide singleton reached through getInstance; router is only read or assigned inside
 * runnables posted to mainHandler.
 */
public class CastController extends CastController2 implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private static CastController instance = null;
    private GoogleApiClient apiClient;
    private Context context;
    private ArrayList<MediaDescription> slides = new ArrayList<>();
    /**
     * Sends the next batch of queued slides as ADD_SLIDESHOW; sendText's callback posts it, and it
     * sends nothing when fillSlides takes no slide.
     */
    private Runnable addSlidesRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = new Message()
                    .setEvent("ADD_SLIDESHOW");
            if (fillSlides(message)) {
                sendChunked(new Gson().toJson(message));
            }
        }
    };
    public static final Device.Type castType = Device.Type.CAST;
    private MediaRouter router;
    private CastMessageChannel channelCallback;
    /**
     * Keyed by CastDevice id, and the same ids become Device ids, so connect2 finds a Device here
     * by its id.
     */
    private HashMap<String, CastDevice> discoveredDevices;
    private MediaRouteSelector selector;
    private boolean discovering = false;
    /**
     * connect2 sets replacingPending after connecting; if disconnect runs before the launch result
     * arrives, the dropped client is kept here so the launch callback can stop the app it started.
     */
    private GoogleApiClient pendingClient;
    private boolean sessionActive = false;
    private String appId;
    /**
     * Set by onConnectionSuspended so the next onConnected registers the channel again instead of
     * relaunching the app.
     */
    private boolean reconnecting = false;
    /**
     * Comes from a successful launch and is what stopApplication receives in disconnect.
     */
    private String sessionId;
    private boolean replacingPending = false;

    private Runnable discoveryTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stopDiscovery();
        }
    };

    private MediaRouter.Callback routerCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            route.getName();
            addRoute(route);
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
            route.getName();
            addRoute(route);
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            route.getName();
            CastDevice castDevice = CastDevice.getFromBundle(route.getExtras());
            if (castDevice != null) {
                discoveredDevices.remove(castDevice.getDeviceId());
                notifyEvent(Event.TV_LOST,
                        new Device()
                                .setId(castDevice.getDeviceId())
                                .setName(castDevice.getFriendlyName())
                                .setType(castType));
            }
        }

        // Upserts by device id, so onRouteChanged for a known route replaces the entry and reports
        // TV_FOUND again; routes without a CastDevice in their extras, or named "Nearby device" in
        // any case, are skipped.
        private void addRoute(MediaRouter.RouteInfo route) {
            CastDevice castDevice = CastDevice.getFromBundle(route.getExtras());
            if (castDevice != null && !castDevice.getFriendlyName().equalsIgnoreCase("Nearby device")) {
                discoveredDevices.put(castDevice.getDeviceId(), castDevice);
                notifyEvent(Event.TV_FOUND,
                        new Device()
                                .setId(castDevice.getDeviceId())
                                .setName(castDevice.getFriendlyName())
                                .setType(castType));
            }
        }
    };

    /**
     * The receiver app ending on the device tears the whole session down and stops the app.
     */
    private Cast.Listener castListener = new Cast.Listener() {
        @Override
        public void onApplicationDisconnected(int errorCode) {
            super.onApplicationDisconnected(errorCode);
            disconnect(true);
        }
    };

    /**
     * Play services being unavailable is reported, but construction still completes and
     * getInstance returns the instance either way.
     */
    private CastController(Context context) {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) {
            notifyError(CastError.SERVICE_UNAVAILABLE, device);
        }
        this.context = context;
        discoveredDevices = new HashMap<>();
    }

    /**
     * Moves slides from the head of the queue into message while the running total stays under
     * 32000; the total starts at the JSON length of message and adds each slide's getLength().
     * Example: a 200-character message with slides of length 15000 gives 15200 and 30200, which
     * pass, then 45200, which stops, so two slides move and the rest wait. Returns false when the
     * queue is empty or the first slide alone reaches the limit.
     */
    private boolean fillSlides(Message message) {
        int size = new Gson().toJson(message).length();
        ArrayList<MediaDescription> current = new ArrayList<>();

        // Shares its monitor with clearSlides, so a clear cannot interleave with this drain loop.
        synchronized (this) {
            while (!slides.isEmpty() &&
                    ((size += slides.get(0).getLength())
                            < 32000)) {
                current.add(slides.remove(0));
            }
        }

        int left = slides.size();

        message.setSlides(current);
        return !current.isEmpty();
    }

    /**
     * Empties the queue and cancels any batch already scheduled on mainHandler.
     */
    private void clearSlides() {
        synchronized (this) {
            slides.clear();
        }
        mainHandler.removeCallbacks(addSlidesRunnable);
    }

    /**
     * Registers the channel on the current apiClient, creating the handler object once and reusing
     * it after a reconnect; an IOException reports CHANNEL_ERROR and tears the session down.
     */
    private void attachMessageChannel() {
        try {
            if (channelCallback == null) {
                channelCallback = new CastMessageChannel();
            }

            Cast.CastApi.setMessageReceivedCallbacks(apiClient,
                    channelCallback.getChannelName(),
                    channelCallback);
        } catch (IOException e) {
            e.toString();
            notifyError(CastError.CHANNEL_ERROR, device);
            disconnect(true);
        }
    }

    /**
     * Lazily creates the singleton under the class lock; only the first caller's context is kept.
     */
    public static synchronized CastController getInstance(Context context) {
        if (instance == null) {
            instance = new CastController(context);
        }
        return instance;
    }

    /**
     * Long text is cut into message.length()/32000 + 1 slices of up to 32000 characters; for
     * example, 70000 characters gives 3 slices of 32000, 32000 and 6000. The CHUNK_MESSAGE header
     * carries the slice count and an id taken from the current time in milliseconds, and each
     * CHUNK_PART repeats that id with its 0-based index.
     */
    private void sendChunked(String message) {
        // Needs a connected client and a registered channel; otherwise the message is dropped with
        // a GENERIC error.
        if (apiClient == null || !apiClient.isConnected() || channelCallback == null) {
            notifyError(CastError.GENERIC, device);
            return;
        }

        if (message.length() > 32000) {
            long id = System.currentTimeMillis();
            String[] msgSlices = new String[message.length() / 32000 + 1];
            for (int i = 0; i <= message.length() / 32000; i++) {
                msgSlices[i] =
                        message.substring(i * 32000,
                                Math.min((i + 1) * 32000,
                                        message.length()));
            }

            ChunkMessage chunkMessage = new ChunkMessage()
                    .setEvent("CHUNK_MESSAGE")
                    .setId(id)
                    .setCount(msgSlices.length);
            message = new Gson().toJson(chunkMessage);
            // The header goes first and the parts follow in index order, each as its own
            // sendMessage call, with no wait for one result before the next.
            sendText(message);

            ChunkPartMessage chunkPartMessage;
            for (int i = 0; i < msgSlices.length; i++) {
                chunkPartMessage = new ChunkPartMessage()
                        .setEvent("CHUNK_PART")
                        .setId(id)
                        .setIndex(i)
                        .setMessage(msgSlices[i]);

                message = new Gson().toJson(chunkPartMessage);
                sendText(message);
            }
        } else {
            sendText(message);
        }
    }

    /**
     * The result callback reports CHANNEL_ERROR on failure; on success, while slides are still
     * queued, it schedules addSlidesRunnable 5000 ms later. Each successful send, chunk parts
     * included, can schedule such a batch.
     */
    private void sendText(String message) {
        ResultCallback<Status> callback = new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                status.getStatus().isSuccess();
                status.getStatus().getStatusCode();

                // disconnect sets apiClient to null, so results that arrive after it are ignored.
                if (apiClient == null) {
                    return;
                }

                if (!status.isSuccess()) {
                    notifyError(CastError.CHANNEL_ERROR, device);
                } else {
                    if (!CastController.this.slides.isEmpty()) {
                        mainHandler.postDelayed(CastController.this.addSlidesRunnable, 5000);
                    }
                }
            }
        };
        Cast.CastApi.sendMessage(apiClient,
                channelCallback.getChannelName(),
                message)
                .setResultCallback(callback);
    }

    /**
     * previousSlideHook runs first, while apiClient is still set, so its STOP_SLIDESHOW can still
     * pass sendChunked's connection check.
     */
    public synchronized void disconnect(boolean stopApp) {
        previousSlideHook();
        stopDiscovery();

        if (apiClient != null) {
            boolean connected = apiClient.isConnected();
            // connecting is captured before the listeners are unregistered and is used below to
            // close a client that never reached a session.
            boolean connecting = apiClient.isConnecting();

            // Unregistering before disconnecting keeps later callbacks from this client out of
            // onConnected and onConnectionFailed.
            apiClient.unregisterConnectionCallbacks(this);
            apiClient.unregisterConnectionFailedListener(this);
            if (sessionActive) {
                if (apiClient.isConnected() || apiClient.isConnecting()) {
                    try {
                        // stopApp true stops the receiver app for this sessionId; false leaves the
                        // app running and only detaches from it.
                        if (stopApp) {
                            Cast.CastApi.stopApplication(apiClient, sessionId);
                        } else {
                            Cast.CastApi.leaveApplication(apiClient);
                        }
                        if (channelCallback != null) {
                            Cast.CastApi.removeMessageReceivedCallbacks(apiClient,
                                    channelCallback.getChannelName());
                            channelCallback = null;
                        }
                    } catch (Exception e) {
                        e.toString();
                    }
                    apiClient.disconnect();
                }
                sessionActive = false;
            } else if (connecting) {
                apiClient.disconnect();
            }
            // A client dropped after connect2 but before its launch result is kept as
            // pendingClient, so the launch callback in onConnected can stop the app it launched.
            if (replacingPending) {
                pendingClient = apiClient;
            } else {
                pendingClient = null;
            }

            apiClient = null;
        }

        // The route selection is reset to the default route on mainHandler, the same place the
        // router is used everywhere else.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (router != null) {
                    router.selectRoute(router.getDefaultRoute());
                }
            }
        });
        reconnecting = false;
        sessionId = null;
        discoveredDevices.clear();
        // Clearing appId makes the next startDiscovery rebuild the selector and the router.
        appId = null;
        if (device != null) {
            notifyEvent(Event.DISCONNECTED, device);
            device = null;
        }
    }

    /**
     * Builds a fresh list from discoveredDevices on each call, in HashMap order.
     */
    public ArrayList<Device> getDevices() {
        ArrayList<Device> devices = new ArrayList<>();
        for (CastDevice device : discoveredDevices.values()) {
            devices.add(new Device()
                    .setId(device.getDeviceId())
                    .setName(device.getFriendlyName())
                    .setType(castType));
        }
        return devices;
    }

    /**
     * Ignored while a discovery is running, or when appIds has no non-null CAST entry.
     */
    public synchronized void startDiscovery(HashMap<Device.Type, String> appIds, long timeoutInMs) {
        if (discovering) {
            return;
        }
        if (!appIds.containsKey(castType) || appIds.get(castType) == null) {
            return;
        }

        // The selector and router are rebuilt only when the app id differs from the last one used.
        if (appId == null || !appId.equals(appIds.get(castType))) {
            appId = appIds.get(castType);
            MediaRouteSelector.Builder builder = new MediaRouteSelector.Builder();
            builder.addControlCategory(CastMediaControlIntent.categoryForCast(appId));

            selector = builder.build();

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (context != null) {
                        router = MediaRouter.getInstance(context);
                    }
                }
            });
        }

        // Devices from earlier scans are forgotten, so only routes reported during this discovery
        // can be connected to.
        discoveredDevices.clear();

        discovering = true;

        // This runnable is posted after the router assignment on the same handler, so router is
        // already set when the callback is added.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (router != null) {
                    router.addCallback(selector, routerCallback, 1);
                }
            }
        });

        // The discovery ends after timeoutInMs through discoveryTimeoutRunnable, unless
        // stopDiscovery runs first.
        mainHandler.postDelayed(discoveryTimeoutRunnable, timeoutInMs);
    }

    /**
     * Always cancels the timeout; the rest runs only while discovering is true, so repeated calls
     * report TV_NOT_FOUND at most once per discovery.
     */
    public void stopDiscovery() {
        mainHandler.removeCallbacks(discoveryTimeoutRunnable);
        if (discovering) {
            discovering = false;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (router != null) {
                        router.removeCallback(routerCallback);
                    }
                }
            });

            if (discoveredDevices.isEmpty()) {
                // Tell client that no device is discovered
                notifyEvent(Event.TV_NOT_FOUND, null);
            }
        }
    }

    /**
     * Refused while a previous device is still connected or connecting. The device must come from
     * the current discovery; otherwise GENERIC is posted through ErrorNotifier. The client only
     * starts connecting here, and the app launch follows in onConnected.
     */
    @Override
    public synchronized void connect2(Device device) {
        if (this.device != null) {
            if (isConnected()) {
                notifyError(CastError.ALREADY_CONNECTED, this.device);
                return;
            }
        }
        this.device = device;
        if (discoveredDevices.get(this.device.getId()) == null) {
            CastError error = CastError.GENERIC;
            mainHandler.post(new ErrorNotifier(this, error, device));
            return;
        }

        CastDevice castDevice = discoveredDevices.get(this.device.getId());
        Cast.CastOptions.Builder apiOptionsBuilder = new Cast.CastOptions.Builder(castDevice, castListener);

        apiClient = new GoogleApiClient.Builder(context)
                .addApi(Cast.API, apiOptionsBuilder.build())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        apiClient.connect();

        replacingPending = true;
    }

    /**
     * A missing URL is reported as INVALID_URL; a missing MIME type is filled in from the URL by
     * getMimeType before LOAD_START is sent with the parameters.
     */
    @Override
    protected void sendLoad(MediaDescription mediaDescription, RequestParameters parameters) {
        mediaDescription.getUrl();
        String url = mediaDescription.getUrl();
        if (url == null) {
            notifyError(CastError.INVALID_URL, device);
            return;
        }
        if (mediaDescription.getMime() == null) {
            mediaDescription.setMime(CommonUtilsKt.getMimeType(url));
        }
        Message message = new Message().setEvent("LOAD_START")
                .setMediaDescription(mediaDescription)
                .setRequestParameters(parameters);
        sendChunked(new Gson().toJson(message));
    }

    /**
     * A client that is still connecting counts as connected, and connect2 relies on this to refuse
     * a second connect.
     */
    @Override
    public boolean isConnected() {
        return apiClient != null && (apiClient.isConnected() || apiClient.isConnecting());
    }

    /**
     * Outside a running slideshow this reports SLIDESHOW_NOT_RUNNING and sends nothing.
     */
    @Override
    public void nextSlide() {
        if (!slideshowRunning) {
            notifyError(CastError.SLIDESHOW_NOT_RUNNING, device);
        }
        if (slideshowRunning) {
            Message message = new Message().setEvent("NEXT_SLIDE");
            sendChunked(new Gson().toJson(message));
        }
    }

    /**
     * No slideshow or state check here; when nothing is connected, sendChunked reports GENERIC.
     */
    @Override
    public void pause() {
        Message message = new Message().setEvent("PAUSE");
        sendChunked(new Gson().toJson(message));
    }

    @Override
    public void previousSlide() {
        if (!slideshowRunning) {
            notifyError(CastError.SLIDESHOW_NOT_RUNNING, device);
        }
        if (slideshowRunning) {
            Message message = new Message().setEvent("PREVIOUS_SLIDE");
            sendChunked(new Gson().toJson(message));
        }
    }

    @Override
    public void resume() {
        Message message = new Message().setEvent("RESUME");
        sendChunked(new Gson().toJson(message));
    }

    /**
     * After a suspension the session already exists, so the app is not relaunched: if the bundle
     * says the app stopped, the session is torn down, otherwise the channel is registered again. A
     * fresh connection launches appId instead.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (apiClient == null)
            return;

        if (reconnecting) {
            reconnecting = false;
            if (bundle != null && bundle.getBoolean(Cast.EXTRA_APP_NO_LONGER_RUNNING)) {
                disconnect(true);
            } else {
                attachMessageChannel();
            }
        } else {
            // launchClient records which client started this launch, so the callback can tell
            // whether disconnect has since stored that same client as pendingClient.
            final GoogleApiClient launchClient = apiClient;
            Cast.CastApi.launchApplication(apiClient, appId).setResultCallback(
                    new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            Cast.ApplicationConnectionResult r
                                    = (Cast.ApplicationConnectionResult) result;

                            boolean successful = r.getStatus().isSuccess();

                            String s = r.getStatus().toString();

                            // This is the launch result for a client that was already
                            // disconnected: the app it started is stopped with the returned
                            // session id, the client is disconnected once that stop completes, and
                            // CONNECTED is not reported.
                            if (replacingPending && pendingClient != null
                                    && pendingClient == launchClient) {
                                String sessionId = r.getSessionId();
                                final GoogleApiClient staleClient = pendingClient;
                                Cast.CastApi.stopApplication(staleClient,
                                        r.getSessionId()).setResultCallback(
                                        new ResultCallback<Status>() {
                                            @Override
                                            public void onResult(Status status) {
                                                staleClient.disconnect();
                                            }
                                        });
                                pendingClient = null;
                                replacingPending = false;
                            } else {
                                pendingClient = null;
                                replacingPending = false;

                                // A disconnect that happens after the launch began, with no
                                // pending client kept, leaves apiClient null, and the result is
                                // dropped.
                                if (apiClient == null) {
                                    return;
                                }
                                if (!r.getStatus().isSuccess()) {
                                    notifyError(CastError.LAUNCH_FAILED, device);
                                    disconnect(true);
                                } else {
                                    // CONNECTED is reported before the channel attaches; if
                                    // attaching then fails, CHANNEL_ERROR and a disconnect follow.
                                    notifyEvent(Event.CONNECTED, device);
                                    sessionActive = true;
                                    sessionId = r.getSessionId();
                                    attachMessageChannel();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Any connection failure is reported as GENERIC and resets all state through disconnect(true).
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        String s = connectionResult.getErrorMessage();
        notifyError(CastError.GENERIC, device);
        disconnect(true);
    }

    /**
     * Only marks the reconnect, so the next onConnected skips the launch.
     */
    @Override
    public void onConnectionSuspended(int i) {
        reconnecting = true;
    }

    /**
     * Lowers volume by 0.01 with a floor of 0, so 0.005 becomes 0. A fully connected client is
     * required; a client that is only connecting fails here with VOLUME_FAILED.
     */
    @Override
    public void volumeDown() {
        if (apiClient == null || !apiClient.isConnected()) {
            notifyError(CastError.VOLUME_FAILED, device);
            return;
        }
        try {
            Cast.CastApi.setVolume(apiClient,
                    Math.max(Cast.CastApi.getVolume(apiClient)
                            - 0.01, 0));
        } catch (IOException e) {
            e.toString();
            notifyError(CastError.VOLUME_FAILED, device);
        }
    }

    /**
     * Raises volume by 0.01 with a ceiling of 1, so 0.995 becomes 1 rather than 1.005.
     */
    @Override
    public void volumeUp() {
        if (apiClient == null || !apiClient.isConnected()) {
            notifyError(CastError.VOLUME_FAILED, device);
            return;
        }
        try {
            Cast.CastApi.setVolume(apiClient,
                    Math.min(Cast.CastApi.getVolume(apiClient) + 0.01,
                            1));
        } catch (IOException e) {
            e.toString();
            notifyError(CastError.VOLUME_FAILED, device);
        }
    }

    /**
     * Takes over the caller's list: fillSlides removes sent slides from it, so that list shrinks
     * as batches go out. The first batch travels inside START_SLIDESHOW and later ones go as
     * ADD_SLIDESHOW. delay is sent as the animation duration and duration as the slide duration.
     */
    @Override
    public void startSlideshow(ArrayList<MediaDescription> slides, MediaDescription background,
                               RequestParameters parameters, int duration, int delay,
                               MediaEvent.AnimationType type, boolean repeat) {
        this.slides = slides;
        Message message = new Message().setEvent("START_SLIDESHOW")
                .setMediaDescription(background)
                .setRequestParameters(parameters)
                .setAnimationDuration(delay)
                .setSlideDuration(duration)
                .setType(type.name())
                .setRepeated(repeat);
        fillSlides(message);

        sendChunked(new Gson().toJson(message));
    }

    @Override
    public void stopMedia() {
        Message message = new Message().setEvent("STOP_MEDIA");
        sendChunked(new Gson().toJson(message));
        clearSlides();
    }

    /**
     * Runs from disconnect; only while a slideshow is running does it drop queued slides and send
     * STOP_SLIDESHOW.
     */
    @Override
    protected void previousSlideHook() {
        if (slideshowRunning) {
            clearSlides();
            Message message = new Message().setEvent("STOP_SLIDESHOW");
            sendChunked(new Gson().toJson(message));
        }
    }

    /**
     * Receives text from the receiver app on the channel named by the cast_app_channel string
     * resource; sending and unregistering use the same name.
     */
    private class CastMessageChannel implements Cast.MessageReceivedCallback {
        public String getChannelName() {
            return context.getString(com.minonia.syncdrive.btcloud.R.string.cast_app_channel);
        }

        @Override
        public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
            try {
                Message msg = new Gson().fromJson(message, Message.class);
                // Event names other than ERROR and MEDIA_PLAYBACK are ignored; a malformed message
                // is reported as a generic error.
                switch (msg.getEvent()) {
                    case "ERROR":
                        notifyError(msg.getError(), device);
                        break;
                    case "MEDIA_PLAYBACK":
                        MediaEvent mediaEvent = msg.getMediaEvent();
                        // The URI for the event is taken from the message's text field.
                        mediaEvent.setUri(msg.getMessage());
                        notifyMediaEvent(mediaEvent, device);
                        break;
                }
            } catch (Exception e) {
                notifyError(CastError.GENERIC, device);
            }
        }
    }
}
