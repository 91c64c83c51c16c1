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
        g = stateHandler.getModel(BrushSettings.class);
        h = stateHandler.getModel(UiConfigBrush.class);
    }

    @Override
    public int getColor() {
        return g.getBrushColorOrDefault();
    }

    @Override
    public ArrayList<ly.img.android.lannovo.ui.panels.item.ColorItemBase> getColorList() {
        return h.getColorItems();
    }

    @Override
    public void setColor(int color) {
        g.setBrushColor(color);
    }

    /**
     * Returns -1 as its history level, unlike panels that record their own level.
     */
    @Override
    protected int getHistoryLevel() {
        return -1;
    }
}
