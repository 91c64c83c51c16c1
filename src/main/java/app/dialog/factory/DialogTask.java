/*
 * Runnable that bundles a dialog with its DialogFactory, so that showing or dismissing it can be
 * handed to an executor or handler and run later.
 */
package app.dialog.factory;

import android.app.Dialog;

import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

public final class DialogTask implements Runnable {

    public final int action;
    public final DialogFactory factory;
    public final Dialog dialog;

    public DialogTask(DialogFactory dialogFactory, Dialog dialog, int action) {
        this.action = action;
        this.factory = dialogFactory;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Only action 0 shows the dialog; every other value, including negative ones, dismisses
        // it.
        switch (this.action) {
            case 0: {
                DialogFactory.showDialog(factory, dialog);
                break;
            }
            default:
                DialogFactory.dismissDialog(factory, dialog);
                break;
        }
    }

}
