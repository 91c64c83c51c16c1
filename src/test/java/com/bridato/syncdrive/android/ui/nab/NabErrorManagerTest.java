/*
 * Each test opens a plain Activity and has a NabErrorManager, given a DialogFactory with a
 * do-nothing Logger, show an error under a title. It then finds the dialog through
 * ShadowDialog.getLatestDialog. The first test presses OK and expects the screen to finish and the
 * dialog to close; the second first presses Back and expects the dialog to stay. The main looper
 * is idled after each action, so anything posted has run before the assertions.
 */
package com.bridato.syncdrive.android.ui.nab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.syncdrive.btcloud.R;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign-up legal pages: when the configuration cannot be downloaded the screen shows the error under
 * the given title, and its OK closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NabErrorManagerTest {

    @Test
    public void aFailedConfigurationShowsTheErrorAndOkClosesTheScreen() {
        // The proxy answers every Logger call with false for boolean, 0 for int and null for
        // anything else, so logging has no effect; a method returning any other primitive type
        // would fail when unboxing that null.
        Logger log = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class<?>[] {Logger.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false
                        : method.getReturnType() == int.class ? (Object) 0 : null);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new NabErrorManager(new DialogFactory(log, null, R.string.ok, 0, "Error", "Info", "Warning"))
                .showErrorMessage(screen, "Terms of service");
        shadowOf(Looper.getMainLooper()).idle();

        // The most recently shown dialog, which is the one showErrorMessage has just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Terms of service", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // The screen must still be open until OK is pressed.
        assertFalse(screen.isFinishing());

        dialog.findViewById(R.id.positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backLeavesTheErrorOpenUntilOkClosesTheScreen() {
        Logger log = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class<?>[] {Logger.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false
                        : method.getReturnType() == int.class ? (Object) 0 : null);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new NabErrorManager(new DialogFactory(log, null, R.string.ok, 0, "Error", "Info", "Warning"))
                .showErrorMessage(screen, "Privacy policy");
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back is sent to the dialog itself; the error has to stay up, so only OK leaves the
        // screen.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK still closes the screen after Back has been ignored.
        assertTrue(screen.isFinishing());
    }
}
