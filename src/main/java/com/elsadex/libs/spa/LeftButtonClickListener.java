/*
 * Click handler for the toolbar's left text button that runs the page-supplied left.javascript
 * through the host activity.
 */
package com.elsadex.libs.spa;

import android.view.View;

class LeftButtonClickListener implements View.OnClickListener {
    private final ToolbarManager toolbarManager;
    private final ToolbarManager.ToolbarButtons buttonStyle;

    LeftButtonClickListener(final ToolbarManager toolbarManager, final ToolbarManager.ToolbarButtons buttonStyle) {
        this.toolbarManager = toolbarManager;
        this.buttonStyle = buttonStyle;
    }

    /**
     * The script is read from the stored ToolbarButtons at click time, and host must be a
     * FujifilmSPASDKActivity or the cast throws.
     */
    @Override
    public void onClick(final View v) {
        ((FujifilmSPASDKActivity) toolbarManager.host).runScript(buttonStyle.left.javascript);
    }
}
