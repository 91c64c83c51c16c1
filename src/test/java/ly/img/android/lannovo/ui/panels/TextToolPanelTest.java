/*
 * Drives the editor's text tool and the options panel of the text layer it creates. addText starts
 * the editor with one registered font, types into the input field, fires the done action and
 * returns the text layer it then finds. It also stores the editor and menu in fields that the
 * other tests use afterwards. The option tests then click alignment or font options by numeric
 * type and check the layer's sticker config. waitUntilReady idles the main looper until a panel is
 * set up.
 */
package ly.img.android.lannovo.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config6.LineInfo;
import ly.img.android.lannovo.backend.model.state.AbsLayerSettings;
import ly.img.android.lannovo.backend.model.state.AssetConfig;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;
import ly.img.android.lannovo.backend.model.state.layer.TextLayerSettings;
import ly.img.android.lannovo.backend.model.state.manager.SettingsList;
import ly.img.android.lannovo.ui.activity.PhotoEditorActivity;
import ly.img.android.lannovo.ui.activity.PhotoEditorBuilder;
import ly.img.android.lannovo.ui.model.state.UiConfigText;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.panels.item.FontItem;
import ly.img.android.lannovo.ui.panels.item.OptionItem;

/** The editor's text tool: typed text becomes a text layer, whose options panel then edits it. */
@RunWith(RobolectricTestRunner.class)
public class TextToolPanelTest {

    /**
     * Registered as an asset and listed under the same id, test_font, so a new text layer gets
     * this font, as the first test expects.
     */
    private final LineInfo font = new LineInfo("test_font", "sans-serif");
    /**
     * Set by addText; each test has to call addText before it uses editor or menu.
     */
    private PhotoEditorActivity editor;
    private UiStateMenu menu;

    @Test
    public void typedTextBecomesATextLayer() throws InterruptedException {
        TextLayerSettings textLayer = addText("Hello");

        assertEquals("Hello", textLayer.getStickerConfig().getText());
        assertEquals(font, textLayer.getStickerConfig().getFont());
        // The new text is selected, so its options panel opens.
        assertTrue(menu.getCurrentToolPanel() instanceof TextOptionToolPanel);
    }

    @Test
    public void alignmentOptionTurnsTheTextsAlignment() throws InterruptedException {
        TextLayerSettings textLayer = addText("Hello");
        TextOptionToolPanel options = (TextOptionToolPanel) menu.getCurrentToolPanel();
        waitUntilReady(options);
        // A new text layer starts centred, and that is the state the alignment option turns from.
        assertEquals(Paint.Align.CENTER, textLayer.getStickerConfig().getAlign());

        // OptionItem(5) is the alignment option, and a single click turns CENTER into RIGHT.
        options.onItemClick(new OptionItem(5));

        assertEquals(Paint.Align.RIGHT, textLayer.getStickerConfig().getAlign());
    }

    @Test
    public void pickedFontBecomesTheTextsFont() throws InterruptedException {
        LineInfo serif = new LineInfo("test_serif", "serif");
        TextLayerSettings textLayer = addText("Hello");
        // The serif asset is added through the running editor's state handler, after start-up, so
        // the font panel can resolve test_serif.
        editor.getStateHandler().getStateModel(AssetConfig.class).addAssets(serif);
        TextOptionToolPanel options = (TextOptionToolPanel) menu.getCurrentToolPanel();
        waitUntilReady(options);
        // OptionItem(2) opens the font panel, which the following idle and assertion confirm.
        options.onItemClick(new OptionItem(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.getCurrentToolPanel() instanceof TextFontOptionToolPanel);
        TextFontOptionToolPanel fonts = (TextFontOptionToolPanel) menu.getCurrentToolPanel();
        waitUntilReady(fonts);

        // The clicked item's id test_serif links it to the serif asset, so the layer's font must
        // become that LineInfo.
        fonts.onItemClick(new FontItem("test_serif", "Serif"));

        assertEquals(serif, textLayer.getStickerConfig().getFont());
    }

    private TextLayerSettings addText(String text) throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoEditorBuilder builder = new PhotoEditorBuilder(caller);
        SettingsList settingsList = new SettingsList();
        settingsList.getSettingsModel(AssetConfig.class).addAssets(font);
        settingsList.getSettingsModel(UiConfigText.class).getFontList().add(new FontItem("test_font", "Sans"));
        builder.setSettingsList(settingsList).startActivityForResult(caller, 7);
        Intent started = shadowOf(caller).getNextStartedActivity();
        editor = Robolectric.buildActivity(PhotoEditorActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        menu = editor.getStateHandler().getStateModel(UiStateMenu.class);
        menu.setTool("brivatix_tool_text");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.getCurrentToolPanel() instanceof TextToolPanel);
        TextToolPanel panel = (TextToolPanel) menu.getCurrentToolPanel();
        waitUntilReady(panel);
        // The input field is looked up in the activity by its view id.
        EditText input = editor.findViewById(R.id.textInputField);
        input.setText(text);
        // The keyboard's done key leaves the tool, which commits the text.
        panel.onEditorAction(input, EditorInfo.IME_ACTION_DONE, null);
        shadowOf(Looper.getMainLooper()).idle();

        // The loop keeps the last text layer in the list; if there is none, assertNotNull fails
        // the test.
        TextLayerSettings textLayer = null;
        for (AbsLayerSettings layer : editor.getStateHandler().getStateModel(LayerListSettings.class).getLayers()) {
            if (layer instanceof TextLayerSettings) textLayer = (TextLayerSettings) layer;
        }
        assertNotNull(textLayer);
        return textLayer;
    }

    /**
     * Polls up to 1000 times, 10 ms apart, idling the main looper each round; it returns without
     * asserting that the panel became ready.
     */
    private static void waitUntilReady(AbstractToolPanel panel) throws InterruptedException {
        for (int i = 0; i < 1000 && !panel.isReady(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
