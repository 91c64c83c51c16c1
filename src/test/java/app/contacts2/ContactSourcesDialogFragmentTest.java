package app.contacts2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.ui.nab.SignUpFlowStepDataClassesActivity;
import com.google.gson.Gson;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;
import feature.Feature2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Contact sources: the Contacts row's settings link (choose what to back up) opens the sources dialog, and OK closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class ContactSourcesDialogFragmentTest {

    @Test
    public void contactsSettingsLinkOpensTheSourcesDialog() throws InterruptedException {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        SignUpObject newUser = new SignUpObject(); // as the account summary gives it: no lcid yet, a 5 GB default plan
        newUser.needProvision = true;
        newUser.features.add(new Gson().fromJson("{featureCode: 'F5', quota: 5120, isDefault: true}", Feature2.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpFlowStepDataClassesActivity.class)
                .putExtra("sign_up_object_13_5", newUser);
        SignUpFlowStepDataClassesActivity step = Robolectric.buildActivity(SignUpFlowStepDataClassesActivity.class, intent).setup().get();
        RecyclerView list = step.findViewById(R.id.dataClass_list);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) { // the list loads on a thread of its own
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View link = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Contacts".equals(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString())) {
                link = list.getChildAt(i).findViewById(R.id.txtSetting);
            }
        }
        assertEquals("Contact sources", ((TextView) link).getText().toString());
        link.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(step.getSupportFragmentManager().findFragmentByTag("settings") instanceof ContactSourcesDialogFragment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // hands the sources to the sync engine
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
    }
}
