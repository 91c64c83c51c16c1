/*
 * Connects the shared color picker panel to the brush. The current color is read from
 * BrushSettings with a fallback default, picked colors are written back to BrushSettings, and the
 * palette comes from the brush UI configuration.
 */
package ly.img.android.lannovo.ui.panels;

import androidx.annotation.Keep;

import java.util.ArrayList;

import ly.img.android.lannovo.backend.model.state.BrushSettings;
import ly.img.android.lannovo.backend.model.state.manager.StateHandler;
import ly.img.android.lannovo.ui.model.state.UiConfigBrush;

public class ColorOptionBrushToolPanel extends ColorOptionToolPanel {

    private UiConfigBrush uiConfig;
    private BrushSettings brushSettings;

    @Keep
    public ColorOptionBrushToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        brushSettings = stateHandler.getModel(BrushSettings.class);
        uiConfig = stateHandler.getModel(UiConfigBrush.class);
    }

    @Override
    public int getColor() {
        // The fallback gives the picker a color to highlight even before any brush color is set.
        return brushSettings.getBrushColorOrDefault();
    }

    @Override
    public ArrayList<ly.img.android.lannovo.ui.panels.item.ColorItemBase> getColorList() {
        return uiConfig.getColorItems();
    }

    @Override
    public void setColor(int color) {
        brushSettings.setBrushColor(color);
    }

    @Override
    protected int getHistoryLevel() {
        return -1;
    }
}
