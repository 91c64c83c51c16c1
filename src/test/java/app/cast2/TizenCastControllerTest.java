package app.cast2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import castcommon.CastListener;
import castsdk.CastError;
import com.pelvatix.smartview.event.Event;
import com.pelvatix.smartview.event.MediaEvent;
import com.pelvatix.smartview.model.Device;
import com.pelvatix.smartview.model.MediaDescription;
import com.pelvatix.smartview.model.RequestParameters;
import com.samsung.multiscreen.Message;
import com.samsung.multiscreen.Search;
import com.samsung.multiscreen.Service;
import com.samsung.multiscreen.Channel;
import com.samsung.multiscreen.Client;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Cast to TV: the Samsung TVs on the network are found with their model, the chosen one is connected and
 * disconnected, and media sent without a connection is refused with NOT_CONNECTED.
 */
@RunWith(RobolectricTestRunner.class)
public class TizenCastControllerTest {

    private final List<String> heard = new ArrayList<>();

    @Before
    public void freshController() throws ReflectiveOperationException {
        // A process singleton: screen tests run before in this JVM left it searching, their cast managers listening.
        TizenCastController left = TizenCastController.getInstance(RuntimeEnvironment.getApplication());
        left.listeners.clear();
        left.release();
        Field instance = TizenCastController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Nor does this test leave it to later tests: its listener would hear their TVs (a null device: NPE there). */
    @After
    public void releaseController() throws ReflectiveOperationException {
        freshController();
    }

    @Test
    public void foundTvIsConnectedAndDisconnected() {
        Service tv = new Service("tv1", "Living room", "UE55");
        Search.register(tv);
        try {
            TizenCastController cast = TizenCastController.getInstance(RuntimeEnvironment.getApplication());
            cast.addListener(new CastListener() {
                public void onEvent(Event event, Device device) { heard.add(event + " " + device.getName()); }
                public void onMediaEvent(MediaEvent event, Device device) { }
                public void onError(CastError error, Device device) {
                    heard.add(error == CastError.NOT_CONNECTED ? "NOT_CONNECTED" : "error " + error.getMessage());
                }
            });
            MediaDescription photo = new MediaDescription();
            photo.setUrl("https://cdn.example/photo.jpg");
            cast.loadMedia(photo, new RequestParameters());

            HashMap<Device.Type, String> apps = new HashMap<>();
            apps.put(Device.Type.TIZEN, "cloud.tv.app");
            cast.launch(apps, 5000);
            shadowOf(Looper.getMainLooper()).idle();
            List<Device> devices = cast.getDevices();
            assertEquals(1, devices.size());
            assertEquals("UE55", devices.get(0).getModel());

            cast.connect2(devices.get(0));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(cast.isConnected());
            cast.disconnect(true);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(Arrays.asList("NOT_CONNECTED", "TV_FOUND Living room", "CONNECTED Living room",
                    "DISCONNECTED Living room"), heard);
        } finally {
            Search.unregister(tv);
        }
    }

    /** The TV app reports an error without a payload: the listeners still hear that casting failed. */
    @Test
    public void anErrorMessageWithoutPayloadIsReported() throws ReflectiveOperationException {
        TizenCastController cast = TizenCastController.getInstance(RuntimeEnvironment.getApplication());
        cast.addListener(new CastListener() {
            public void onEvent(Event event, Device device) { }
            public void onMediaEvent(MediaEvent event, Device device) { }
            public void onError(CastError error, Device device) { heard.add("error " + error.getMessage()); }
        });
        cast.onMessage(fromTheTvApp("ERROR", null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("error " + CastError.GENERIC.getMessage()), heard);
    }

    /** A message of the TV app's channel, as it arrives from the TV (the stand-in's constructors are not public). */
    public static Message fromTheTvApp(String event, Object data) throws ReflectiveOperationException {
        Constructor<Channel> channel = Channel.class.getDeclaredConstructor(String.class);
        Constructor<Client> client = Client.class.getDeclaredConstructor(Channel.class);
        Constructor<Message> message = Message.class.getDeclaredConstructor(Channel.class, String.class, Object.class,
                Client.class, byte[].class);
        channel.setAccessible(true);
        client.setAccessible(true);
        message.setAccessible(true);
        Channel tvApp = channel.newInstance("cloud.tv.app");
        return message.newInstance(tvApp, event, data, client.newInstance(tvApp), null);
    }
}
