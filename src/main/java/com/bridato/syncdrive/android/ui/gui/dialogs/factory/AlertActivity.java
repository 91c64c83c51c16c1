/*
 * Shows a modal alert whose title, message and button labels come from the launching intent's
 * extras, and routes button presses to callbacks kept in a static map. A caller registers an OK
 * and a cancel callback under a prefix with addListeners, then starts the activity with that
 * prefix as the "id" extra. onCreate looks both callbacks up and wraps them in AlertOkListener and
 * AlertCancelListener. The clicked flag and the creation time decide whether leaving the screen
 * counts as a cancel (onPause) or triggers a restart (onStop).
 */
package com.bridato.syncdrive.android.ui.gui.dialogs.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bridato.syncdrive.android.ui.gui.activities.BaseActivity;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle;
import com.minonia.syncdrive.btcloud.R;

import java.util.HashMap;
import java.util.Iterator;

public class AlertActivity extends BaseActivity {

    /**
     * Static, so entries outlive any one dialog and are shared by every instance; keys are a
     * prefix plus "_OK" or "_CANCEL", and a missing key yields a null callback, which the wrappers
     * skip.
     */
    private static HashMap<String, View.OnClickListener> clickListeners =
            new HashMap<String, View.OnClickListener>();

    protected DialogButtons buttons;

    /**
     * Package-private so the button wrappers can set it; once true, onPause skips the cancel
     * callback and onStop skips the restart.
     */
    boolean clicked;
    /**
     * Set in onCreate; onPause and onStop measure elapsed milliseconds from it.
     */
    private long createdTime;

    /**
     * Accepts either key of a pair and removes both: "sync_CANCEL" is cut at its first "_CANCEL"
     * to "sync", then "sync_OK" and "sync_CANCEL" are dropped. An id with neither suffix makes
     * indexOf return -1, and substring throws.
     */
    static void removeListeners(String id) {
        if (id.endsWith("_OK")) {
            id = id.substring(0, id.indexOf("_OK"));
        } else {
            id = id.substring(0, id.indexOf("_CANCEL"));
        }
        clickListeners.remove(id + "_OK");
        clickListeners.remove(id + "_CANCEL");
    }

    /**
     * Must run before onCreate reads the map; reusing a prefix replaces the earlier pair, and
     * either listener may be null.
     */
    public static void addListeners(String prefix, View.OnClickListener onOkListener,
                                    View.OnClickListener onCancelListener) {
        clickListeners.put(prefix + "_OK", onOkListener);
        clickListeners.put(prefix + "_CANCEL", onCancelListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.d("gui.dialogs.factory.AlertActivity", "onCreate()");

        createdTime = System.currentTimeMillis();
        clicked = false;
        setContentView(R.layout.norvinia_custom_alert_dialog);

        Bundle bundle = getIntent().getExtras();

        DialogTitle title = findViewById(R.id.norvinia_dialog_title);
        title.setTitleRes(bundle.getInt("title"));

        TextView contentTV = findViewById(R.id.norvinia_dialog_message);

        // Only the key's presence matters: if it is present, "message" is read as a String,
        // otherwise as a resource id.
        boolean isDynamic = bundle.containsKey("ismsgstringreceived");
        String errorMessage = null;
        if (isDynamic) {
            errorMessage = bundle.getString("message");
            contentTV.setText(errorMessage);
        } else {
            contentTV.setText(bundle.getInt("message"));
        }

        buttons = findViewById(R.id.norvinia_buttons);

        int actionButton = bundle.getInt("actionbuttontext");
        // Zero means the extra is absent, so no label is set for that button; both click listeners
        // are attached regardless.
        if (actionButton != 0) {
            buttons.setPositiveButton(getString(actionButton), null);
        }
        int cancelButton = bundle.getInt("cancelbuttontext");
        if (cancelButton != 0) {
            buttons.setNegativeButton(getString(cancelButton), null);
        }

        String id = bundle.getString("id");
        String okId = id + "_OK";
        View.OnClickListener listener = clickListeners.get(okId);
        buttons.setPositiveButtonListener(new AlertOkListener(this, listener, okId));

        okId = id + "_CANCEL";
        listener = clickListeners.get(okId);
        buttons.setNegativeButtonListener(new AlertCancelListener(this, listener, okId));
    }

    /**
     * If the dialog is left without a button click, this dialog's
     * cancel listener is called and this dialog's listeners are dropped.
     */
    @Override
    protected void onPause() {
        log.d("gui.dialogs.factory.AlertActivity","onPause(), isClicked: "
                + "%b", clicked);
        super.onPause();
        // A pause within 500 ms of creation fires nothing. For example, a pause at 800 ms with no
        // click calls the cancel callback with a null view and drops the pair.
        long delta = System.currentTimeMillis() - createdTime;
        if (!clicked && 500 < delta) {
            HashMap<String, View.OnClickListener> listeners = clickListeners;
            View.OnClickListener listener = null;
            String cancelId = getIntent().getExtras().getString("id") + "_CANCEL";
            if (listeners != null && !listeners.isEmpty()) {
                // Only the cancel callback registered for this dialog's id is chosen.
                Iterator<String> iter = listeners.keySet().iterator();
                String id = null;
                while (iter.hasNext()) {
                    id = iter.next();
                    if (!TextUtils.isEmpty(id) && id.equals(cancelId)) {
                        listener = clickListeners.get(id);
                        break;
                    }
                }
            }
            if (listener != null) {
                log.d("gui.dialogs.factory.AlertActivity",
                        "onPause(), onClick())");
                listener.onClick(null);
            }
            // Removes only this dialog's registered pair.
            removeListeners(cancelId);
        }

        // Runs on every pause, clicked or not.
        finish();
    }

    /**
     * If the activity is stopped shortly after creation without a button
     * click, it is started again without animation.
     */
    @Override
    protected void onStop() {
        // A stop under 1000 ms after creation with no click relaunches the same intent without
        // animation, e.g. a stop at 700 ms. The new instance reads the map again, so if onPause
        // already dropped the pair, its buttons only close the dialog.
        long delta = System.currentTimeMillis() - createdTime;
        log.d("gui.dialogs.factory.AlertActivity", "onStop(), delta: %d",
                delta);
        if (!clicked && delta < 1000) {
            log.d("gui.dialogs.factory.AlertActivity", "reloadActivity()");
            Intent intent = getIntent();
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
        }
        super.onStop();
    }

}
