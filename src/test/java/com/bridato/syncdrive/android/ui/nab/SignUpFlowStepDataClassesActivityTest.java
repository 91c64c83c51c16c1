package com.bridato.syncdrive.android.ui.nab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.settings3.SettingsContract;
import com.google.gson.Gson;
import feature.Feature2;
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.ui.nab.fragments.SelectDataClassesFragment;
import com.bridato.syncdrive.android.ui.nab.model.DataClass;
import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import server.AndroidKeyStoreStandIn;

/** The sign-up's "choose what to back up" step: it shows the data classes and Next saves the choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class SignUpFlowStepDataClassesActivityTest {

    /** The device's Android keystore, which the app's token cipher needs when Next provisions the account. */
    @BeforeClass
    public static void installKeyStore() {
        AndroidKeyStoreStandIn.install();
    }

    @AfterClass
    public static void uninstallKeyStore() {
        AndroidKeyStoreStandIn.uninstall();
    }

    @Test
    public void showsTheDataClassesAndNextSavesTheChoice() throws InterruptedException {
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
        assertFalse(step.isFinishing());
        assertTrue(step.getDataClassesViewController() instanceof SelectDataClassesFragment);
        DataClass[] shown = step.getDataClassesData().getDataClasses();
        assertTrue(shown.length > 0);

        step.getDataClassesData().selectDataClass(shown[0].type, !shown[0].selected);
        shadowOf(step).clickMenuItem(R.id.menu_next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown[0].selected ? 1 : 0, (int) SettingsContract.getValue(shown[0].type, step));
    }
}
