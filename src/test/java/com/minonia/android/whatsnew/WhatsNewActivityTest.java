/*
 * Drives WhatsNewActivity under Robolectric with the BtSyncDrive application. The first test
 * creates it without recording an upgrade, and it must finish at once and store display_whats_new
 * as false in GeneralPref. The second test records an upgrade and adds a signed-up account, then
 * lets MainMenuActivity start the screen, pages through its two panels and closes it once with
 * Done and once with Dismiss.
 */
package com.minonia.android.whatsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.config.SharedPreferenceStore;
import com.bridato.syncdrive.android.ui.gui.activities.MainMenuActivity;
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

/**
 * What's new (WhatsNewLauncher's screen): with no panel for this install it turns itself off and closes; after an
 * upgrade the main screen opens it on its panels, Next pages through them and Done or Dismiss closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class WhatsNewActivityTest {

    @Test
    public void withNoPanelsTheScreenTurnsItselfOffAndCloses() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        // Only create() runs, so the screen must finish inside onCreate, before any start or
        // resume.
        WhatsNewActivity activity = Robolectric.buildActivity(WhatsNewActivity.class).create().get();

        assertTrue(activity.isFinishing());
        // The getString default of "true" means a missing key fails the check, so the screen
        // itself must have written false.
        assertEquals("false", RuntimeEnvironment.getApplication().getSharedPreferences("GeneralPref", Context.MODE_PRIVATE)
                .getString("display_whats_new", "true"));
    }

    /**
     * Reads the header text of the pager child at the current item's index; the paging assertions
     * below compare it with string resources.
     */
    private static String header(WhatsNewActivity activity) {
        ViewPager pager = activity.findViewById(R.id.swipe_flipper);
        return ((TextView) pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.whats_new_header)).getText().toString();
    }

    @Test
    public void afterAnUpgradeTheMainScreenShowsThePanels() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        Application app = RuntimeEnvironment.getApplication();
        new SharedPreferenceStore(app).putString("app_upgraded_from_name", "15.1"); // what the start records after an upgrade
        // A signed-up account (what the sign-up leaves behind), and the main screen's player's service binder.
        app.getSharedPreferences("ch_prefs", 0).edit().putString("lcid", "whats-new-test").putBoolean("needProvision", false).commit();
        // The account name matches the lcid stored above, and its type is the app's
        // nab_account_type.
        shadowOf(AccountManager.get(app)).addAccount(new Account("whats-new-test", app.getString(R.string.nab_account_type)));
        // Any bind to MusicService is answered with the binder of a MusicService that Robolectric
        // creates here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(new Intent()));
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        Intent whatsNew = null;
        // Drains every activity the main screen started and keeps the last one aimed at
        // WhatsNewActivity.
        for (Intent started = shadowOf(main).getNextStartedActivity(); started != null; started = shadowOf(main).getNextStartedActivity()) {
            whatsNew = WhatsNewActivity.class.getName().equals(started.getComponent().getClassName()) ? started : whatsNew;
        }
        assertNotNull("what's new is not opened", whatsNew);

        // Built from the main screen's own intent, so the screen gets the extras the launch put in
        // it.
        WhatsNewActivity activity = Robolectric.buildActivity(WhatsNewActivity.class, whatsNew).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.home_btn_private_folder), header(activity));
        activity.findViewById(R.id.next).performClick();
        assertEquals(app.getString(R.string.flashback_carousel_title), header(activity));
        TextView done = activity.findViewById(R.id.next);
        // On the last panel the same next button reads whats_new_done, and clicking it finishes
        // the screen.
        assertEquals(app.getString(R.string.whats_new_done), done.getText().toString());
        done.performClick();
        assertTrue(activity.isFinishing());

        // The preference check after Dismiss can't tell whether Done or Dismiss wrote false.
        WhatsNewActivity again = Robolectric.buildActivity(WhatsNewActivity.class, whatsNew).setup().get();
        again.findViewById(R.id.dismiss).performClick();
        assertTrue(again.isFinishing());
        assertEquals("false", app.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE).getString("display_whats_new", "true"));
    }
}
