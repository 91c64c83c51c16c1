package castdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.minonia.syncdrive.btcloud.R;

/**
 * The hint CastPresenter.showSlideshowContentDialog shows when a slideshow is started on a list
 * that needs a manual selection: pick the items, then the action mode's close button casts them.
 * "Do not show again" sets the "cast_pref" flag the presenter checks before showing it.
 */
public class SlideshowContentDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity(), R.style.norvinia_app_compat_alert_dialog_style)
                .setMessage(R.string.cast_slideshow_select_content_message)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.do_not_show_again, (dialog, which) ->
                        requireActivity().getSharedPreferences("cast_pref", Context.MODE_PRIVATE).edit()
                                .putBoolean("select_slideshow_content_dialog_dont_show", true).apply())
                .create();
    }
}
