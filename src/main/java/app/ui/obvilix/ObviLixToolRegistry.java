/*
 * A static initializer runs once, when this class is initialized, and makes four calls on UiState.
 * For each of two tool ids, one call passes an object built from the id and a panel class, and
 * another passes an object built from the id and a title string resource.
 */
package app.ui.obvilix;

import b40.a_2;
import b40.b_2;

import com.minonia.syncdrive.btcloud.R;

import ly.img.android.lannovo.ui.model.state.UiState;
import ly.img.android.lannovo.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.lannovo.ui.panels.ObviLixToolPanel;

public final class ObviLixToolRegistry {
    static {
        UiState.D(new a_2("brivatix_tool_text_design_options", ObviLixOptionToolPanel.class));
        UiState.F(new b_2("brivatix_tool_text_design_options", R.string.lannovo_obviLix_title_options));

        UiState.D(new a_2("brivatix_tool_text_design", ObviLixToolPanel.class));
        UiState.F(new b_2("brivatix_tool_text_design", R.string.lannovo_obviLix_title_input));
    }
}
