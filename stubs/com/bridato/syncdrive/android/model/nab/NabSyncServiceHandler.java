package com.bridato.syncdrive.android.model.nab;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bridato.syncdrive.android.model.nab.callback.NabCallback;
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.utils.NabConstants;
import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.util.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringCipher;
import app.events.EventInfo;
import feature.Feature2;

/**
 * Stand-in (stubs/) for the client of the NAB account service: a sign-in service outside this app, which the app
 * binds and asks for the account operations. It does no authentication, reaches no server and makes no key for any
 * licence or purchase check. Each call is answered on the main thread with success and the values its caller reads;
 * the account is kept where the app reads the service's account, in "ch_prefs" (lcid, needProvision, the encrypted
 * sl_token and refresh_token):
 * <ul>
 * <li>2, the account summary: the account on the unpaid plan (no quota of its own, which UserType would count as premium,
 * and no charge), the plans offered (that one and a larger paid one: offered, never charged; the account stays unpaid
 * whatever plan the sign-up picks), the terms accepted as the account has them (an account a test's call to
 * {@link #setNewAccountsAcceptTerms} made has not accepted them); needProvision until call 3 provisioned the account.</li>
 * <li>3, create the account: the account signed in on this device (the app's session: its lcid, refresh token and
 * access token, which the replacement server's token service gave), or a new lcid and refresh token when none is
 * signed in; it is provisioned, with the terms accepted or not as new accounts are, and its summary, with the lcid,
 * comes back.</li>
 * <li>9, reset: the account is forgotten.</li>
 * <li>any other call (26 account properties, 27 the backup account name) has nothing to return.</li>
 * </ul>
 */
public class NabSyncServiceHandler {

    private static final String TAG = "NabSyncServiceHandler";
    /** The plans offered: the account's unpaid one first, and a larger paid one the sign-up offers when the media do not fit. */
    private static final String PLANS = "[{featureCode: 'UNPAID', name: 'Free', quota: 0, charge: '0', isDefault: true},"
            + " {featureCode: 'PAID_600GB', name: '600 GB', quota: 614400, charge: '9.99', chargeFrequency: 'MONTHLY'}]";
    private static final String TERMS_ACCEPTED = "{attributeMap: {termsandconditionsaccepted: '%s'}}";

    /** Whether the accounts created from now on have accepted the terms; by default they have. */
    private static volatile boolean newAccountsAcceptTerms = true;

    private final Logger log;
    private final Context context;
    private final AuthenticationStorage session;
    private final StringCipher cipher;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger onGoingTasks = new AtomicInteger();
    private volatile NabCallback callback;

    public NabSyncServiceHandler(Logger log, Context context, AuthenticationStorage session, StringCipher cipher,
            NabCallback callback) {
        this.log = log;
        this.context = context;
        this.session = session;
        this.cipher = cipher;
        this.callback = callback;
    }

    /**
     * For tests only (no code of the app calls it): the accounts created from now on have accepted the terms, or not; a
     * test that sets false sets true again when it is done.
     */
    public static void setNewAccountsAcceptTerms(boolean accepted) {
        newAccountsAcceptTerms = accepted;
    }

    public void makeServiceCall(final int operation, final Map<String, Object> params) {
        log.d(TAG, "makeServiceCall(%d, %s)", operation, params);
        onGoingTasks.incrementAndGet();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> answer = answer(operation);
                onGoingTasks.decrementAndGet();
                NabCallback target = callback;
                if (target != null) {
                    target.onNabCallSuccess(operation, answer);
                }
            }
        });
    }

    private Map<String, Object> answer(int operation) {
        SharedPreferences account = context.getSharedPreferences(NabConstants.CH_PREF_FILENAME, Context.MODE_PRIVATE);
        switch (operation) {
            case 2:
                return summary(account.getBoolean(NabConstants.NEED_PROVISION, true) ? null : account.getString("lcid", null),
                        account.getBoolean(NabConstants.PARAM_TOS_ACCEPTED, newAccountsAcceptTerms));
            case 3:
                String lcid = session.getDvUserUid();
                String refreshToken = session.getContextToken();
                if (TextUtils.isEmpty(lcid) || TextUtils.isEmpty(refreshToken)) {
                    lcid = UUID.randomUUID().toString();
                    refreshToken = UUID.randomUUID().toString();
                }
                boolean termsAccepted = account.getBoolean(NabConstants.PARAM_TOS_ACCEPTED, newAccountsAcceptTerms);
                account.edit().putString("lcid", lcid).putBoolean(NabConstants.NEED_PROVISION, false)
                        .putBoolean(NabConstants.PARAM_TOS_ACCEPTED, termsAccepted)
                        .putString("refresh_token", cipher.encrypt(refreshToken))
                        .putString("sl_token", cipher.encrypt(session.getShortLivedToken())).apply();
                return summary(lcid, termsAccepted);
            case 9:
                account.edit().remove("lcid").remove(NabConstants.NEED_PROVISION).remove("refresh_token")
                        .remove("sl_token").remove(NabConstants.PARAM_TOS_ACCEPTED).apply();
                return new HashMap<>();
            default:
                return new HashMap<>();
        }
    }

    /** The summary of the account with this lcid, or of an account still to be provisioned when it is null. */
    private Map<String, Object> summary(String lcid, boolean termsAccepted) {
        Gson gson = new Gson();
        List<Feature2> plans = Arrays.asList(gson.fromJson(PLANS, Feature2[].class));
        String plan = plans.get(0).getFeatureCode();
        Map<String, Object> summary = new HashMap<>();
        summary.put(NabConstants.AVAILABLE_FEATURE_CODE, plans);
        summary.put(NabConstants.EXISTING_FEATURE_CODE, plan);
        summary.put(NabConstants.NEED_PROVISION, String.valueOf(lcid == null));
        summary.put(NabConstants.USER_EVENTS, Collections.singletonList(gson.fromJson(String.format(TERMS_ACCEPTED, termsAccepted), EventInfo.class)));
        if (lcid != null) {
            summary.put("lcid", lcid);
        }
        summary.put(NabConstants.PARSED_SIGN_UP_OBJECT, new SignUpObject(null, lcid, lcid == null, plan, plans, null, termsAccepted));
        return summary;
    }

    /** True while a call has not been answered yet. */
    public boolean checkForOnGoingTasks() {
        return onGoingTasks.get() > 0;
    }

    /** Drops the callback: answers still pending are no longer delivered. */
    public void unBindService() {
        callback = null;
    }
}
