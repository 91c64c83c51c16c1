/*
 * Signs in through SignedInStart against a CloudServer shared by the class, opens the tagging
 * settings activity, taps the only clickable span in its description text and checks that the
 * settings' fragment container then holds a TaggingDescriptionFragment whose WebView was given the
 * learn-more URL from resources.
 */
package com.minonia.android.tagging.spm.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.minonia.android.tagging.spm.ui.activities.SettingTaggingActivity;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.android.ui.application.ShadowProviderInstaller;
import com.minonia.android.ui.application.ShadowRetrofitPlatform;
import com.minonia.syncdrive.btcloud.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.CloudServer;
import server.SignedInStart;

/** Photo search's settings: "more info" shows the description page over the settings, in the settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, shadows = {ShadowProviderInstaller.class, ShadowRetrofitPlatform.class},
        instrumentedPackages = "retrofit2")
public class TaggingDescriptionFragmentTest {

    // Started before and stopped after the class so the sign-in and the settings screen have a
    // server to talk to.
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
    public void moreInfoFromTheSettingsShowsTheDescription() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInStart start = new SignedInStart(app);
        start.toTheMainScreen(start.toTheConnectingScreen());
        // The settings screen, as the settings' Photo search row opens it (TaggingOptInManager.getSettingsIntent).
        SettingTaggingActivity settings = Robolectric.buildActivity(SettingTaggingActivity.class,
                new Intent(app, SettingTaggingActivity.class)).setup().get();
        // A condition that is never true makes waitFor wait out its whole bound, giving the
        // screen's background work time to settle.
        start.waitFor(() -> false, 1);

        // The user taps the description's "Learn more" link.
        TextView description = settings.findViewById(R.id.tagging_description);
        Spanned text = (Spanned) description.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one link is expected, so links[0] is unambiguous.
        assertEquals(1, links.length);
        // Calling the span's onClick directly does what a tap on the link would.
        links[0].onClick(description);
        // Runs the work the click posted before the container is read.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = settings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue("the description is not shown: " + shown, shown instanceof TaggingDescriptionFragment);
        WebView page = shown.requireView().findViewById(com.evdavio.smartshow.R.id.webView);
        // ShadowWebView records the last URL passed to loadUrl; no page is fetched.
        assertEquals(app.getString(R.string.search_and_tag_learn_more_url), shadowOf(page).getLastLoadedUrl());
    }
}
