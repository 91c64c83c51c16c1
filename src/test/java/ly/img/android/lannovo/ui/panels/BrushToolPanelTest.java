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
import ly.img.android.lannovo.backend.model.state.manager.SettingsList;
import ly.img.android.lannovo.ui.activity.PhotoEditorActivity;
import ly.img.android.lannovo.ui.activity.PhotoEditorBuilder;
import ly.img.android.lannovo.ui.model.state.UiStateMenu;
import ly.img.android.lannovo.utils.TouchEvent;

/** A stroke on the image in the editor's brush tool becomes a finished chunk of the painting, in the brush colour. */
@RunWith(RobolectricTestRunner.class)
public class BrushToolPanelTest {

    @Test
    public void aStrokeBecomesAChunkOfThePainting() throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new PhotoEditorBuilder(caller).setSettingsList(new SettingsList()).startActivityForResult(caller, 7);
        Intent started = shadowOf(caller).getNextStartedActivity();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        UiStateMenu menu = editor.getStateHandler().getStateModel(UiStateMenu.class);
        menu.setTool("brivatix_tool_brush");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.getCurrentToolPanel() instanceof BrushToolPanel);
        BrushToolPanel panel = (BrushToolPanel) menu.getCurrentToolPanel();
        for (int i = 0; i < 200 && !panel.isReady(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(panel.isReady());

        BrushSettings brush = editor.getStateHandler().getStateModel(BrushSettings.class);
        brush.setBrushColor(Color.RED);
        Layer layer = brush.getLayer();
        layer.onRectChanged(new Rect(0, 0, 200, 100));
        long down = SystemClock.uptimeMillis();
        float[][] points = {{20f, 10f}, {100f, 50f}, {180f, 90f}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent motionEvent = MotionEvent.obtain(down, down + i * 10, actions[i], points[i][0], points[i][1], 0);
            layer.onEvent(TouchEvent.obtain(motionEvent));
            motionEvent.recycle();
        }

        assertEquals(1, brush.getPainting().getChunks().size());
        PaintChunk chunk = brush.getPainting().getChunks().get(0);
        assertTrue(chunk.isFinished());
        assertEquals(Color.RED, chunk.tolerance.iterations);
        float[] relative = chunk.points.toFloatArray();
        assertEquals(6, relative.length);
        assertEquals(0.1f, relative[0], 1e-4f);
        assertEquals(0.9f, relative[5], 1e-4f);
    }
}
