/*
 * Background task that loads stored sign-in values from the "ch_prefs" preferences, decrypting the
 * two tokens through NabUtil, and asks AtpHelper to fetch the config with them. Any failure
 * becomes the task's result instead of being thrown. onPostExecute hands that result to the
 * callback, where null means the fetch completed.
 */
package com.bridato.syncdrive.android.model.nab.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import looper.LooperUtils;

import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.EvdaRelDownloadCallBack;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.auth.atp.AtpHelper;
import com.minonia.android.util.Logger;

public class EvdaRelTask extends AsyncTask<Void, Void, Exception>
{
    final SharedPreferences prefs;
    final AtpHelper mAtpHelper;
    /**
     * Read once in the constructor; later changes to the preferences are not seen by this task.
     */
    String lcid;
    String accessToken;
    String refreshToken;
    String sncLocationUri;
    String prevSncLocationUri;
    private EvdaRelDownloadCallBack mcallBack;
    private NabUtil mNabUtil;

    public EvdaRelTask(Logger log, LooperUtils looperUtils, AtpHelper atpHelper, Context context,
                         EvdaRelDownloadCallBack callback, NabUtil nabUtil)
    {
        super(log, looperUtils);
        prefs = context.getSharedPreferences("ch_prefs", Context.MODE_PRIVATE);
        mNabUtil = nabUtil;
        // Must come after the prefs and mNabUtil assignments, because loading reads both of them.
        loadTokensAndUrls();
        mAtpHelper = atpHelper;
        mcallBack = callback;
    }

    private void loadTokensAndUrls()
    {
        lcid = prefs.getString("lcid", null);
        accessToken = mNabUtil.getDecryptedValue(prefs.getString("sl_token", null));
        refreshToken = mNabUtil.getDecryptedValue(prefs.getString("refresh_token", null));
        sncLocationUri = prefs.getString("location.uri", null);
        prevSncLocationUri = prefs.getString("prev_location.uri", null);
    }

    @Override
    protected Exception doInBackground(Void ... params)
    {
        Exception result = null;
        // Do not get the config if we don't have enough data to get it. Return an error.
        if (TextUtils.isEmpty(lcid) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(sncLocationUri))
        {
            // refreshToken and prevSncLocationUri are not checked here and may be passed on as
            // null.
            result = new NabException(2);
        }
        else
        {
            try
            {
                mAtpHelper.fetchConfig(lcid, accessToken, refreshToken, sncLocationUri, prevSncLocationUri, true);
            }
            catch (Exception e) {
                // Every exception, including runtime ones, is returned rather than thrown, so it
                // reaches the callback through onPostExecute.
                result = e;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Exception exception)
    {
        mcallBack.evdaRelDownloadSuccess(exception);
    }
}
