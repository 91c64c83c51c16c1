/*
 * Checks the text-design tool from entered text through to a laid-out design. Typing into the
 * input panel and leaving the tool must create a selected text-design layer with the default
 * blocks design. The options tool then switches that layer's design twice, first to a condensed
 * variant and then to a masked one. Finally an ObviLixRenderer lays out the masked design.
 * awaitReady is used between tool changes, because each panel is attached and set up only after
 * the main looper has been flushed.
 */
package ly.img.android.lannovo.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ly.img.android.lannovo.backend.model.state.AbsLayerSettings;
import ly.img.android.lannovo.backend.model.state.LayerListSettings;
import ly.img.android.lannovo.backend.model.state.layer.ObviLixLayerSettings;
import ly.img.android.lannovo.backend.model.state.manager.SettingsList;
import ly.img.android.lannovo.backend.text_design.renderer.ObviLixRenderer;
import ly.img.android.lannovo.ui.activity.PhotoEditorActivity;
import ly.img.android.lannovo.ui.activity.PhotoEditorBuilder;
import ly.img.android.lannovo.ui.model.state.UiConfigObviLix;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;

/** The text-design tool: entered text becomes a text-design layer, and choosing a design gives the layer that design. */
@RunWith(RobolectricTestRunner.class)
public class ObviLixToolPanelTest {

    @Test
    public void enteredTextBecomesATextDesignLayerWithTheChosenDesign() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoEditorBuilder builder = new PhotoEditorBuilder(caller);
        SettingsList settingsList = new SettingsList();
        // The default SettingsList is used, so the designs looked up by id later come from the
        // editor's own configuration.
        builder.setSettingsList(settingsList).startActivityForResult(caller, 7);
        Intent started = shadowOf(caller).getNextStartedActivity();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UiStateMenu menu = editor.getStateHandler().getStateModel(UiStateMenu.class);

        menu.setTool("brivatix_tool_text_design");
        AbstractToolPanel input = awaitReady(menu);
        assertTrue(input instanceof ObviLixToolPanel);
        ((EditText) input.getPanelView().findViewById(R.id.textInputField)).setText("Hello text design");
        // The false argument passed to leaveCurrentTool is what leads to the text being kept as a
        // layer, which the following assertions check.
        menu.leaveCurrentTool(false);
        shadowOf(Looper.getMainLooper()).idle();

        LayerListSettings layers = editor.getStateHandler().getStateModel(LayerListSettings.class);
        // The new layer must be both the selected layer and a member of the layer list.
        AbsLayerSettings selected = layers.getSelectedLayer();
        assertTrue(selected instanceof ObviLixLayerSettings);
        ObviLixLayerSettings layer = (ObviLixLayerSettings) selected;
        assertTrue(layers.getLayers().contains(layer));
        assertEquals("Hello text design", layer.getText());
        // With no design chosen yet, the layer carries brivatix_text_design_blocks.
        assertEquals("brivatix_text_design_blocks", layer.getObviLixObject().getBaseId());

        menu.setTool("brivatix_tool_text_design_options");
        AbstractToolPanel options = awaitReady(menu);
        assertTrue(options instanceof ObviLixOptionToolPanel);
        ObviLixOptionToolPanel optionPanel = (ObviLixOptionToolPanel) options;
        // The click listener is an inner class, so it is created through the option panel it
        // belongs to; findById is called with false.
        optionPanel.new ObviLixItemClickListener().onItemClick(editor.getStateHandler().getStateModel(UiConfigObviLix.class)
            .getObviLixList().findById("brivatix_text_design_blocks_condensed", false));

        // The chosen design replaces the layer's design in place: the same layer object now
        // reports the condensed id.
        assertEquals("brivatix_text_design_blocks_condensed", layer.getObviLixObject().getBaseId());

        // A design whose class and font were missing: the masked design takes the layer and lays its text out (a font
        // that no asset list names throws here).
        optionPanel.new ObviLixItemClickListener().onItemClick(editor.getStateHandler().getStateModel(UiConfigObviLix.class)
            .getObviLixList().findById("brivatix_text_design_masked", false));
        // The masked design must be accepted the same way as the condensed one.
        assertEquals("brivatix_text_design_masked", layer.getObviLixObject().getBaseId());
        ObviLixRenderer renderer = new ObviLixRenderer(editor.getStateHandler());
        // Laying out the masked design with the layer's own text and time offset must produce a
        // layout rather than throw.
        renderer.generateLayout(layer.getObviLixObject(), layer.getText(), layer.getTimeOffset());
        assertTrue(renderer.hasLayout());
    }

    /** The panel is attached once the tool stack event is delivered, and set up after its view is posted. */
    private static AbstractToolPanel awaitReady(UiStateMenu menu) throws InterruptedException {
        // The first idle delivers the tool-stack event, so the current panel is the new tool's
        // panel only after it.
        shadowOf(Looper.getMainLooper()).idle();
        AbstractToolPanel panel = menu.getCurrentToolPanel();
        // Polls up to 1000 times, 10 ms apart; the assertion below fails the test if the panel
        // never becomes ready.
        for (int i = 0; i < 1000 && !panel.isReady(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(panel.isReady());
        return panel;
    }
}
