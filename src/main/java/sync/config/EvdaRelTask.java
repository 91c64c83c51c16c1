/*
 * Runs a background authentication call with credentials stored in the NAB preferences and reports
 * the outcome to a listener. doInBackground reads the ID, two decrypted tokens and two location
 * URIs. It calls doAuth only when the ID, sl token and location URI are all non-empty, and
 * otherwise returns a NabException(2); null is returned only when doAuth completes. onPostExecute
 * hands that result to the listener.
 */
package sync.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;

import app.auth6.AtpAuthHelper;
import app.lazy.ModelHolder;

/**
 * Snc Configuration Task Class
 * Encapsulate an AsyncTask which fetches the SNC configuration using the
 * stored NAB credentials.
 */
@AutoFactory(allowSubclasses = true)
public class EvdaRelTask extends AsyncTask<Void, Void, Exception> {

    private final NabUtil mNabUtil;

    private final AtpAuthHelper mDaseinConfigurator;
    private final ConfigDownloadListener mListener;
    public EvdaRelTask(@Provided Logger logger, @Provided ModelHolder executor, @Provided AtpAuthHelper daseinConfigurator, @Provided NabUtil nabUtil, ConfigDownloadListener listener) {
        super(logger, executor);
        mNabUtil = nabUtil;
        mDaseinConfigurator = daseinConfigurator;
        mListener = listener;
    }

    @Override
    protected Exception doInBackground(Void...voids) {
        String lcId;
        String slToken;
        // The refresh token and previous location URI are not checked and may reach doAuth as
        // null.
        String refreshToken;
        String loginUri;
        String altLoginUri;
        Exception errorDuringConfigDownload = null;
        SharedPreferences prefs = mNabUtil.getNabPreferences();
        lcId = prefs.getString("lcid", null);
        slToken = mNabUtil.getDecryptedValue(prefs.getString("sl_token", null));
        refreshToken = mNabUtil.getDecryptedValue(prefs.getString("refresh_token", null));
        loginUri = prefs.getString("location.uri", null);
        altLoginUri = prefs.getString("prev_location.uri", null);
        if(!TextUtils.isEmpty(lcId) && !TextUtils.isEmpty(slToken) && !TextUtils.isEmpty(loginUri)) {
            try {
                mDaseinConfigurator.doAuth(lcId, slToken, refreshToken, loginUri, altLoginUri, true);
            } catch (Exception e) {
                errorDuringConfigDownload = e;
            }
        } else {
            errorDuringConfigDownload = new NabException(2);
        }
        return errorDuringConfigDownload;
    }

    @Override
    protected void onPostExecute(Exception errorDuringConfigDownload) {
        // With no listener the result, error or null, is dropped.
        if(mListener != null) {
            mListener.evdaRelDownloadSuccess(errorDuringConfigDownload);
        }
    }
}
