package cast.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;


import com.bridato.syncdrive.android.ui.cast.CastNotificationService;
import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;
import com.samsung.multiscreen.Search;
import com.samsung.multiscreen.Service;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Cast to TV: on Wi-Fi, the gallery's "connect TV" opens the TV picker with the TV found on the network; a tap
 * connects it, closes the picker and starts the "connected" notification.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (a distinct instrumentation): the cast controllers and the media router library are process singletons
// that keep the session and the search this test starts, which the other screens' tests would otherwise meet.
@Config(application = BtSyncDrive.class, instrumentedPackages = "androidx.mediarouter")
public class CastDialogFragmentTest {

    @Test
    public void connectTvPicksAndConnectsTheTv() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        // The screen's mini player binds the music service; the host hands out the service's own binder, as a device does.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), music.onBind(new Intent()));
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // casting needs Wi-Fi
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        shadowOf(network.getNetworkCapabilities(network.getActiveNetwork())).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Service tv = new Service("tv1", "Living room", "UE55");
        Search.register(tv);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridListViewPager.class)
                    .putExtra("adapter_type", "GALLERY").putExtra("is_stand_alone_version", false);
            GridListViewPager gallery = Robolectric.buildActivity(GridListViewPager.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(gallery).clickMenuItem(R.id.connect_tv));
            shadowOf(Looper.getMainLooper()).idle();

            CastDialogFragment picker = (CastDialogFragment) gallery.getSupportFragmentManager().findFragmentByTag("cast_dialog");
            RecyclerView tvs = picker.requireView().findViewById(R.id.recycler_view);
            tvs.measure(1000, 1000);
            tvs.layout(0, 0, 1000, 1000);
            assertEquals(1, tvs.getChildCount()); // the TV found on the network
            tvs.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(picker.castController.isConnected());
            assertFalse(picker.isAdded());
            List<String> started = new ArrayList<>();
            for (Intent s = shadowOf(gallery).getNextStartedService(); s != null; s = shadowOf(gallery).getNextStartedService()) {
                started.add(s.getComponent().getClassName());
            }
            assertTrue(started.contains(CastNotificationService.class.getName())); // the "connected" notification
        } finally {
            Search.unregister(tv);
        }
    }
}
