package castdialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.minonia.syncdrive.btcloud.R;

/**
 * The one-time hint CastPresenter.showNotificationDialog shows once a TV has been found: the
 * photos and videos can be cast to it from the cast button.
 */
public class CastNotificationDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity(), R.style.norvinia_app_compat_alert_dialog_style)
                .setTitle(R.string.cast_connect_to)
                .setMessage(R.string.cast_tv_found_message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
