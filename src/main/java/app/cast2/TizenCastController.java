/*
 * Drives a Samsung Tizen TV through the multiscreen SDK as one shared controller. launch starts a
 * network search that records each found service and its model until the search stops or the
 * timeout calls release, and getDevices turns those maps into Device objects. connect2 opens an
 * application channel on a recorded service, registers this object for connect, disconnect and
 * message callbacks, and connects. Commands go out as JSON published to the host, and TV messages
 * become errors, media events or a close flag that controls automatic reconnect.
 */
package app.cast2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.google.gson.Gson;
import com.samsung.multiscreen.Service;
import com.samsung.multiscreen.ResponseCallback;
import com.samsung.multiscreen.Search;
import com.samsung.multiscreen.Channel;
import com.samsung.multiscreen.Client;
import com.samsung.multiscreen.Application;
import com.samsung.multiscreen.ChannelException;
import com.minonia.syncdrive.btcloud.R;
import com.pelvatix.smartview.event.Event;
import com.pelvatix.smartview.event.MediaEvent;
import com.pelvatix.smartview.model.Device;
import com.pelvatix.smartview.model.MediaDescription;
import com.pelvatix.smartview.model.Message;
import com.pelvatix.smartview.model.RequestParameters;

import castsdk.CastError;
import app.share2.CommonUtilsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class TizenCastController extends CastController2
        implements
        Search.OnServiceFoundListener,
        Search.OnServiceLostListener,
        Search.OnStartListener, Search.OnStopListener,
        Channel.OnConnectListener, Channel.OnDisconnectListener, Channel.OnClientDisconnectListener, Channel.OnMessageListener {

    /**
     * Kept for the life of the singleton, to start searches and to read the channel name resource.
     */
    private Context context;
    /**
     * The current search; it is set to null when release stops an active search.
     */
    private Search client;
    private Application channel;
    /**
     * Service id to model, and below it service id to service; onFound fills both together once
     * device info arrives.
     */
    private HashMap<String, String> models;
    private HashMap<String, Service> services;
    /**
     * App id or URL taken from launch; connect2 parses a value starting with "http" as a URI.
     */
    private String appTarget;
    /**
     * Cleared when the TV sends CLOSE and set again on connect; reconnectTask reconnects only
     * while it is true.
     */
    private boolean channelOpen = true;

    public static final Device.Type deviceType = Device.Type.TIZEN;


    private static TizenCastController instance = null;

    /**
     * Lazy and synchronized; only the context from the first call is kept, and later contexts are
     * ignored.
     */
    public static synchronized TizenCastController getInstance(Context context) {
        if (instance == null) instance = new TizenCastController(context);
        return instance;
    }

    private TizenCastController(Context context) {
        this.context = context;
        services = new HashMap<>();
        models = new HashMap<>();
    }


    /**
     * Every command passes through here; without a connected channel it reports NOT_CONNECTED
     * instead of publishing.
     */
    private void sendCommand(String command, String json) {
        if (channel == null || !channel.isConnected()) {
            notifyError(CastError.NOT_CONNECTED, device);
            return;
        }

        channel.publish(command, json, "host");

    }

    /**
     * Stops any slideshow while the channel can still carry the command, then stops searching and
     * disconnects. Both SDK callbacks are ignored. Clearing the maps leaves getDevices empty until
     * the next launch, and DISCONNECTED is sent only if a device was set.
     */
    public void disconnect(boolean stopApp) {
        previousSlideHook();
        release();
        if (channel != null) {
            channel.disconnect(stopApp, new ResponseCallback<Client>() {
                @Override
                public void onError(ChannelException e) {
                    // result ignored
                }

                @Override
                public void onSuccess(Client result) {
                    // result ignored
                }
            });
        }
        services.clear();
        models.clear();

        if (device != null) {
            notifyEvent(Event.DISCONNECTED, device);
            device = null;
        }

    }

    /**
     * Builds fresh Device objects, taking each model from the models map filled alongside the
     * service.
     */
    public ArrayList<Device> getDevices() {
        ArrayList<Device> devices = new ArrayList<>();
        for (Service service : services.values()) {
            devices.add(new Device().
                    setId(service.getId()).
                    setName(service.getName()).
                    setType(deviceType).setModel(models.get(service.getId())));
        }

        return devices;
    }

    /**
     * Resetting channelOpen lets a later connection loss trigger a reconnect again.
     */
    public void onConnected(Client entry) {
        Objects.toString(entry);
        entry.getChannel().isConnected();
        channelOpen = true;
        notifyEvent(Event.CONNECTED, device);

    }

    /**
     * The reconnect goes ahead only if no CLOSE message arrived in between.
     */
    public void onConnectionLost(Client entry) {
        Objects.toString(entry);
        //wait a moment before trying to reconnect
        mainHandler.postDelayed(reconnectTask, 1000);

    }


    /**
     * Returns without searching when no TIZEN id is given. While a search is already running, only
     * appTarget changes and no new timeout is posted. For example, a TIZEN entry with a timeout of
     * 5000 starts a search that timeoutTask stops 5000 ms later through release.
     */
    public void launch(final HashMap<Device.Type, String> deviceIds, final long timeout) {
        if (!deviceIds.containsKey(deviceType) || deviceIds.get(deviceType) == null) {
            return;
        }
        appTarget = deviceIds.get(deviceType);
        if (client == null || !client.isSearching()) {
            // Cleared so that services found by an earlier search do not linger.
            services.clear();
            models.clear();
            client = Service.search(context);
            client.setOnStartListener(this);
            client.setOnStopListener(this);
            client.setOnServiceFoundListener(this);
            client.setOnServiceLostListener(this);


            client.start();

            mainHandler.postDelayed(timeoutTask, timeout);
        }

    }

    public void release() {
        // Removing the pending timeout first keeps it from firing after an explicit release.
        mainHandler.removeCallbacks(timeoutTask);

        if (client != null && client.isSearching()) {
            client.stop();
            client = null;
        }

    }

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            release();
        }
    };

    /**
     * Reconnects to the last device through connect2, which reports ALREADY_CONNECTED if the
     * channel is still up.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            if (channelOpen) {
                Objects.toString(device);

                if (device != null) {
                    connect2(device);
                }
            }
        }
    };

    @Override
    public void onMessage(com.samsung.multiscreen.Message event) {
        event.getEvent();
        // Message data is parsed from JSON, with an empty Message when there is none. Any
        // exception, such as a parse failure or an absent media event, becomes a GENERIC error.
        // Other event names are ignored.
        try {
            Message msg = null;
            if (event.getData() == null) {
                msg = new Message();
            } else {
                Gson gson = new Gson();
                msg = gson.fromJson(event.getData().toString(), Message.class);
            }
            String cmd = event.getEvent();
            switch (cmd) {
                case "CLOSE":
                    // After this, a following connection loss does not reconnect.
                    channelOpen = false;
                    break;
                case "ERROR":
                    CastError error = msg.getError();
                    notifyError(error, device);
                    break;
                case "MEDIA_PLAYBACK":
                    MediaEvent mediaEvent = msg.getMediaEvent();
                    // The event's URI comes from the message text field.
                    mediaEvent.setUri(msg.getMessage());
                    notifyMediaEvent(mediaEvent, device);

                    break;

            }
        } catch (Exception e) {
            notifyError(CastError.GENERIC, device);

        }

    }

    @Override
    public void onFound(final Service service) {
        // The service is recorded only when device info arrives, so a service whose info request
        // fails is never listed or reported.
        service.getDeviceInfo(new ResponseCallback<com.samsung.multiscreen.Device>() {

            @Override
            public void onError(ChannelException e) {

            }

            @Override
            public void onSuccess(com.samsung.multiscreen.Device result) {
                services.put(service.getId(), service);
                models.put(service.getId(), result.getModel());

                TizenCastController.this.models.toString();

                notifyEvent(Event.TV_FOUND, new Device().setId(service.getId()).setName(
                                service.getName()).
                        setType(deviceType).
                        setModel(result.getModel()));

            }
        });
        service.toString();

    }

    @Override
    public void onLost(Service service) {
        service.toString();
        // The model entry stays in models, and the TV_LOST device carries no model.
        services.remove(service.getId());
        notifyEvent(Event.TV_LOST, new Device().setId(service.getId()).
                setName(service.getName()).setType(deviceType));
    }

    @Override
    public void connect2(Device device) {
        if (this.device != null && isConnected()) {
            notifyError(CastError.ALREADY_CONNECTED, this.device);
            return;
        }
        // The device is stored even if the lookup below fails, so the error and any later
        // reconnect refer to it.
        this.device = device;

        // Needs launch to have set appTarget and onFound to have recorded this service.
        if (appTarget == null || services.get(device.getId()) == null) {
            notifyError(CastError.NOT_CONNECTED, this.device);
            return;
        }


        Service service = services.get(device.getId());
        // A URL target is launched as a web app by URI; anything else is treated as an app id.
        // Both use the channel name from resources.
        if (appTarget.startsWith("http")) {
            channel = service.createApplication(Uri.parse(appTarget), context.getString(R.string.tizen_app_channel));
        } else {
            channel = service.createApplication(appTarget,
                    context.getString(R.string.tizen_app_channel));
        }


        channel.setDebug(false);

        channel.setOnConnectListener(this);
        channel.setOnDisconnectListener(this);
        channel.setOnClientDisconnectListener(this);

        if (channel != null) {
            channel.addOnMessageListener("ERROR", this);
        }
        if (channel != null) {
            channel.addOnMessageListener("MEDIA_PLAYBACK", this);
        }
        if (channel != null) {
            channel.addOnMessageListener("CLOSE", this);
        }

        HashMap<String, String> str = new HashMap<>();

        String manufacturer = Build.MANUFACTURER;

        String model = Build.MODEL;

        // Name shown on the TV avoids a doubled maker: maker "Maker" with model "Maker Z5" gives
        // "Maker Z5", and model "Z5" gives "Maker Z5".
        str.put("name", !model.startsWith(manufacturer) ? manufacturer + " " + model : model);

        // 300000 ms, that is five minutes.
        channel.setConnectionTimeout(300000);


        // CONNECTED is sent from onConnected, not here. A failure becomes a CastError carrying the
        // SDK's code and message.
        channel.connect(str, new ResponseCallback<Client>() {
            @Override
            public void onError(ChannelException e) {
                CastError error = new CastError();
                error.setCode(e.getCode());
                error.setMessage(e.getMessage());

                TizenCastController.this.notifyError(error, TizenCastController.this.device);


            }

            @Override
            public void onSuccess(Client result) {
                result.getChannel().isConnected();

            }
        });

    }


    @Override
    protected void sendLoad(MediaDescription media,RequestParameters parameters) {
        media.getUrl();
        String uriStr = media.getUrl();

        if (uriStr == null) {
            notifyError(CastError.MISSING_URL, device);
            return;
        }

        if (media.getMime() == null) {
            media.setMime(CommonUtilsKt.getMimeType(uriStr));
        }

        Message message = new Message().setMediaDescription(media).
                setRequestParameters(parameters);

        Gson gson = new Gson();
        String json = gson.toJson(message);

        sendCommand("LOAD_START", json);
    }

    @Override
    public boolean isConnected() {
        return (channel != null &&
                channel.isConnected());
    }

    @Override
    public void nextSlide() {
        // With no slideshow running, this reports NOT_READY and sends nothing.
        if (!slideshowRunning) {
            notifyError(CastError.NOT_READY, device);
        }
        if (slideshowRunning) {
            sendCommand("NEXT_SLIDE", null);
        }
    }

    @Override
    public void pause() {
        sendCommand("PAUSE", null);
    }

    @Override
    public void previousSlide() {
        if (!slideshowRunning) {
            notifyError(CastError.NOT_READY, device);
        }
        if (slideshowRunning) {
            sendCommand("PREVIOUS_SLIDE", null);
        }
    }

    @Override
    public void resume() {
        sendCommand("RESUME", null);
    }

    @Override
    public void onStart() {
    }

    /**
     * A search that ends with no recorded services reports TV_NOT_FOUND with a null device.
     */
    @Override
    public void onStop() {
        if (services.isEmpty()) {
            notifyEvent(Event.TV_NOT_FOUND, null);
        }
    }

    @Override
    public void volumeDown() {
        sendCommand("SET_VOLUME_DOWN", null);
    }

    @Override
    public void volumeUp() {
        sendCommand("SET_VOLUME_UP", null);
    }

    @Override
    public void startSlideshow(
            ArrayList<MediaDescription> slides,
            MediaDescription audio,
            RequestParameters requestParameters,
            int slideDuration,
            int animationDuration,
            MediaEvent.AnimationType animType,
            boolean repeat) {
        // Music goes in the media description field and the animation type is sent by its enum
        // name, so animType must be non-null. slideshowRunning does not change here; it waits for
        // the receiver's SLIDESHOW_STARTED event.
        Message message = new Message().setMediaDescription(audio)
                .setRequestParameters(requestParameters)
                .setAnimationDuration(animationDuration)
                .setSlideDuration(slideDuration)
                .setType(animType.name())
                .setSlides(slides)
                .setRepeated(repeat);

        Gson gson = new Gson();
        String json = gson.toJson(message);
        sendCommand("START_SLIDESHOW", json);

    }

    @Override
    public void stopMedia() {
        sendCommand("STOP_MEDIA", null);
    }

    @Override
    protected void previousSlideHook() {
        // The flag stays true until the receiver reports SLIDESHOW_STOPPED, so repeated calls
        // before that event each send STOP_SLIDESHOW.
        if (slideshowRunning) {
            sendCommand("STOP_SLIDESHOW", null);
        }
    }

}
