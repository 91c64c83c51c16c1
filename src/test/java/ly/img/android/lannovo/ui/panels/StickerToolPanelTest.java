package ly.img.android.lannovo.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.minonia.syncdrive.btcloud.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.backend.model.state.AbsLayerSettings;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;
import ly.img.android.lannovo.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.lannovo.backend.model.state.manager.SettingsList;
import ly.img.android.lannovo.ui.activity.PhotoEditorActivity;
import ly.img.android.lannovo.ui.activity.PhotoEditorBuilder;
import ly.img.android.lannovo.ui.model.state.UiConfigSticker;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.panels.item.StickerCategoryItem;
import ly.img.android.lannovo.ui.panels.item.StickerItem;

/** Picking a sticker in the editor's sticker chooser adds it as a new, selected sticker layer and opens its options. */
@RunWith(RobolectricTestRunner.class)
public class StickerToolPanelTest {

    @Test
    public void pickingAStickerAddsAStickerLayer() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoEditorBuilder builder = new PhotoEditorBuilder(caller);
        SettingsList settingsList = new SettingsList();
        StickerItem item = new StickerItem("test_sticker", "Grin", ImageSource.create(R.drawable.brivatix_sticker_emoticons_grin));
        settingsList.getSettingsModel(UiConfigSticker.class).getStickerListsValue()
                .add(new StickerCategoryItem("test_category", R.string.lannovo_sticker_title_name, null, Collections.singletonList(item)));
        builder.setSettingsList(settingsList).startActivityForResult(caller, 7);
        Intent started = shadowOf(caller).getNextStartedActivity();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        UiStateMenu menu = editor.getStateHandler().getStateModel(UiStateMenu.class);
        menu.setTool("brivatix_tool_sticker_selection");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.getCurrentToolPanel() instanceof StickerToolPanel);
        StickerToolPanel panel = (StickerToolPanel) menu.getCurrentToolPanel();
        for (int i = 0; i < 1000 && !panel.isReady(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(panel.isReady());

        panel.onItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();

        LayerListSettings layers = editor.getStateHandler().getStateModel(LayerListSettings.class);
        AbsLayerSettings selected = layers.getSelectedLayer();
        assertTrue(selected instanceof ImageStickerLayerSettings);
        assertTrue(layers.getLayers().contains(selected));
        assertEquals("test_sticker", ((ImageStickerLayerSettings) selected).getSticker().getIdentifier());
        // The selected sticker layer opens its options.
        assertTrue(menu.getCurrentToolPanel() instanceof StickerOptionToolPanel);
    }
}
