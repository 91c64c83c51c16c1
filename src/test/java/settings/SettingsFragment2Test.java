/*
 * Robolectric tests that show SettingsFragment2 in a bare FragmentActivity and check its biometric
 * lock row, its dialogs and its stored unlock preference. Biometric enrollment is faked on the
 * BiometricManager shadow before the activity is built. Each test attaches the fragment through
 * shownIn, then reads the first row's switch through lockSwitchChecked and the
 * "private_folder_preferred_authorization" entry of the "GeneralPref" preferences. The main looper
 * is idled after each transaction or click so that posted work and dialogs settle before any
 * assertion.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.minonia.android.ui.application.BtSyncDrive;
import com.minonia.syncdrive.btcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * Private folder settings: on a device with enrolled biometrics, turning the biometric lock on checks its switch and
 * makes biometrics the private folder's preferred unlock (the preference PrivateFolderAuthorizationManager reads).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BtSyncDrive.class)
public class SettingsFragment2Test {

    /** The private folder's settings, shown on the activity as its screen shows them. */
    private static SettingsFragment2 shownIn(FragmentActivity activity) {
        SettingsFragment2 fragment = new SettingsFragment2();
        // commitNow attaches the fragment synchronously, so its view exists as soon as this line
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the tasks queued on the main looper during creation, so the settings list is filled
        // before the fragment is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Treats the first row of the settings list as the biometric lock row and reports its switch
     * state.
     */
    private static boolean lockSwitchChecked(FragmentActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_settings);
        // The list gets no real layout pass here, so a manual measure and layout at fixed bounds
        // makes it create and bind rows; without them getChildAt(0) has no child to read.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return ((Switch) list.getChildAt(0).findViewById(R.id.item_switch)).isChecked();
    }

    @Test
    public void turningTheBiometricLockOnChecksItsSwitchAndPrefersBiometricUnlock() {
        Application app = RuntimeEnvironment.getApplication();
        BiometricManager biometrics = app.getSystemService(BiometricManager.class);
        // Enrollment is set on the shadow before the activity and fragment exist, so anything the
        // fragment asks BiometricManager sees a device that can authenticate with strong
        // biometrics.
        ShadowBiometricManager enrolled = Shadow.extract(biometrics);
        enrolled.setCanAuthenticate(true);
        enrolled.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment2 fragment = shownIn(activity);
        // Precondition: with fresh preferences, the lock starts off.
        assertFalse(lockSwitchChecked(activity));

        // What the warning dialog's enable button (EnableBiometricsListener) does.
        fragment.settingsPresentable.setBiometricEnabled(true);

        // lockSwitchChecked lays the list out again, so the rebound row shows the new state.
        assertTrue(lockSwitchChecked(activity));
        // "id3" is only getString's fallback for a missing key, so reading "biometric" proves that
        // the value was written.
        assertEquals("biometric", app.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE)
                .getString("private_folder_preferred_authorization", "id3"));
    }

    @Test
    public void tappingTheLockOffRowAndTheWarningsOkTurnsTheLockOn() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBiometricManager enrolled = Shadow.extract(app.getSystemService(BiometricManager.class));
        enrolled.setCanAuthenticate(true);
        enrolled.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment2 fragment = shownIn(activity);
        assertFalse(lockSwitchChecked(activity));

        // The user taps the lock's row to turn it on and answers the warning with OK.
        ((RecyclerView) activity.findViewById(R.id.recycler_view_settings)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the most recently shown dialog; the cast expects an androidx
        // AlertDialog.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(warning);
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(lockSwitchChecked(activity));
        assertEquals("biometric", app.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE)
                .getString("private_folder_preferred_authorization", "id3"));
    }

    @Test
    public void noThanksToEnrollingBiometricsTurnsTheLockOffAndAsksNoMore() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBiometricManager none = Shadow.extract(app.getSystemService(BiometricManager.class));
        // With no usable biometrics, turning the lock on leads to a dialog asking the user to
        // enroll.
        none.setCanAuthenticate(false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment2 fragment = shownIn(activity);

        // The lock is turned on on a device with no biometrics to use: the app asks to enroll some.
        fragment.settingsPresentable.setBiometricEnabled(true);
        AlertDialog useBiometrics = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is the refusal; no null check comes first, so a missing dialog fails
        // here with an exception.
        useBiometrics.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The key stays unset, so the fallback "id3" comes back.
        assertEquals("id3", app.getSharedPreferences("GeneralPref", Context.MODE_PRIVATE)
                .getString("private_folder_preferred_authorization", "id3"));
    }

    @Test
    public void theSettingsListShowsEachOptionOnceWhenItsViewIsMadeAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment2 fragment = shownIn(activity);
        // The count is taken before the view is rebuilt, to compare against afterwards.
        int options = fragment.settingsListAdapter.getItemCount();

        // The view is made again, as when the user comes back to the settings from another screen.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(options, fragment.settingsListAdapter.getItemCount());
    }
}
