package com.bridato.syncdrive.android.ui.gui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridato.syncdrive.android.ui.gui.activities.ListActivity;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The drawer's Sign out asks first; its yes signs the user out (the session's tokens go, the logout is marked). */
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

    @Test
    public void signOutAsksThenSignsOut() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        // The screen's mini player binds the music service; the host hands out the service's own binder, as a device does.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), music.onBind(new Intent()));
        SharedPreferences session = RuntimeEnvironment.getApplication().getSharedPreferences("ch_prefs", Context.MODE_PRIVATE);
        session.edit().putString("sl_token", "token").putString("refresh_token", "refresh").commit();
        ListActivity activity = Robolectric.buildActivity(ListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putExtra("adapter_type", "REPOSITORY").putExtra("name", "All files")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View signOut = row(activity.getWindow().getDecorView(), activity.getString(R.string.home_btn_logout));
        while (!signOut.hasOnClickListeners()) {
            signOut = (View) signOut.getParent();
        }
        signOut.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals(activity.getString(R.string.yes), ((TextView) confirm.findViewById(R.id.dialog_button_positive)).getText().toString());
        confirm.findViewById(R.id.dialog_button_positive).performClick();

        assertNull(session.getString("sl_token", null));
        assertNull(session.getString("refresh_token", null));
        assertTrue(session.getBoolean("logout", false));
    }
}
