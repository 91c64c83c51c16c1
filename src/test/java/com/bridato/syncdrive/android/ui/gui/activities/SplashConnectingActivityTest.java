package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.syncdrive.btcloud.R;

import java.util.concurrent.atomic.AtomicInteger;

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
 * The start after the sign-up: the connecting screen signs in through the cloud service (its stand-in), opens the main
 * screen and runs the first vault sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = ShadowProviderInstaller.class)
public class SplashConnectingActivityTest {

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
    public void signsInThroughTheTokenServiceWithoutALoginAndOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        Intent connecting = start.toTheConnectingScreen();
        AtomicInteger tokenRequests = SignedInStart.countTokenRequests(server);
        long signingIn = System.nanoTime();
        MainMenuActivity main = start.toTheMainScreen(connecting);

        // The session's access token is one the token service issued to the signed-up user.
        SplashConnectingActivity session = new SplashConnectingActivity();
        ((dagger.android.HasAndroidInjector) app).androidInjector().inject(session);
        assertEquals(SignedInStart.LCID, server.tokens.user(session.mNetworkInfo.getShortLivedToken()));
        // The sign-in needed no login: neither the web sign-in nor the sign-in error's retry was opened.
        for (Intent intent : start.started) {
            assertFalse(intent.toString(), (app.getPackageName() + ".wifilogin").equals(intent.getAction()));
            assertFalse(intent.toString(), "com.bridato.syncdrive.intent.action.AUTH_RETRY".equals(intent.getAction()));
        }
        assertTrue("the home screen is not shown", main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof app.homescreen.HomeScreenFragment);
        // The sign-in starts the first vault sync, which the app records once it has finished.
        start.waitFor(() -> app.getSharedPreferences("GeneralPref", 0).getBoolean("initial_sync_finished", false), 20);
        assertTrue("the first vault sync did not finish", app.getSharedPreferences("GeneralPref", 0).getBoolean("initial_sync_finished", false));
        // One sign-in asks the token service once, and on the way waits out no configuration download's 5 s timeout.
        long tookMs = (System.nanoTime() - signingIn) / 1_000_000;
        assertEquals("token requests of one sign-in", 1, tokenRequests.get());
        assertTrue("the sign-in and the first vault sync took " + tookMs + " ms", tookMs < 5000);
    }
}
