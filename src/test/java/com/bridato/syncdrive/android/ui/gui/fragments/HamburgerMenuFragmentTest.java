package com.bridato.syncdrive.android.ui.gui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.ui.gui.activities.ListActivity;
import com.bridato.syncdrive.android.ui.gui.activities.ToolsActivity;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The drawer's Sign out asks first; its yes signs the user out (the session's tokens go, the logout is marked), and the
 * logout task removes the Android account, keeps the last user id and clears the notifications. Tools opens the tools list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class HamburgerMenuFragmentTest {

    private static View row(View view, String title) {
        if (view.getId() == R.id.row_title && title.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @After
    public void poolBack() {
        AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** A screen with the drawer: All files, as the drawer opens it. */
    private static ListActivity openScreenWithDrawer() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        // The screen's mini player binds the music service; the host hands out the service's own binder, as a device does.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), music.onBind(new Intent()));
        ListActivity activity = Robolectric.buildActivity(ListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putExtra("adapter_type", "REPOSITORY").putExtra("name", "All files")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The drawer row of the given title, the view that takes the tap. */
    private static View drawerRow(ListActivity activity, int title) {
        View row = row(activity.getWindow().getDecorView(), activity.getString(title));
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void toolsOpensTheToolsScreen() {
        ListActivity activity = openScreenWithDrawer();
        drawerRow(activity, R.string.home_btn_tools).performClick();
        assertEquals(ToolsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutAsksThenSignsOut() throws InterruptedException {
        SharedPreferences session = RuntimeEnvironment.getApplication().getSharedPreferences("ch_prefs", Context.MODE_PRIVATE);
        session.edit().putString("sl_token", "token").putString("refresh_token", "refresh").commit();
        ListActivity activity = openScreenWithDrawer();
        View signOut = drawerRow(activity, R.string.home_btn_logout);
        signOut.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(activity.getString(R.string.yes), ((TextView) confirm.findViewById(R.id.dialog_button_positive)).getText().toString());
        // The signed-in user: the app's Android account, its user id and a notification of the app.
        Account account = new Account(activity.getString(R.string.nab_account_name), activity.getString(R.string.nab_account_type));
        shadowOf(AccountManager.get(activity)).addAccount(account);
        activity.mAuthenticationStorage.setDvUserUid("user-1");
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        notifications.notify(7, new Notification.Builder(activity, "default").build());
        List<Runnable> background = new ArrayList<>();
        AsyncTask.setDefaultExecutor(background::add); // the logout task's background steps run when the test says
        confirm.findViewById(R.id.dialog_button_positive).performClick();

        assertNull(session.getString("sl_token", null));
        assertNull(session.getString("refresh_token", null));
        assertTrue(session.getBoolean("logout", false));

        Thread worker = new Thread(() -> { // off the main thread, as the pool runs them
            for (int i = 0; i < background.size(); i++) {
                background.get(i).run();
            }
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AccountManager.get(activity).getAccountsByType(account.type).length);
        assertEquals("user-1", activity.getSharedPreferences("back_up_prefs", Context.MODE_PRIVATE)
                .getString("last_logged_in_user_id", null));
        assertEquals(0, shadowOf(notifications).size());
    }
}
