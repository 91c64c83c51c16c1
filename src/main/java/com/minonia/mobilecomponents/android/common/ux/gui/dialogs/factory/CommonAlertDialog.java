/*
 * Alert dialog that stores its title, message, button texts and listeners in fields instead of
 * passing them to AlertDialog, then builds its own layout from them in onCreate. Setters take
 * effect only if called before onCreate runs, which happens when the dialog is first created or
 * shown. The buttons route clicks back to onClick, which calls the stored listener with the
 * matching DialogInterface constant and then dismisses the dialog. Its logger, config toggle, font
 * loader and analytics helper are filled in through the application context in the constructor.
 */
package com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle;
import com.minonia.syncdrive.btcloud.R;

import norvinia.CustomComponentsInjector;
import app.font.FontLoader;
import app.font.Toggleable;
import span.SpanTokensHelper;

public class CommonAlertDialog extends AlertDialog implements View.OnClickListener {

    protected static final String TAG = CommonAlertDialog.class.getSimpleName();

    protected Context context;

    protected CharSequence title;

    protected CharSequence message;

    protected CharSequence checkBoxText;

    protected CharSequence positiveText;

    protected CharSequence negativeText;

    protected CharSequence neutralText;

    protected DialogInterface.OnClickListener positiveListener;

    protected DialogInterface.OnClickListener negativeListener;

    protected DialogInterface.OnClickListener neutralListener;

    protected boolean positiveEnabled;

    protected boolean neutralEnabled;

    protected boolean negativeEnabled;

    /**
     * -1 means no title resource; onCreate hides the title view when this and title are both
     * unset.
     */
    protected int titleResId = -1;

    /**
     * -1 means no message resource.
     */
    protected int messageResId = -1;

    protected CompoundButton.OnCheckedChangeListener checkBoxListener;

    protected DialogButtons buttons;

    Logger logger;

    Toggleable config;

    FontLoader fontProvider;

    SpanTokensHelper analytics;

    /**
     * The application context must implement CustomComponentsInjector, or the cast fails and no
     * dialog is built.
     */
    public CommonAlertDialog(Context context) {
        super(context, R.style.norvinia_theme_auth_dialog);
        this.context = context;
        ((CustomComponentsInjector)context.getApplicationContext()).injectDialogFactory(this);
    }

    @Override
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        // Each button records its text and listener and a false enabled flag that onCreate passes
        // to DialogButtons; any other which value is ignored.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveListener = listener;
                positiveEnabled = false;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = text;
                neutralListener = listener;
                neutralEnabled = false;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeListener = listener;
                negativeEnabled = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void setTitle(int titleId) {
        titleResId = titleId;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // Listeners receive the DialogInterface button constant for the clicked button.
        if (view.getId() == R.id.dialog_button_positive) {
            if (positiveListener != null) {
                positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        } else if (view.getId() == R.id.dialog_button_negative) {
            if (negativeListener != null) {
                negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        } else if (view.getId() == R.id.dialog_button_neutral) {
            // The neutral listener is called only when neutral text was set.
            if (neutralText != null) {
                if (neutralListener != null) {
                    neutralListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
                }
            }
        }
        // Any click on a view using this listener dismisses the dialog, including one whose id
        // matches no button.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag is added before super.onCreate and before the content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.norvinia_custom_alert_dialog);

        DialogTitle titleView = findViewById(R.id.norvinia_dialog_title);
        // When both a title resource and title text are set, the text wins because it is applied
        // second.
        if (-1 != titleResId) {
            titleView.setTitleRes(titleResId);
        }
        if (title != null) {
            titleView.setTitle(title);
        }
        if (title == null && -1 == titleResId) {
            titleView.setVisibility(View.GONE);
        }

        TextView messageView = findViewById(R.id.norvinia_dialog_message);
        messageView.setTypeface(fontProvider.loadTypeface("RobotoRegular.ttf"));
        if (-1 != messageResId) {
            messageView.setText(messageResId);
        }
        // Message text likewise replaces a message resource.
        if (message != null) {
            messageView.setText(message);
        }

        TextView tvMsg = findViewById(R.id.norvinia_dialog_message1);
        CheckBox cbShowOnError = findViewById(R.id.norvinia_checkbox);

        // The checkbox is shown only when it has text, and it starts unchecked each time onCreate
        // runs.
        if (checkBoxText != null) {
            cbShowOnError.setText(checkBoxText);
            cbShowOnError.setChecked(false);
            cbShowOnError.setVisibility(View.VISIBLE);
            if (checkBoxListener != null) {
                cbShowOnError.setOnCheckedChangeListener(checkBoxListener);
            }
        }

        buttons = findViewById(R.id.norvinia_buttons);

        // A null or empty text leaves that button off the dialog.
        if (!TextUtils.isEmpty(positiveText)) {
            buttons.setPositiveButtonWithColor(positiveText, this, positiveEnabled);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            buttons.setNegativeButtonWithColor(negativeText, this, negativeEnabled);
        }
        if (!TextUtils.isEmpty(neutralText)) {
            buttons.setNeutralButtonWithColor(neutralText, this, neutralEnabled);
        }

        // When the toggle is on, touches outside the dialog do not cancel it.
        if (config.isEnabled()) {
            this.setCanceledOnTouchOutside(false);
        }
    }
}
