/*
 * Checks that clicking a frame item in the editor's frame chooser makes FrameSettings hold the
 * matching frame config. A FrameConfig asset and a FrameItem with the same id are added to the
 * SettingsList before the editor is started. The test opens the frame replacement tool and waits
 * for its panel. It then checks the item filter's answer for a none-frame item, clicks the test
 * item and compares the resulting frame config.
 */
package ly.img.android.lannovo.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config6.FrameConfig;
import app.render.FrameSettings2;
import ly.img.android.lannovo.backend.frame.FrameLayoutMode;
import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.FrameSettings;
import ly.img.android.lannovo.backend.model.state.manager.SettingsList;
import ly.img.android.lannovo.ui.activity.PhotoEditorActivity;
import ly.img.android.lannovo.ui.activity.PhotoEditorBuilder;
import ly.img.android.lannovo.ui.model.state.UiConfigFrame;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.panels.item.FrameItem;

/** Picking a frame in the editor's frame chooser makes it the image's frame. */
@RunWith(RobolectricTestRunner.class)
public class FrameToolPanelTest {

    @Test
    public void pickingAFrameMakesItTheImagesFrame() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoEditorBuilder builder = new PhotoEditorBuilder(caller);
        SettingsList settingsList = new SettingsList();
        // The config is registered under test_frame with a HorizontalInside layout and null for
        // the other four layout arguments.
        FrameConfig frame = new FrameConfig("test_frame", new FrameSettings2(FrameLayoutMode.HorizontalInside, null, null, null, null), 1.0f, true);
        settingsList.getSettingsModel(AssetConfig.class).addAssets(frame);
        FrameItem item = new FrameItem("test_frame", 0, null);
        // The item is appended to the frame list so the chooser can show it, and its id links it
        // to the asset above.
        settingsList.getSettingsModel(UiConfigFrame.class).getFrameListValue().add(item);
        builder.setSettingsList(settingsList).startActivityForResult(caller, 7);
        Intent started = shadowOf(caller).getNextStartedActivity();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        UiStateMenu menu = editor.getStateHandler().getStateModel(UiStateMenu.class);
        // brivatix_tool_frame_replacement is the tool id that must open a FrameToolPanel, as the
        // next assertion checks.
        menu.setTool("brivatix_tool_frame_replacement");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.getCurrentToolPanel() instanceof FrameToolPanel);
        FrameToolPanel panel = (FrameToolPanel) menu.getCurrentToolPanel();
        // Waits up to 1000 rounds of 10 ms, idling the main looper each time, until the panel is
        // ready.
        for (int i = 0; i < 1000 && !panel.isReady(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(panel.isReady());
        // A FramePanelItemFilter built over this panel with 1 must accept an item with the id
        // brivatix_frame_none.
        assertTrue(new FramePanelItemFilter(panel, 1).accept(new FrameItem("brivatix_frame_none", 0, null)));

        panel.onItemClick(item);

        // assertEquals compares with equals, so the stored frame config must be equal to the one
        // registered under test_frame.
        assertEquals(frame, editor.getStateHandler().getStateModel(FrameSettings.class).getFrameConfig());
    }
}
