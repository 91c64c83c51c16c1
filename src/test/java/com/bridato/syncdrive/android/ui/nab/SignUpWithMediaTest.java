/*
 * Runs a Robolectric sign-up against a local CloudServer that is started once for the class, with
 * one photo installed on the device beforehand. The cloud-too-small dialogs are answered by a
 * Runnable posted to the main looper before the sign-up starts, so it runs whenever the main
 * looper is idled during the flow. Each time it runs, it looks in the latest showing dialog for a
 * view whose text is the next expected answer, clicks it, and posts itself again after 100 ms
 * until both answers are given. The assertions then check that both answers were clicked and that
 * the main screen reached RESUMED.
 */
package com.bridato.syncdrive.android.ui.nab;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.DeviceMedia;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.CloudServer;
import server.SignedInStart;

/**
 * The sign-up of a new user (unpaid, no cloud quota of its own) with a photo already on the phone: the data-classes
 * step's Next finds the selected media larger than the account's cloud and offers the next larger plan; the user
 * upgrades, confirms, and the sign-up goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class SignUpWithMediaTest {

    /**
     * Shared by every test in the class: it is created in startServer and released in stopServer.
     */
    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SignedInStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        SignedInStart.stopServer(server);
    }

    @Test
    public void aSignUpWithAPhotoOnThePhoneOffersALargerPlanAndReachesTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The photo has to be on the device before the sign-up begins.
        DeviceMedia.install().addPhoto("beach.jpg", 64, 48);
        // This is a one-element array so the anonymous Runnable can change the count, since a
        // plain local would have to be effectively final. Its value is also the index into
        // answers: 0 waits for Upgrade and 1 waits for Yes.
        int[] answered = new int[1];
        // The user, when the offer shows: Upgrade, then Yes on the confirmation.
        String[] answers = {app.getString(R.string.dialog_cloud_too_small_upgrade), app.getString(R.string.yes)};
        // The handler is bound to the main looper, so the poll runs on the same thread as the
        // dialogs it inspects.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A button is searched for only while a dialog exists and is showing. A dialog
                // with no matching text gives null, so a dialog that is not yet on screen, or a
                // different dialog, is left alone.
                View button = dialog != null && dialog.isShowing() ? withText(dialog.getWindow().getDecorView(), answers[answered[0]]) : null;
                if (button != null) {
                    button.performClick();
                    // The index moves on only after a click, so the same answer is looked for
                    // again on the next poll.
                    answered[0]++;
                }
                // Polling stops once the count reaches answers.length, which is 2. If a dialog
                // never appears, polling continues and the assertion below fails.
                if (answered[0] < answers.length) {
                    main.postDelayed(this, 100);
                }
            }
        });

        SignedInStart start = new SignedInStart(app);
        MainMenuActivity home = start.toTheMainScreen(start.toTheConnectingScreen());

        assertEquals("the larger plan is offered and taken", answers.length, answered[0]);
        assertEquals("the main screen is not shown", Lifecycle.State.RESUMED, home.getLifecycle().getCurrentState());
    }

    /**
     * Depth-first search that returns the first TextView whose text exactly equals the given
     * string, or null. contentEquals compares the CharSequence itself, so styled text also
     * matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
