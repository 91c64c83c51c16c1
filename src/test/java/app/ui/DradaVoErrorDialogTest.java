/*
 * Robolectric test that shows DradaVoErrorDialog in a plain FragmentActivity and recreates the
 * activity through its ActivityController. It then checks that the fragment manager restored the
 * dialog under its tag, showing the details message. The main looper is idled after show and after
 * recreate, so the pending transaction and the restore both run before the lookup.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Space saver: the error dialog keeps its title and message when its screen is recreated (rotation, process death). */
@RunWith(RobolectricTestRunner.class)
public class DradaVoErrorDialogTest {

    @Test
    public void theErrorDialogComesBackWithItsMessageAfterTheScreenIsRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Title and message are passed as string resource ids; the same getLOG_TAG value is used
        // to show and later to find the dialog.
        new DradaVoErrorDialog(R.string.error_generic, R.string.error_generic_details)
                .show(controller.get().getSupportFragmentManager(), DradaVoErrorDialog.getLOG_TAG());
        ShadowLooper.idleMainLooper();

        // Destroys the activity and builds a new one from its saved state.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        // controller.get() now returns the new activity; the old one's fragment manager no longer
        // holds the dialog.
        FragmentActivity activity = controller.get();
        DialogFragment restored = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DradaVoErrorDialog.getLOG_TAG());
        assertNotNull("the error dialog is gone after recreation", restored);
        Dialog dialog = restored.getDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // android.R.id.message is the platform's message view in an alert dialog.
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.error_generic_details), message.getText().toString());
    }
}
