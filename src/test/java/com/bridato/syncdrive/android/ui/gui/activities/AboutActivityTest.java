/*
 * Robolectric tests that build AboutActivity and drive it through taps and key events, draining
 * the main looper after each so posted fragment transactions and handlers run. The shared helper
 * finds a list row by the text of its title view and clicks it, and each test then checks a
 * different outcome: the fragment in the container, the next started activity intent, or the
 * logging session's shared preference and its scheduled alarm. The logging test also waits for
 * work done off the main thread, polling with a bounded loop.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridato.syncdrive.android.ui.gui.fragments.AboutFragment;
import com.bridato.syncdrive.android.ui.gui.fragments.AppVersionFragment;
import com.minonia.android.applogs.LoggingTimeOutReceiver;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * About: its App version row opens the version page in place of the list, and back returns to the list; its Licenses row
 * shows the libraries' notices; three taps on the version page's logo start a diagnostic logging session, which its
 * timeout alarm ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class AboutActivityTest {

    /** Opens About and taps its row of the given title. */
    private static AboutActivity aboutWithRowTapped(int title) {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        // Only rows the list has already laid out as children are searched; if no title matches,
        // nothing is clicked and the caller gets the list screen unchanged.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matching is by the resolved string against the row's txtTitle text, so a change to
            // the row layout or the title string makes the helper skip the click without failing.
            if (activity.getString(title).equals(((TextView) row.findViewById(R.id.txtTitle)).getText().toString())) {
                // Passing the position and the adapter's id for that position fires the list's
                // item listener with the same arguments a real tap would give.
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
            }
        }
        // The click's work is posted to the main looper; without idling it here, callers would
        // still see the list fragment in the container.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void appVersionOpensItsPageAndBackReturnsToTheList() {
        AboutActivity activity = aboutWithRowTapped(R.string.app_version);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AppVersionFragment);

        // Back goes through the activity's onKeyDown with a key-down event, so the activity's own
        // key handling decides between popping the version page and finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AboutFragment);
    }

    @Test
    public void backOnTheListAfterARotationClosesAbout() {
        ShadowEnvironment.addExternalDir("sdcard");
        // recreate() destroys and rebuilds the activity as a rotation does, so back is checked
        // against the restored state rather than a fresh launch.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().recreate().get();

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("back on the list opened another page", activity.isFinishing());
    }

    @Test
    public void licensesShowTheNoticesOfTheLibraries() {
        AboutActivity activity = aboutWithRowTapped(R.string.license);
        Intent licenses = shadowOf(activity).getNextStartedActivity();
        assertEquals(LicensesInfoActivity.class.getName(), licenses.getComponent().getClassName());

        LicensesInfoActivity screen = Robolectric.buildActivity(LicensesInfoActivity.class, licenses).setup().get();
        String text = ((TextView) screen.findViewById(R.id.licenses_text)).getText().toString();
        // The whole text is the failure message, so a missing notice shows what the screen did
        // hold.
        assertTrue(text, text.contains("Retrofit 2.9.0") && text.contains("Apache License, Version 2.0"));
    }

    @Test
    public void threeLogoTapsStartALoggingSessionThatItsTimeoutEnds() throws Exception {
        AboutActivity activity = aboutWithRowTapped(R.string.app_version);
        // The logo is looked up inside the fragment now in the container, which is the version
        // page opened by the helper.
        View logo = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView().findViewById(R.id.logo);
        for (int tap = 0; tap < 3; tap++) {
            logo.performClick();
        }
        Context app = RuntimeEnvironment.getApplication();
        // The session is recorded in the GeneralPref preferences under current_session_id; its
        // presence is what the later loop waits to see removed.
        assertEquals("ClientLoggingSession", app.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE).getString("current_session_id", null));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm timeout = alarms.peekNextScheduledAlarm();
        assertNotNull("no timeout alarm", timeout);
        // The alarm's pending intent must target LoggingTimeOutReceiver, which is what sending it
        // below relies on to end the session.
        assertEquals(LoggingTimeOutReceiver.class.getName(), shadowOf(timeout.operation).getSavedIntent().getComponent().getClassName());

        timeout.operation.send(); // the session's time is up
        // Polls at most 50 rounds of 100 ms, about five seconds, idling the main looper each
        // round, and stops early once the key is gone.
        for (int wait = 0; wait < 50 && app.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE).contains("current_session_id"); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100); // the log writer stops on a thread of its own
        }
        assertFalse(app.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE).contains("current_session_id"));
        // Ending the session also leaves no scheduled alarm behind.
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
