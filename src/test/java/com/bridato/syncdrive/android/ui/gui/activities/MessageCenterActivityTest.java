package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.analytics2.InboxFragment;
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

/** Message center: the main screen's drawer header's inbox link opens the inbox, which shows its empty state (the analytics stand-in has no campaigns). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class MessageCenterActivityTest {

    @Test
    public void theHeadersInboxLinkOpensTheInbox() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        Application app = RuntimeEnvironment.getApplication();
        // A signed-up account (what the sign-up leaves behind): the inbox is for provisioned users.
        app.getSharedPreferences("ch_prefs", 0).edit().putString("lcid", "inbox-test").putBoolean("needProvision", false).commit();
        shadowOf(AccountManager.get(app)).addAccount(new Account("inbox-test", app.getString(R.string.nab_account_type)));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(new Intent())); // the main screen's player
        MainMenuActivity screen = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the screens the main screen opened on its own
        }

        View link = screen.findViewById(R.id.smartLinkLinearLayout);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent inbox = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), inbox.getComponent().getClassName());

        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class, inbox).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof InboxFragment);
        assertEquals(activity.getString(R.string.no_inbox_messages),
                ((TextView) activity.findViewById(R.id.empty_view_text)).getText().toString());
        assertTrue(activity.findViewById(R.id.text_empty_inbox).isShown());
    }
}
