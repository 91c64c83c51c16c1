package com.bridato.syncdrive.android.ui.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bridato.syncdrive.android.ui.gui.fragments.DataViewFragment;
import com.minonia.android.ui.application.BtSyncDrive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Another app's file picker (GET_CONTENT): a signed-in user picks a cloud photo in the gallery picker, which goes back to that app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class GetContentActivityTest {

    @Test
    public void anImageRequestOpensTheGalleryPickerAndReturnsItsPick() throws Exception {
        VaultContent.fill();
        // What the server's sign-in leaves behind: the login status and the account's location.
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE).edit().putString("user_login_status_key", "true").commit();
        context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE).edit().putString("location.uri", "http://localhost:8080/dv/").commit();
        GetContentActivity activity = Robolectric.buildActivity(GetContentActivity.class,
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")).setup().get();

        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GridListViewPager.class.getName(), picker.getComponent().getClassName());
        assertEquals("PICTURE", picker.getStringExtra("adapter_type"));
        assertEquals(1, picker.getIntExtra("filter_by", 0));
        assertTrue(picker.getBooleanExtra("is_picker_for_get_content", false));
        // J33: the picker's grid shows the vault's photos and video (a pick downloads its content from the cloud).
        GridListViewPager grid = Robolectric.buildActivity(GridListViewPager.class, picker).setup().get();
        DataViewFragment photos = (DataViewFragment) VaultContent.tab(grid, "GALLERY");
        VaultContent.until(() -> photos.getItemCount2() > 0);
        assertEquals(3, photos.getItemCount2());

        Intent picked = new Intent().setData(Uri.parse("content://picked/1"));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertSame(picked, shadowOf(activity).getResultIntent());
    }
}
