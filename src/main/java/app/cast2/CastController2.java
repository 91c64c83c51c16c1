/*
 * Base for cast controllers. Subclasses supply the connection and playback commands, while this
 * class keeps the listeners and the slideshow flag. Every event and error reaches the listeners on
 * the Android main thread. loadMedia runs the previous-slide hook before handing off to sendLoad,
 * so a subclass can stop a running slideshow before new media loads. notifyMediaEvent also sets
 * slideshowRunning from the slideshow start and stop events the receiver reports.
 */
package app.cast2;

import android.os.Handler;
import android.os.Looper;

import castsdk.CastError;
import castcommon.CastListener;

import com.pelvatix.smartview.event.Event;
import com.pelvatix.smartview.event.MediaEvent;
import com.pelvatix.smartview.model.Device;
import com.pelvatix.smartview.model.MediaDescription;
import com.pelvatix.smartview.model.RequestParameters;

import java.util.ArrayList;
import java.util.Objects;

public abstract class CastController2 {

    /**
     * Static and bound to the main looper, so posts made from any thread, by any controller
     * instance, reach listeners on the UI thread.
     */
    protected static Handler mainHandler = new Handler(Looper.getMainLooper());
    protected Device device;
    /**
     * Volatile because media events write it while command methods read it, possibly on different
     * threads.
     */
    protected volatile boolean slideshowRunning = false;

    /**
     * Duplicates are allowed, so a listener added twice receives each callback twice.
     */
    protected ArrayList<CastListener> listeners = new ArrayList<>();

    public abstract void connect2(Device device);

    public abstract boolean isConnected();

    public void addListener(CastListener listener) {
        listeners.add(listener);
    }

    public void loadMedia(MediaDescription description,
                          RequestParameters parameters){
        // The hook runs first so that an active slideshow is stopped before the load command goes
        // out.
        previousSlideHook();
        sendLoad(description, parameters);
    }

    protected abstract void sendLoad(MediaDescription description,
                                     RequestParameters parameters);

    public abstract void nextSlide();

    public abstract void pause();

    public abstract void previousSlide();

    public abstract void resume();

    public abstract void volumeDown();

    public abstract void volumeUp();

    public abstract void startSlideshow(ArrayList<MediaDescription> slides,
                                        MediaDescription music,
                                        RequestParameters requestParameters,
                                        int slideDurationInSec,
                                        int animationDurationInSec,
                                        MediaEvent.AnimationType animationType,
                                        boolean repeat);

    public abstract void stopMedia();


    /**
     * Delivery is asynchronous through ErrorNotifier, so the caller returns before any listener
     * sees the error.
     */
    protected void notifyError(final CastError error, final Device device) {
        error.getMessage();
        mainHandler.post(new ErrorNotifier(this, error, device));
    }

    /**
     * Empty by default; a subclass overrides it to stop a slideshow before new media loads or
     * before a disconnect.
     */
    protected void previousSlideHook() {}

    protected void notifyEvent(final Event event, final Device device) {
        Objects.toString(event);

        // Posted so that listener callbacks always run on the main thread, in the order the
        // listeners were added.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CastListener listener : listeners) {
                    listener.onEvent(event, device);
                }
            }
        });

    }

    protected void notifyMediaEvent(final MediaEvent event, final Device device) {
        event.getEvent();

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CastListener listener : listeners) {
                    listener.onMediaEvent(event, device);
                }
            }
        });
        //slideshow has physically stopped or started so disregard user states
        if(MediaEvent.SLIDESHOW_STOPPED.equals(event)
                || MediaEvent.SLIDESHOW_STARTED.equals(event)){
            // The flag changes right away, before the posted runnable delivers this event to the
            // listeners.
            if(MediaEvent.SLIDESHOW_STOPPED.equals(event)) slideshowRunning = false;
            else if(MediaEvent.SLIDESHOW_STARTED.equals(event))	slideshowRunning = true;
        }
    }
}
