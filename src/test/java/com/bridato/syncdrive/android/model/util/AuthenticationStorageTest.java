package com.bridato.syncdrive.android.model.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.crypto.StringCipher;
import com.minonia.android.util.Logger;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Sign-in session: the context and access tokens are kept (encrypted) across restarts, also after an
 * update from a version that kept them unencrypted; signing out clears them.
 * The access token counts as due for renewal once its lifetime, divided as the caller asks, has passed
 * (an unreadable lifetime at once), and the last five tokens the server refused are remembered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bridato.syncdrive.android.model.util") // its clock is the test's
public class AuthenticationStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Logger log = (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class},
            (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false
                    : method.getReturnType() == int.class ? (Object) 0 : null);
    /** A reversible cipher in place of the key store's. */
    private final StringCipher cipher = new StringCipher() {
        @Override
        public String encrypt(String cleartext) {
            return new StringBuilder(cleartext).reverse().toString();
        }

        @Override
        public String decrypt(String cipherText) {
            return new StringBuilder(cipherText).reverse().toString();
        }
    };

    private AuthenticationStorage start() {
        return new AuthenticationStorage(new PreferenceManager2(log, context, cipher), log);
    }

    @Test
    public void theSessionTokensOutliveRestartsAndAnUpdateAndGoOnSignOut() {
        SharedPreferences tokens = context.getSharedPreferences("ContextTokenPref", Context.MODE_PRIVATE);
        tokens.edit().putString("ContextToken", "ctx1").putString("AccessToken", "acc1").commit();
        AuthenticationStorage updated = start();
        assertEquals("ctx1", updated.getContextToken());
        assertEquals("acc1", updated.getShortLivedToken());
        assertEquals("1cca", tokens.getString("AccessTokenEnc", null));
        assertFalse(tokens.contains("AccessToken"));

        updated.setShortLivedToken("acc2");
        assertEquals("acc2", start().getShortLivedToken());
        assertEquals("ctx1", start().getContextToken());

        updated.clearSession();
        assertEquals("", start().getContextToken());
        assertEquals("", start().getShortLivedToken());
    }

    @Test
    public void theAccessTokenIsDueAfterItsDividedLifetimeAndRefusedTokensAreRemembered() {
        AuthenticationStorage session = start();
        session.setExpiry("3600000");
        assertFalse(session.isTokenExpired(2));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        assertTrue(session.isTokenExpired(2));
        assertFalse(session.isTokenExpired(1));
        session.setExpiry("soon");
        assertTrue(session.isTokenExpired(1));

        for (int i = 1; i <= 6; i++) {
            session.addExpiredAccessToken("t" + i);
        }
        assertFalse(session.isAccessTokenExpired("t1"));
        assertTrue(session.isAccessTokenExpired("t2"));
        assertTrue(session.isAccessTokenExpired("t6"));
    }
}
