/*
 * Dialog button listener that ends the password manager screen through the handler's
 * finishOrGoBack, using the activity and back-press choice captured at construction. The dialog
 * and button index are ignored.
 */
package app.passwordmanager;

import android.app.Activity;
import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

    final Activity activity;

    final boolean useBackPress;
    final PasswordManagerExitHandler owner;

    ExitDialogClickListener(final PasswordManagerExitHandler owner, final Activity activity, final boolean useBackPress) {
        this.owner = owner;
        this.activity = activity;
        this.useBackPress = useBackPress;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        owner.finishOrGoBack(activity, useBackPress);
    }
}
