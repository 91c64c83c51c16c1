/*
 * Registers the filter tool's panel class and title string with UiState under one shared id, once,
 * when this class is first initialized.
 */
package tool.filter;

import ly.img.android.lannovo.ui.model.ToolDescriptor;
import ly.img.android.lannovo.ui.model.ToolTitle;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.ui.model.state.UiState;
import ly.img.android.lannovo.ui.panels.FilterToolPanel;

public final class FilterToolRegistration {
    static {
        UiState.registerPanel(new ToolDescriptor("brivatix_tool_filter", FilterToolPanel.class));
        UiState.registerTitle(new ToolTitle("brivatix_tool_filter", R.string.lannovo_filter_title_name));
    }
}
