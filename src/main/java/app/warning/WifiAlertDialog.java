/*
 * An alert dialog whose content depends on the WifiDialogType passed at construction. The
 * constructor inflates the mobile-switching layout for the switching-to-mobile question and the
 * Wi-Fi layout for every other type. It then finds a shared header and two buttons in whichever
 * layout was inflated. The two switching types become a centred status message with all other
 * views hidden, the question type wires the caller's button listeners, and any other type keeps
 * the layout as inflated.
 */
package app.warning;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bridato.syncdrive.android.ui.gui.dialogs.NetworkSwitchingDialogs;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

public class WifiAlertDialog extends androidx.appcompat.app.AlertDialog {

    private final Activity activity;
    private final NetworkSwitchingDialogs.WifiDialogType dialogType;
    private final View.OnClickListener positiveListener;
    private final View.OnClickListener negativeListener;
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * bodyText and passwordField are found only in the Wi-Fi layout and stay null for the question
     * type, so only switch cases reached with that layout may touch them.
     */
    private TextView bodyText;
    private EditText passwordField;

    public WifiAlertDialog(final Context context, final Logger logger, final Activity activity,
            final NetworkSwitchingDialogs.WifiDialogType dialogType,
            final View.OnClickListener positiveListener, final View.OnClickListener negativeListener,
            final DialogInterface.OnCancelListener cancelListener) {
        super(context);
        logger.d("gui.dialogs.factory.CustomWifiAlertDialog", "CustomWifiAlertDialog(mDialogType=%s)", dialogType);
        this.activity = activity;
        this.dialogType = dialogType;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.cancelListener = cancelListener;
        // The layout is inflated with the activity's inflater, and the parent passed to inflate is
        // looked up in the activity's current views.
        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        View layout = null;
        if (NetworkSwitchingDialogs.WifiDialogType.WIFI_SWITCHING_TO_MOBILE_QUESTION == dialogType) {
            layout = layoutInflater.inflate(R.layout.mobile_switching_dialog,
                    (ViewGroup) activity.findViewById(R.id.mobile_switching_dialog));
        } else {
            layout = layoutInflater.inflate(R.layout.wifi_dialog_layout,
                    (ViewGroup) activity.findViewById(R.id.wifi_dialog_layout_root));
            bodyText = ((TextView) layout.findViewById(R.id.wifi_dialog_body_tv));
            passwordField = ((EditText) layout.findViewById(R.id.wifi_dialog_password_et));
        }
        // Both layouts must contain these three ids, because they are looked up after either
        // inflation and used without a null check.
        final TextView headerTv = ((TextView) layout.findViewById(R.id.wifi_dialog_header_tv));
        final Button positiveButton = ((Button) layout.findViewById(R.id.wifi_dialog_positive_butt));
        final Button negativeButton = ((Button) layout.findViewById(R.id.wifi_dialog_negative_butt));
        switch (dialogType) {
        // For a status-only display the header is centred at size 20, and the body, password and
        // both buttons are hidden. No button is left to close the dialog, but a cancel still
        // reaches the cancel listener.
        case WIFI_SWITCHING_TO_WIFI: {
            headerTv.setText(R.string.wifi_dialog_switching_towifi);
            headerTv.setGravity(Gravity.CENTER);
            headerTv.setTextSize(20);
            bodyText.setVisibility(View.GONE);
            passwordField.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        }
            break;
        case WIFI_SWITCHING_TO_MOBILE: {
            headerTv.setText(R.string.wifi_dialog_switching_tomobile);
            headerTv.setTextSize(20);
            headerTv.setGravity(Gravity.CENTER);
            bodyText.setVisibility(View.GONE);
            passwordField.setVisibility(View.GONE);
            positiveButton.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        }
            break;

        // Only this type attaches the caller's listeners; in every other case the constructor
        // gives the buttons no listener.
        case WIFI_SWITCHING_TO_MOBILE_QUESTION:
            positiveButton.setOnClickListener(positiveListener);
            negativeButton.setOnClickListener(negativeListener);
            break;

        default:
            break;
        }

        // These calls come after the switch so they apply to every type, and setOwnerActivity ties
        // the dialog to the activity that supplied its layout.
        setView(layout);
        setOnCancelListener(this.cancelListener);
        setOwnerActivity(activity);
    }

}
