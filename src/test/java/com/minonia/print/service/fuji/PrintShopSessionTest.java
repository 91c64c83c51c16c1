/*
 * Checks how FujiPhotoService opens and closes the print shop activity under Robolectric.
 * launchSdk must start FujifilmSPASDKActivity with the account's title as APIKEY and the cart user
 * as USER_ID. closeSdkWithCallback then starts that activity again with a close intent. Once that
 * intent is delivered and the main looper has run, the shop activity must be finishing and the
 * callback must have run.
 */
package com.minonia.print.service.fuji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elsadex.libs.spa.FujifilmSPASDKActivity;
import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.shared.contracts.AccountInfo;

/**
 * A print shop session opens the shop screen for the user's cart with the account's key; when the
 * app closes the session, the shop screen ends and the session hears it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintShopSessionTest {

    @Test
    public void closingTheSessionEndsTheShopScreenAndCallsBack() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // As on a device without the cloud interface service: binding to it fails.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.minonia.cloudinterface.fuji.START");
        FujiPhotoService session = new FujiPhotoService(new AccountInfo() {
            @Override public String getTitle() { return "print-key"; }
            @Override public String getSubtitle() { return "shop"; }
        }, quietLogger(), "cart-user", null, "home");

        session.launchSdk(caller);
        Intent launch = shadowOf(caller).getNextStartedActivity();
        assertEquals(FujifilmSPASDKActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("print-key", launch.getStringExtra("APIKEY"));
        assertEquals("cart-user", launch.getStringExtra("USER_ID"));

        // A one-element array, so the lambda can set it.
        boolean[] closed = {false};
        session.closeSdkWithCallback(caller, FujifilmSDKErrorCode.USER_CANCELED, () -> closed[0] = true);
        Intent close = shadowOf(caller).getNextStartedActivity();
        // The shop activity is built from the close intent, standing in for the system delivering
        // it.
        FujifilmSPASDKActivity shop = Robolectric.buildActivity(FujifilmSPASDKActivity.class, close).setup().get();
        // Runs the queued main-thread tasks before the assertions, in case the finish or the
        // callback was posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shop.isFinishing());
        assertTrue(closed[0]);
    }

    /** Logs nothing. */
    private static Logger quietLogger() {
        return (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(), new Class<?>[]{Logger.class},
                (proxy, method, args) -> method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
    }
}
