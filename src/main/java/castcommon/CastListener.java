package castcommon;

import castsdk.CastError;

import com.pelvatix.smartview.event.Event;
import com.pelvatix.smartview.event.MediaEvent;
import com.pelvatix.smartview.model.Device;

/**
 * Hears what a cast controller reports about the connected TV: session events, media events and
 * errors.
 */
public interface CastListener {

    void onEvent(Event event, Device device);

    void onMediaEvent(MediaEvent event, Device device);

    void onError(CastError error, Device device);
}
