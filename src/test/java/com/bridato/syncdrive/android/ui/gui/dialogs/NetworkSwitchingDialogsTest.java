package com.bridato.syncdrive.android.ui.gui.dialogs;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.config5.SelectionController;
import app.lazy.ModelHolder;
import app.toast.ToastHelper;
import com.bridato.syncdrive.android.ui.gui.activities.ToolsActivity;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The network switching notices: a change seen while no screen shows is told once a screen starts. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSwitchingDialogsTest {

    private final Logger logger = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    /** The network the phone is on, as the app's reachability reports it. */
    private String network = "WiFi";

    private final SelectionController reachability = (SelectionController) Proxy.newProxyInstance(
            SelectionController.class.getClassLoader(), new Class<?>[] {SelectionController.class},
            (proxy, method, args) -> "containsId".equals(method.getName()) ? network.equals(args[0]) : null);

    /**
     * The app starts on Wi-Fi: the registration's notice comes before any screen shows (the first notice is the one kept
     * quiet). With the first screen up, the phone moves to mobile data, which is told.
     */
    @Test
    public void aSwitchToMobileDataAfterTheFirstScreenStartedIsTold() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkSwitchingDialogs dialogs = new NetworkSwitchingDialogs(logger, new ModelHolder(), reachability, new ToastHelper(app));
        dialogs.init();
        dialogs.removeListener(reachability);
        dialogs.onActivityStarted(Robolectric.buildActivity(ToolsActivity.class).get(), true);

        network = "Cellular";
        dialogs.removeListener(reachability);

        assertEquals(app.getString(R.string.wifi_dialog_switching_tomobile), ShadowToast.getTextOfLatestToast());
        dialogs.dismissDialog(); // ends the notice's wait
    }
}
