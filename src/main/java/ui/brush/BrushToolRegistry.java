/*
 * Registers with UiState a panel class and a title string for each of two ids: the brush tool and
 * its colour option.
 */
package ui.brush;

import ly.img.android.lannovo.ui.model.ToolDescriptor;
import ly.img.android.lannovo.ui.model.ToolTitle;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.ui.model.state.UiState;
import ly.img.android.lannovo.ui.panels.BrushToolPanel;
import ly.img.android.lannovo.ui.panels.ColorOptionBrushToolPanel;

public final class BrushToolRegistry {
    static {
        // These calls run once, when the class is first initialized, so nothing is registered
        // until code first touches BrushToolRegistry.
        UiState.registerPanel(new ToolDescriptor("brivatix_tool_brush", BrushToolPanel.class));
        UiState.registerTitle(new ToolTitle("brivatix_tool_brush", R.string.lannovo_brush_title_name));
        UiState.registerPanel(new ToolDescriptor("brivatix_tool_brush_color", ColorOptionBrushToolPanel.class));
        UiState.registerTitle(new ToolTitle("brivatix_tool_brush_color", R.string.lannovo_brush_title_brushColor));
    }
}
