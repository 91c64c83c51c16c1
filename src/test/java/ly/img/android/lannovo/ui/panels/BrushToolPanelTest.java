/*
 * Drives the brush tool and its colour panel inside a Robolectric-built photo editor and checks
 * what lands in BrushSettings. Each test first opens the editor through openEditor, then opens the
 * brush tool through openTool, which relies on awaitReady to flush the main looper until the panel
 * reports ready. The stroke test feeds synthetic touch events straight into the brush layer and
 * checks the painting's chunks. The colour tests push the colour panel on top of the brush tool,
 * then pick either a listed colour or the pipette and check the resulting brush colour.
 */
package ly.img.android.lannovo.ui.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ly.img.android.lannovo.backend.brush.models.PaintChunk;
import ly.img.android.lannovo.backend.layer.base.Layer;
import ly.img.android.lannovo.backend.model.state.BrushSettings;
import ly.img.android.lannovo.backend.model.state.ColorPipetteState;
import ly.img.android.lannovo.backend.model.state.manager.SettingsList;
import ly.img.android.lannovo.ui.activity.PhotoEditorActivity;
import ly.img.android.lannovo.ui.activity.PhotoEditorBuilder;
import ly.img.android.lannovo.ui.model.state.UiConfigBrush;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.ui.panels.item.ColorItemBase;
import ly.img.android.lannovo.utils.TouchEvent;

/** The editor's brush tool: each stroke becomes a chunk of the painting; the colour panel and its pipette set the brush colour. */
@RunWith(RobolectricTestRunner.class)
public class BrushToolPanelTest {

    /**
     * Two strokes in two colours must give two chunks, each keeping the colour that was set when
     * it began, with points stored relative to the layer's rectangle.
     */
    @Test
    public void eachStrokeBecomesAChunkOfThePainting() throws InterruptedException {
        PhotoEditorActivity editor = openEditor();
        assertTrue(openTool(editor, "brivatix_tool_brush") instanceof BrushToolPanel);

        BrushSettings brush = editor.getStateHandler().getStateModel(BrushSettings.class);
        brush.setBrushColor(Color.RED);
        Layer layer = brush.getLayer();
        // A 200 x 100 rectangle is what the relative coordinates are measured against: x is
        // divided by 200 and y by 100.
        layer.onRectChanged(new Rect(0, 0, 200, 100));
        stroke(layer, new float[][]{{20f, 10f}, {100f, 50f}, {180f, 90f}});
        // Changing the colour between strokes must not recolour the first chunk, which is why
        // chunk 0 is later checked for RED and chunk 1 for BLUE.
        brush.setBrushColor(Color.BLUE);
        stroke(layer, new float[][]{{50f, 50f}, {60f, 60f}, {70f, 70f}});

        // The chunk's tolerance.iterations field is where this test reads each chunk's brush
        // colour.
        assertEquals(2, brush.getPainting().getChunks().size());
        assertEquals(Color.BLUE, brush.getPainting().getChunks().get(1).tolerance.iterations);
        PaintChunk chunk = brush.getPainting().getChunks().get(0);
        // The first stroke ended with ACTION_UP, so its chunk must report itself finished.
        assertTrue(chunk.isFinished());
        assertEquals(Color.RED, chunk.tolerance.iterations);
        // Three points give six floats as x, y pairs: relative[0] is 20 / 200 = 0.1, and
        // relative[5], the last y, is 90 / 100 = 0.9.
        float[] relative = chunk.points.toFloatArray();
        assertEquals(6, relative.length);
        assertEquals(0.1f, relative[0], 1e-4f);
        assertEquals(0.9f, relative[5], 1e-4f);
    }

    @Test
    public void pickingAColourMakesItTheBrushColour() throws InterruptedException {
        PhotoEditorActivity editor = openEditor();
        openTool(editor, "brivatix_tool_brush");
        // pushTool stacks the colour panel over the brush tool rather than replacing it, so the
        // brush stays the tool underneath.
        editor.getStateHandler().getStateModel(UiStateMenu.class).pushTool("brivatix_tool_brush_color");
        AbstractToolPanel panel = awaitReady(editor.getStateHandler().getStateModel(UiStateMenu.class));
        assertTrue(panel instanceof ColorOptionBrushToolPanel);

        java.util.ArrayList<ColorItemBase> colors = editor.getStateHandler().getStateModel(UiConfigBrush.class).getColorItems();
        // The last colour in the configured list is clicked, and the brush colour must then equal
        // that item's configured colour.
        ColorItemBase last = colors.get(colors.size() - 1);
        ((ColorOptionBrushToolPanel) panel).onItemClick(last);

        assertEquals(last.getColorConfig().getColor(), editor.getStateHandler().getStateModel(BrushSettings.class).getBrushColorOrDefault());
    }

