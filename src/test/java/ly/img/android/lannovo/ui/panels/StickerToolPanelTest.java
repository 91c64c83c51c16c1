/*
 * Exercises the sticker chooser and the sticker options inside a Robolectric-built editor.
 * pickSticker starts the editor with one category holding two stickers, the second registered as a
 * colorized asset, opens the chooser and clicks one of them. The tests then read the selected
 * layer and drive the options panel that opens for it: replacing the sticker, flipping, deleting,
 * or setting the ink colour. Options are found by numeric type through option, and every panel is
 * waited for through waitUntilReady before it is clicked.
 */
package ly.img.android.lannovo.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.minonia.syncdrive.btcloud.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ly.img.android.lannovo.backend.decoder.ImageSource;
import ly.img.android.lannovo.backend.model.config.ImageStickerAsset;
import ly.img.android.lannovo.backend.model.state.AbsLayerSettings;
import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;
import ly.img.android.lannovo.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.lannovo.backend.model.state.manager.SettingsList;
import ly.img.android.lannovo.ui.activity.PhotoEditorActivity;
import ly.img.android.lannovo.ui.activity.PhotoEditorBuilder;
import ly.img.android.lannovo.ui.model.state.UiConfigSticker;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.panels.item.StickerCategoryItem;
import ly.img.android.lannovo.ui.panels.item.ColorItemBase;
import ly.img.android.lannovo.ui.panels.item.OptionItem;
import ly.img.android.lannovo.ui.panels.item.StickerItem;

/** Picking a sticker in the editor's sticker chooser adds it as a new, selected sticker layer and opens its options. */
@RunWith(RobolectricTestRunner.class)
public class StickerToolPanelTest {

    @Test
    public void pickingAStickerAddsAStickerLayer() throws InterruptedException {
        // Index 0 picks the plain sticker.
        PhotoEditorActivity editor = pickSticker(0);
        UiStateMenu menu = editor.getStateHandler().getStateModel(UiStateMenu.class);

        LayerListSettings layers = editor.getStateHandler().getStateModel(LayerListSettings.class);
        AbsLayerSettings selected = layers.getSelectedLayer();
        assertTrue(selected instanceof ImageStickerLayerSettings);
        assertTrue(layers.getLayers().contains(selected));
        // The new layer's sticker is matched by its identifier, test_sticker.
        assertEquals("test_sticker", ((ImageStickerLayerSettings) selected).getSticker().getIdentifier());
        // The selected sticker layer opens its options.
        assertTrue(menu.getCurrentToolPanel() instanceof StickerOptionToolPanel);
    }

