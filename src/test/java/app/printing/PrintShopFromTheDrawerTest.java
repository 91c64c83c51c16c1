package app.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsadex.libs.spa.FujifilmSPASDKActivity;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.CloudServer;
import server.SignedInStart;

/**
 * Print shop: with photos in the cloud (the first vault sync brought them), the drawer's Print shop opens the print
 * vendor's shop screen on the user's cart, which asks the app for the cloud photos; without cloud photos the launcher
 * shows its no-content dialog instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class PrintShopFromTheDrawerTest {

    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
        SignedInStart.putFiles(server);
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    @Test
    public void theDrawersPrintShopStartsAShopSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        MainMenuActivity main = start.toTheMainScreen(start.toTheConnectingScreen());
        start.waitFor(() -> !start.syncRequests.isEmpty() && vaultFiles(app) == 5, 20); // the first vault sync is done
        start.started.clear();
        View row = drawerRow(main.findViewById(R.id.navigation_drawer_container), main.getString(R.string.home_btn_browse_print_shop));
        assertNotNull("no Print shop row in the drawer", row);
        row.performClick();
        start.waitFor(() -> start.next(FujifilmSPASDKActivity.class) != null, 5);

        Intent shop = start.next(FujifilmSPASDKActivity.class);
        assertNotNull("the print shop did not open", shop);
        assertEquals(SignedInStart.LCID, shop.getStringExtra("USER_ID")); // the user's cart
        assertTrue(shop.getBooleanExtra("USE_BROADCAST_PICKER", false)); // the shop asks the app for the cloud photos
    }

    private static int vaultFiles(Application app) {
        try (Cursor files = app.getContentResolver().query(Uri.parse("content://"
                + app.getString(R.string.client_sync_vault_content_authority) + "/file"), null, null, null, null)) {
            return files == null ? 0 : files.getCount();
        }
    }

    /** The drawer row whose title is the given text. */
    private static View drawerRow(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = drawerRow(((ViewGroup) view).getChildAt(i), title);
            if (row != null) {
                return row;
            }
        }
        return null;
    }
}
