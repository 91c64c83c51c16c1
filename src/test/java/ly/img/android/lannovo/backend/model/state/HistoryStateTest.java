package ly.img.android.lannovo.backend.model.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ly.img.android.BRIVATIXProduct;
import ly.img.android.LANNOVO;
import ly.img.android.lannovo.backend.model.state.manager.SettingsList;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;

/**
 * The editor's undo and redo (the main menu's options): undo brings back the image as it was before the
 * last saved change, redo the change again; a new change after an undo drops what could be redone.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryStateTest {

    @Test
    public void undoStepsBackAndRedoForward() {
        Context context = RuntimeEnvironment.getApplication();
        LANNOVO.init(context);
        StateHandler session = new StateHandler(context, BRIVATIXProduct.LANNOVO, new SettingsList());
        HistoryState history = session.getStateModel(HistoryState.class);
        ColorAdjustmentSettings colors = session.getStateModel(ColorAdjustmentSettings.class);
        history.saveState(0, ColorAdjustmentSettings.class);
        colors.setBrightness(0.5f);
        history.saveState(0, ColorAdjustmentSettings.class);

        assertTrue(history.canUndo(0));
        history.undo(0);
        assertEquals(0f, colors.getBrightness(), 0f);
        assertTrue(history.canRedo(0));
        history.redo(0);
        assertEquals(0.5f, colors.getBrightness(), 0f);

        history.undo(0);
        colors.setBrightness(-0.25f);
        history.saveState(0, ColorAdjustmentSettings.class);
        assertFalse(history.canRedo(0));
    }
}