    @Test
    public void theColourThePipettePicksBecomesTheBrushColour() throws InterruptedException {
        PhotoEditorActivity editor = openEditor();
        openTool(editor, "brivatix_tool_brush");
        editor.getStateHandler().getStateModel(UiStateMenu.class).pushTool("brivatix_tool_brush_color");
        ColorOptionBrushToolPanel panel = (ColorOptionBrushToolPanel) awaitReady(editor.getStateHandler().getStateModel(UiStateMenu.class));

        // Clicking the first colour item must select the pipette, as the next assertion checks.
        panel.onItemClick(editor.getStateHandler().getStateModel(UiConfigBrush.class).getColorItems().get(0));
        ColorPipetteState pipette = editor.getStateHandler().getStateModel(ColorPipetteState.class);
        assertTrue(pipette.isSelected());
        // What the preview's screen step hands the pipette when it samples: a 3x3 block around it.
        int[] pixels = new int[9];
        // Every pixel of the 3 x 3 block has the same colour, so whichever pixel or mix of pixels
        // the pipette takes, the picked colour is rgb(10, 200, 30).
        java.util.Arrays.fill(pixels, Color.rgb(10, 200, 30));
        pipette.updatePixels(pixels, 3, 3);
        pipette.animateColor();
        // animateColor hands its result on through the main looper, so the looper is idled before
        // the brush colour is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Color.rgb(10, 200, 30), editor.getStateHandler().getStateModel(BrushSettings.class).getBrushColorOrDefault());
    }

    /** A touch going down at the first point, moving through the next and lifted at the last. */
    private static void stroke(Layer layer, float[][] points) {
        // All events share one down time and are spaced 10 ms apart, so the layer sees them as one
        // gesture.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The first point is DOWN, the last UP and any between are MOVE; with two points there
            // is no MOVE, and with one point the only event is DOWN, because the i == 0 test is
            // checked first.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent motionEvent = MotionEvent.obtain(down, down + i * 10, action, points[i][0], points[i][1], 0);
            layer.onEvent(TouchEvent.obtain(motionEvent));
            // The MotionEvent is recycled only after onEvent has returned for it.
            motionEvent.recycle();
        }
    }

    private static PhotoEditorActivity openEditor() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records the started intent instead of launching it, and request code 7 is
        // only carried along with that intent.
        new PhotoEditorBuilder(caller).setSettingsList(new SettingsList()).startActivityForResult(caller, 7);
        Intent started = shadowOf(caller).getNextStartedActivity();
        // The recorded intent is replayed into a fully set-up PhotoEditorActivity, and idling the
        // looper afterwards runs whatever the editor posted during startup.
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static AbstractToolPanel openTool(PhotoEditorActivity editor, String toolId) throws InterruptedException {
        UiStateMenu menu = editor.getStateHandler().getStateModel(UiStateMenu.class);
        // setTool replaces the current tool, whereas the colour tests use pushTool to stack on top
        // of it.
        menu.setTool(toolId);
        return awaitReady(menu);
    }

    /** The panel is attached once the tool stack event is delivered, and set up after its view is posted. */
    private static AbstractToolPanel awaitReady(UiStateMenu menu) throws InterruptedException {
        // The first idle delivers the tool-stack event, so getCurrentToolPanel returns the new
        // panel only after it.
        shadowOf(Looper.getMainLooper()).idle();
        AbstractToolPanel panel = menu.getCurrentToolPanel();
        // Polls at most 1000 times, 10 ms apart, which is about 10 s; the assertion after the loop
        // fails the test if the panel never got ready.
        for (int i = 0; i < 1000 && !panel.isReady(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(panel.isReady());
        return panel;
    }
}