    /**
     * The options' replace shows another sticker on the same layer, flip mirrors it and delete removes
     * its layer and leaves the tool.
     */
    @Test
    public void stickerOptionsReplaceFlipAndDelete() throws InterruptedException {
        // Each test builds its own editor, so no layers or tool stack carry over between tests.
        PhotoEditorActivity editor = pickSticker(0);
        UiStateMenu menu = editor.getStateHandler().getStateModel(UiStateMenu.class);
        LayerListSettings layers = editor.getStateHandler().getStateModel(LayerListSettings.class);
        ImageStickerLayerSettings sticker = (ImageStickerLayerSettings) layers.getSelectedLayer();
        StickerOptionToolPanel options = (StickerOptionToolPanel) menu.getCurrentToolPanel();
        waitUntilReady(options);

        UiConfigSticker config = editor.getStateHandler().getStateModel(UiConfigSticker.class);
        int layerCount = layers.getLayers().size();
        // Option type 14 opens the sticker chooser in replace mode, which is why the current panel
        // is then cast to StickerToolPanel.
        options.onItemClick(option(config.getOptionList(), 14));
        shadowOf(Looper.getMainLooper()).idle();
        StickerToolPanel chooser = (StickerToolPanel) menu.getCurrentToolPanel();
        waitUntilReady(chooser);
        // The second item of the first sticker category is clicked; the assertion below expects it
        // to be test_sticker_2.
        chooser.onItemClick(((StickerCategoryItem) config.getStickerListsValue().get(0)).getItems().get(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("test_sticker_2", sticker.getSticker().getIdentifier());
        // An unchanged layer count shows that the sticker was replaced on its existing layer and
        // no new layer was added.
        assertEquals(layerCount, layers.getLayers().size());
        // The chooser closes back to the very same options panel instance, which is checked by
        // reference.
        assertTrue(menu.getCurrentToolPanel() == options);

        // Quick option type 3 flips the sticker, and the flip is visible on the layer without
        // idling the looper.
        options.onItemClick(option(config.getQuickOptionList(), 3));
        assertTrue(sticker.isFlipped());

        // Quick option type 7 deletes: once the looper is idled, the layer is gone and the menu is
        // back at its ground tool.
        options.onItemClick(option(config.getQuickOptionList(), 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layers.getLayers().contains(sticker));
        assertTrue(menu.isAtGround());
    }

    /** A colorized sticker's colour option opens the ink colour panel, whose colour becomes the sticker's ink. */
    @Test
    public void colorizedStickerTakesTheInkColour() throws InterruptedException {
        // Index 1 picks test_sticker_2, the one registered with COLORIZED_STICKER mode.
        PhotoEditorActivity editor = pickSticker(1);
        UiStateMenu menu = editor.getStateHandler().getStateModel(UiStateMenu.class);
        UiConfigSticker config = editor.getStateHandler().getStateModel(UiConfigSticker.class);
        ImageStickerLayerSettings sticker = (ImageStickerLayerSettings) editor.getStateHandler().getStateModel(LayerListSettings.class).getSelectedLayer();
        StickerOptionToolPanel options = (StickerOptionToolPanel) menu.getCurrentToolPanel();
        waitUntilReady(options);

        // Option type 1 opens the ink colour panel for a colorized sticker.
        options.onItemClick(option(config.getOptionList(), 1));
        shadowOf(Looper.getMainLooper()).idle();
        ColorOptionStickerInkToolPanel ink = (ColorOptionStickerInkToolPanel) menu.getCurrentToolPanel();
        waitUntilReady(ink);
        // The eleventh entry of the sticker colour list is used; the test needs only that the list
        // has at least eleven entries.
        ColorItemBase red = config.getStickerColorList().get(10);
        ink.onItemClick(red);

        // The layer's ink colour must equal the colour configured on the clicked item.
        assertEquals(red.getColorConfig().getColor(), sticker.getInkColor());
    }

    /**
     * Returns the first item of the given option type; if none matches, it throws AssertionError,
     * so the test fails and names the missing type.
     */
    private static OptionItem option(List<OptionItem> options, int type) {
        for (OptionItem item : options) {
            if (item.getOptionType() == type) return item;
        }
        throw new AssertionError("no option " + type);
    }

    private static void waitUntilReady(AbstractToolPanel panel) throws InterruptedException {
        // Polls up to 1000 times, 10 ms apart, idling the main looper each round, and then asserts
        // readiness so that a stuck panel fails the test.
        for (int i = 0; i < 1000 && !panel.isReady(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(panel.isReady());
    }

    /**
     * Opens the editor's sticker chooser on a category of two stickers, the second one colorized, and
     * picks the one at this index.
     */
    private static PhotoEditorActivity pickSticker(int index) throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoEditorBuilder builder = new PhotoEditorBuilder(caller);
        SettingsList settingsList = new SettingsList();
        StickerItem item = new StickerItem("test_sticker", "Grin", ImageSource.create(R.drawable.brivatix_sticker_emoticons_grin));
        StickerItem colorized = new StickerItem("test_sticker_2", "Badge", ImageSource.create(R.drawable.brivatix_sticker_shapes_badge_01));
        // Only test_sticker_2 is registered as an asset, with the COLORIZED_STICKER mode that
        // gives it the ink colour option.
        settingsList.getSettingsModel(AssetConfig.class).addAssets(new ImageStickerAsset("test_sticker_2",
                R.drawable.brivatix_sticker_shapes_badge_01, ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER));
        // The category is appended to the configured sticker lists before the editor starts, since
        // the editor reads its settings from the launch intent.
        settingsList.getSettingsModel(UiConfigSticker.class).getStickerListsValue()
                .add(new StickerCategoryItem("test_category", R.string.lannovo_sticker_title_name, null, Arrays.asList(item, colorized)));
        builder.setSettingsList(settingsList).startActivityForResult(caller, 7);
        Intent started = shadowOf(caller).getNextStartedActivity();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        UiStateMenu menu = editor.getStateHandler().getStateModel(UiStateMenu.class);
        menu.setTool("brivatix_tool_sticker_selection");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.getCurrentToolPanel() instanceof StickerToolPanel);
        StickerToolPanel panel = (StickerToolPanel) menu.getCurrentToolPanel();
        waitUntilReady(panel);

        // Index 0 clicks the plain sticker, and any other value clicks the colorized one.
        panel.onItemClick(index == 0 ? item : colorized);
        // Idling after the click lets the new layer be added and selected, and lets its options
        // panel open before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }
}
