/*
 * Dialog built on an activity, which is recorded as its owner, with a transparent style and
 * background, showing a fixed progress layout.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;

import com.minonia.syncdrive.btcloud.R;

public class TransparentProgressDialog extends Dialog {

    public TransparentProgressDialog(Activity activity) {
        super(activity, R.style.TransparentProgressDialog);
        setOwnerActivity(activity);
        getWindow().setBackgroundDrawableResource(R.color.norvinia_transparent);

        setContentView(R.layout.norvinia_transparent_progress_dialog);
    }

}
