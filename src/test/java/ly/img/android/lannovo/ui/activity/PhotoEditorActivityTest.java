/*
 * Starts the photo editor through its builder from a plain caller activity, builds the activity
 * from the recorded intent, and checks that it shows the title bar and the main menu panel, then
 * that back with no change finishes it with a cancelled result.
 */
package ly.img.android.lannovo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ly.img.android.lannovo.backend.model.state.manager.SettingsList;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.panels.MenuToolPanel;
import ly.img.android.lannovo.ui.widgets.BrivaTixTitleBar;

/**
 * The photo editor opens from PhotoEditorBuilder on the main menu, and leaving it with back and no
 * change closes it without a result.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {

    @Test
    public void opensOnTheMainMenuAndBackClosesWithoutResult() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new PhotoEditorBuilder(caller).setSettingsList(new SettingsList()).startActivityForResult(caller, 7);
        // Robolectric records the intent instead of launching it, so the editor is built from it
        // by hand below.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), started.getComponent().getClassName());

        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, started).setup().get();
        // Runs work the editor posted to the main looper during setup before its views and panel
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(editor.findViewById(com.minonia.syncdrive.btcloud.R.id.brivatixActionBar));
        assertTrue(editor.findViewById(com.minonia.syncdrive.btcloud.R.id.brivatixActionBar) instanceof BrivaTixTitleBar);
        UiStateMenu menu = editor.getStateHandler().getStateModel(UiStateMenu.class);
        assertTrue(menu.getCurrentToolPanel() instanceof MenuToolPanel);

        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        // RESULT_CANCELED is also what an activity reports when no result is set, so this holds
        // either way.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }
}
