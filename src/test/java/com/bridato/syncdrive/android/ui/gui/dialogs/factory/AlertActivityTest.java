package com.bridato.syncdrive.android.ui.gui.dialogs.factory;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The alert screen's callbacks: a question left without an answer runs its own "no" only. Its package is instrumented so
 * that the screen's System.currentTimeMillis reads Robolectric's clock, which the test moves on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class, instrumentedPackages = "com.bridato.syncdrive.android.ui.gui.dialogs.factory")
public class AlertActivityTest {

    /** Leaves the alert of this id on screen for two seconds without a tap, then the user leaves it. */
    private static void leaveUnanswered(String id) {
        // As NotificationPresenter builds the duplicate upload's question.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertActivity.class)
                .putExtra("id", id)
                .putExtra("title", R.string.warning_duplicates)
                .putExtra("message", R.string.warning_duplicates_upload_details)
                .putExtra("actionbuttontext", R.string.yes)
                .putExtra("cancelbuttontext", R.string.no);
        ActivityController<AlertActivity> alert = Robolectric.buildActivity(AlertActivity.class, intent).setup();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        alert.pause();
    }

    @Test
    public void twoWaitingQuestionsEachLeftUnansweredRunTheirOwnNo() {
        ShadowEnvironment.addExternalDir("sdcard"); // the base screen asks for all-files access, which needs a storage volume
        List<String> noes = new ArrayList<>();
        AlertActivity.addListeners("1", v -> { }, v -> noes.add("1"));
        AlertActivity.addListeners("2", v -> { }, v -> noes.add("2"));

        leaveUnanswered("2");
        leaveUnanswered("1");

        assertEquals(Arrays.asList("2", "1"), noes);
    }
}
