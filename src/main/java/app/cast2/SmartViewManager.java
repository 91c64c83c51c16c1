/*
 * Combines CastController and TizenCastController behind one CastController2: it registers as a
 * listener on both singletons and relays their media events, errors and events to its own
 * listeners. Discovery runs on both at once with one shared timeout, and only this class reports
 * TV_NOT_FOUND, once both have stopped and the combined device list is empty. connect2 picks a
 * controller by device type and stores it in selectedType, and each later command goes to that
 * controller.
 */
package app.cast2;

import android.content.Context;

import castsdk.CastError;
import castcommon.CastListener;

import com.pelvatix.smartview.event.Event;
import com.pelvatix.smartview.event.MediaEvent;
import com.pelvatix.smartview.model.Device;
import com.pelvatix.smartview.model.MediaDescription;
import com.pelvatix.smartview.model.RequestParameters;

import java.util.ArrayList;
import java.util.HashMap;

public class SmartViewManager extends CastController2 implements CastListener {
    private static SmartViewManager instance = null;
    private Context context;
    private Device.Type selectedType = null;
    private boolean timerScheduled;
    /**
     * Posted once per discovery by startDiscovery; timerScheduled stops repeated calls from
     * stacking timers, so a later call does not extend the first timeout.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopDiscovery();
        }
    };

    /**
     * Registering with both controllers here makes this object receive their callbacks from the
     * first getInstance onward.
     */
    private SmartViewManager(Context context) {
        this.context = context;
        CastController.getInstance(context).listeners.add(this);
        TizenCastController.getInstance(context).listeners.add(this);
    }

    public static synchronized SmartViewManager getInstance(Context context) {
        if (instance == null) {
            instance = new SmartViewManager(context);
        }
        return instance;
    }

    public ArrayList<Device> getDevices() {
        ArrayList<Device> devices = new ArrayList<>();
        devices.addAll(CastController.getInstance(context).getDevices());
        devices.addAll(TizenCastController.getInstance(context).getDevices());
        return devices;
    }

    public void startDiscovery(HashMap<Device.Type, String> appIds, long timeoutInMs) {
        CastController.getInstance(context).startDiscovery(appIds, timeoutInMs);
        // The other controller is started with the same appIds and timeout through launch, and is
        // stopped through release in stopDiscovery.
        TizenCastController.getInstance(context).launch(appIds, timeoutInMs);
        if (!timerScheduled) {
            timerScheduled = true;
            mainHandler.postDelayed(stopRunnable, timeoutInMs);
        }
    }

    public void stopDiscovery() {
        timerScheduled = false;
        mainHandler.removeCallbacks(stopRunnable);
        CastController.getInstance(context).stopDiscovery();
        TizenCastController.getInstance(context).release();
        // Checks both controllers' devices together, so one controller finding nothing does not
        // produce TV_NOT_FOUND on its own.
        if (getDevices().size() == 0) {
            notifyEvent(Event.TV_NOT_FOUND, null);
        }
    }

    @Override
    public void onMediaEvent(MediaEvent event, Device device) {
        notifyMediaEvent(event, device);
    }

    @Override
    public void onError(CastError error, Device device) {
        // report() runs on the calling thread, while listeners are told later through a posted
        // ErrorNotifier.
        error.report();
        mainHandler.post(new ErrorNotifier(this, error, device));
    }

    @Override
    public void onEvent(Event event, Device device) {
        switch (event) {
            case TV_NOT_FOUND:
                // Reported by stopDiscovery() once every controller has searched.
                break;
            default:
                notifyEvent(event, device);
                break;
        }
    }

    @Override
    public void connect2(Device device) {
        // While the chosen controller stays connected and the device is of its type, the request
        // goes to it without stopping discovery or changing the selected type.
        if (selectedType != null && selectedType == device.getType()
                && controllerFor(selectedType).isConnected()) {
            controllerFor(selectedType).connect2(device);
        } else {
            // Choosing a controller stops discovery on both and makes the device's type the
            // selected one; a device with no type leaves selectedType null, so later commands
            // report GENERIC.
            CastController.getInstance(context).stopDiscovery();
            TizenCastController.getInstance(context).release();
            selectedType = device.getType();
            if (selectedType == null) {
                CastError error = CastError.GENERIC;
                mainHandler.post(new ErrorNotifier(this, error, device));
            } else {
                controllerFor(selectedType).connect2(device);
            }
        }
    }

    /**
     * Like the command methods after it, this forwards to the selected controller, here through
     * loadMedia, or reports GENERIC with no device when nothing is selected.
     */
    @Override
    public void sendLoad(MediaDescription mediaDescription, RequestParameters parameters) {
        if (selectedType != null) {
            controllerFor(selectedType).loadMedia(mediaDescription, parameters);
        } else {
            notifyError(CastError.GENERIC, null);
        }
    }

    /**
     * False until connect2 has chosen a controller.
     */
    @Override
    public boolean isConnected() {
        return selectedType != null && controllerFor(selectedType).isConnected();
    }

    @Override
    public void nextSlide() {
        if (selectedType != null) {
            controllerFor(selectedType).nextSlide();
        } else {
            notifyError(CastError.GENERIC, null);
        }
    }

    @Override
    public void pause() {
        if (selectedType != null) {
            controllerFor(selectedType).pause();
        } else {
            notifyError(CastError.GENERIC, null);
        }
    }

    @Override
    public void previousSlide() {
        if (selectedType != null) {
            controllerFor(selectedType).previousSlide();
        } else {
            notifyError(CastError.GENERIC, null);
        }
    }

    @Override
    public void resume() {
        if (selectedType != null) {
            controllerFor(selectedType).resume();
        } else {
            notifyError(CastError.GENERIC, null);
        }
    }

    @Override
    public void volumeDown() {
        if (selectedType != null) {
            controllerFor(selectedType).volumeDown();
        } else {
            notifyError(CastError.GENERIC, null);
        }
    }

    @Override
    public void volumeUp() {
        if (selectedType != null) {
            controllerFor(selectedType).volumeUp();
        } else {
            notifyError(CastError.GENERIC, null);
        }
    }

    @Override
    public void startSlideshow(ArrayList<MediaDescription> slides, MediaDescription background,
                               RequestParameters parameters, int duration, int delay,
                               MediaEvent.AnimationType type, boolean repeat) {
        if (selectedType != null) {
            controllerFor(selectedType).startSlideshow(slides, background, parameters, duration, delay, type, repeat);
        } else {
            notifyError(CastError.GENERIC, null);
        }
    }

    @Override
    public void stopMedia() {
        if (selectedType != null) {
            controllerFor(selectedType).stopMedia();
        } else {
            notifyError(CastError.GENERIC, null);
        }
    }

    /**
     * Disconnects both controllers whichever one was selected, after clearing the selection and
     * the discovery timer.
     */
    public void disconnect(boolean stopApp) {
        selectedType = null;
        timerScheduled = false;
        mainHandler.removeCallbacks(stopRunnable);
        CastController.getInstance(context).disconnect(stopApp);
        TizenCastController.getInstance(context).disconnect(stopApp);
    }

    /**
     * TIZEN maps to TizenCastController and any other type maps to CastController; every caller
     * checks for null first, because switching on a null enum throws NullPointerException.
     */
    public CastController2 controllerFor(Device.Type type) {
        switch (type) {
            case TIZEN:
                return TizenCastController.getInstance(context);
            default:
                return CastController.getInstance(context);
        }
    }
}
