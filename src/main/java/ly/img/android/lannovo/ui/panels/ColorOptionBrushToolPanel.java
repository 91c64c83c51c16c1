package ly.img.android.lannovo.ui.panels;

import androidx.annotation.Keep;

import java.util.ArrayList;

import ly.img.android.lannovo.backend.model.state.BrushSettings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.model.state.UiConfigBrush;

/**
 * Colour panel that reads and writes the brush colour in BrushSettings, offering the UI config's
 * brush colour list.
 */
public class ColorOptionBrushToolPanel extends ColorOptionToolPanel {

    private UiConfigBrush h;
    private BrushSettings g;

    @Keep
    public ColorOptionBrushToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        g = stateHandler.l(BrushSettings.class);
        h = stateHandler.l(UiConfigBrush.class);
    }

    @Override
    public int getColor() {
        return g.t0();
    }

    @Override
    public ArrayList<ly.img.android.lannovo.ui.panels.item.g_2> getColorList() {
        return h.V();
    }

    @Override
    public void setColor(int color) {
        g.z0(color);
    }

    /**
     * Returns -1 as its history level, unlike panels that record their own level.
     */
    @Override
    protected int getHistoryLevel() {
        return -1;
    }
}
