/*
 * Checks that the navigation drawer's Support row reaches the support page. It stores a signed-up
 * account and a player service binder, builds the main screen, and empties the screens that screen
 * opened on its own. It then finds the row by its title text and clicks it. Last, it builds the
 * screen the click started and checks its fragment and the page its WebView last loaded. drawerRow
 * searches the view tree depth-first.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.peldedex.PeldeDexFragment;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/** The drawer's Support entry: the drawer lists it and opens the screen, which shows the support page fragment with its bundled page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class SupportActivityTest {

    /** The drawer row whose title is the given text. */
    private static View drawerRow(View view, String title) {
        // On a match, climbs from the text to the nearest view that has a click listener, the text
        // itself included, so performClick reaches the row's handler.
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Searches the children in order, and the first match wins; a view that is not a group
        // gives zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = drawerRow(((ViewGroup) view).getChildAt(i), title);
            if (row != null) {
                return row;
            }
        }
        // Null when nothing under this view carries the title.
        return null;
    }

    @Test
    public void theDrawersSupportRowOpensTheSupportScreen() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        Application app = RuntimeEnvironment.getApplication();
        // A signed-up account (what the sign-up leaves behind), and the main screen's player's service binder.
        app.getSharedPreferences("ch_prefs", 0).edit().putString("lcid", "support-test").putBoolean("needProvision", false).commit();
        // The account's name matches the lcid just stored, under the app's own account type.
        shadowOf(AccountManager.get(app)).addAccount(new Account("support-test", app.getString(R.string.nab_account_type)));
        // Robolectric hands this binder to any bindService call for that component, so the main
        // screen's bind gets a created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(new Intent()));
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each call pops one intent, so the loop empties the queue, and the check after the click
        // sees only the intent the click started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens the main screen opened on its own
        }

        // The title is read from the app's resources, so the search follows the string the drawer
        // shows.
        View support = drawerRow(main.findViewById(R.id.navigation_drawer_container), main.getString(R.string.home_btn_support));
        assertTrue("no Support row in the drawer", support != null);
        support.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), opened.getComponent().getClassName());

        // Built from the intent the click produced, so the screen gets the same component and
        // extras.
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The container must hold the support page fragment; requireView below throws if the
        // fragment has no view.
        assertTrue(page instanceof PeldeDexFragment);
        WebView webView = page.requireView().findViewById(R.id.peldeDexDexterWebView);
        // The page comes from the app's bundled assets, not from the network.
        assertEquals("file:///android_asset/support_bot_dexter.html", shadowOf(webView).getLastLoadedUrl());
    }
}
