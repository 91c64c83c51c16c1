/*
 * Drives ValidationManager from a Robolectric activity whose KeyguardManager shadow decides
 * whether the device counts as locked. The listener records each callback's name in order, so each
 * assertion shows both which outcome arrived and how many times. With a secure lock,
 * startValidation launches UserValidationActivity and completeValidation reports success. Without
 * one, the manager reports no keyguard and starts nothing.
 */
package app.provider.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.bridato.syncdrive.android.model.util.LogImpl;
import com.minonia.android.uservalidation.view.UserValidationActivity;
import com.minonia.mockable.java.lang.ThreadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** User validation: with a screen lock the validation screen opens and its outcome reaches the listener once; without one it never opens. */
@RunWith(RobolectricTestRunner.class)
public class ValidationManagerTest {

    /**
     * JUnit builds a new instance per test method, so each test gets a fresh activity, outcome
     * list and listener.
     */
    private final Activity context = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> outcomes = new ArrayList<>();
    private final ValidationListener listener = new ValidationListener() {
        public void onSuccess() { outcomes.add("success"); }
        public void onCancelled() { outcomes.add("cancelled"); }
        public void onFallback() { outcomes.add("fallback"); }
        public void onNoKeyguard() { outcomes.add("no keyguard"); }
    };

    /**
     * Only the keyguard-secure flag is set here; the credential test sets the device-secure flag
     * separately.
     */
    private void secureLock(boolean secure) {
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(secure);
    }

    @Test
    public void lockedDeviceOpensValidationAndReportsTheOutcomeOnce() {
        secureLock(true);
        ValidationManager manager = new ValidationManager();

        manager.startValidation(context, listener, true);
        Intent started = shadowOf(context).getNextStartedActivity();
        // The second completeValidation and the following stopValidation add nothing to the list,
        // so it ends with exactly one success entry.
        manager.completeValidation();
        manager.completeValidation();
        manager.stopValidation();

        assertEquals(UserValidationActivity.class.getName(), started.getComponent().getClassName());
        // With true as the third argument to startValidation, the started intent carries
        // auto_fallback set to true.
        assertTrue(started.getBooleanExtra("auto_fallback", false));
        assertEquals(List.of("success"), outcomes);
    }

    @Test
    public void backingOutOfTheDeviceCredentialEndsTheValidationAsADismissedPrompt() {
        secureLock(true);
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        ValidationManager manager = new ValidationManager();
        manager.startValidation(context, listener, true);
        // The screen is created but not set up, so its log and manager are put in by hand before
        // any method that reaches them runs.
        UserValidationActivity screen = Robolectric.buildActivity(UserValidationActivity.class, shadowOf(context).getNextStartedActivity()).get();
        screen.log = new LogImpl(new ThreadUtils(), context, "test");
        screen.userValidationManager = manager;

        // The prompt falls back to the device credential (no biometrics), and the user backs out of it.
        screen.launchDeviceCredential();
        ShadowActivity.IntentForResult credential = shadowOf(screen).getNextStartedActivityForResult();
        // The credential screen's cancelled result is delivered back to the validation screen as
        // the user's backing out.
        shadowOf(screen).receiveResult(credential.intent, Activity.RESULT_CANCELED, null);

        assertTrue(screen.isFinishing());
        // completeValidation, as a prompt the user dismissed (AuthCallback's ERROR_USER_CANCELED) reports it.
        assertEquals(List.of("success"), outcomes);
    }

    @Test
    public void deviceWithoutScreenLockNeverOpensValidation() {
        secureLock(false);

        new ValidationManager().startValidation(context, listener, true);

        assertNull(shadowOf(context).getNextStartedActivity());
        assertEquals(List.of("no keyguard"), outcomes);
    }
}
