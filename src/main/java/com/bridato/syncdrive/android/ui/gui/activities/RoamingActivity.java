/*
 * Shows a roaming dialog whose title and text can be replaced by the "CUSTOM_TITLE" and
 * "CUSTOM_TEXT" extras. It returns RESULT_OK only when the positive button is pressed and
 * RESULT_CANCELED otherwise. While it exists it is registered with roamingMonitor as the item
 * "Cellular", added in onCreate and removed in onDestroy. The two callbacks from that controller
 * close the dialog on their second call.
 */
package com.bridato.syncdrive.android.ui.gui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bridato.syncdrive.android.model.Constants;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle;
import com.minonia.syncdrive.btcloud.R;
import app.config5.SelectableItem;
import app.config5.SelectionController;

public class RoamingActivity extends DialogBaseActivity implements View.OnClickListener, SelectableItem {

    private boolean dismissed;

    SelectionController roamingMonitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateBase(savedInstanceState, false);

        setNeedDrawerMenu(false);
        
        if (getExited()) {
            return;
        }
        setContentView(R.layout.roaming_dialog);

        // Cancel is the default result, so back or any other dismissal reports RESULT_CANCELED
        // unless the positive button overrides it.
        setResult(RESULT_CANCELED);

        DialogButtons buttons = (DialogButtons) findViewById(R.id.buttons);
        buttons.setPositiveButtonListener(this);
        buttons.setNegativeButtonListener(this);

        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("CUSTOM_TITLE")) {
                DialogTitle title = (DialogTitle) findViewById(R.id.dialog_title);
                title.setTitleText(args.getString("CUSTOM_TITLE"));
            }
            if (args.containsKey("CUSTOM_TEXT")) {
                TextView text = (TextView) findViewById(R.id.roaming_dialog_text);
                text.setText(args.getString("CUSTOM_TEXT"));
            }
        }
        // Registered only after the layout is built; onDestroy removes it again, so the controller
        // is not left holding a finished activity.
        roamingMonitor.addItem(this);
    }

    @Override
    protected void onDestroy() {
        roamingMonitor.removeItem(this);
        super.onDestroy();
    }

    @Override
    protected void refreshViews(boolean reauthenticating) {
        // do nothing
    }

    @Override
    protected void setUpViews(Constants.AuthResponseStage stage, boolean successfulAuth) {
        // do nothing
    }

    @Override
    public void onClick(View v) {
        // Any click finishes the dialog; only the positive button turns the result into RESULT_OK.
        if (v.getId() == R.id.dialog_button_positive) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * The first callback from either method only sets dismissed; the next call to either method
     * finishes the activity.
     */
    @Override
    public void addListener(SelectionController controller) {
        if (dismissed) {
            finish();
        } else {
            dismissed = true;
        }
    }

    @Override
    public void removeListener(SelectionController controller) {
        if (dismissed) {
            finish();
        } else {
            dismissed = true;
        }
    }

    @Override
    public String getItemId() {
        // Fixed id under which this dialog is registered with the selection controller.
        return "Cellular";
    }
}
