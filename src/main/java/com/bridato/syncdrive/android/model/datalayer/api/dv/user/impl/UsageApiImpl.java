/*
 * Fetches the signed-in user's storage usage with one synchronous IxvaVio request. The numbers are
 * copied into a Usage object that the constructor creates from the logger, preference store and
 * ContextPool. getUsage2() checks the short-lived token, builds the URL and headers with
 * UploadRequestBuilder, and turns failures into ModelException codes. It can also let
 * ServiceUnavailableHandler take over the response, and otherwise updates the local Usage and the
 * remind-me-later preference. clear() and get() work only on the local object.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl;

import android.content.Context;
import android.text.TextUtils;

import app.auth6.AuthSession;
import app.config.PreferenceStore;
import concurrency.ContextPool;
import app.dv.repo.UsageProvider;
import javax.inject.Provider;
import app.request2.UploadRequestBuilder;

import com.bridato.syncdrive.android.model.ModelException;
import com.minonia.android.model.usage.Usage;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import lombok.SneakyThrows;
import retrofit2.Response;

/**
 * Reads the user's storage usage from the DV server and keeps the last values in a local {@link Usage}.
 */
public class UsageApiImpl implements UsageProvider {

    private static final String TAG = UsageProvider.class.getSimpleName();
    private final AuthSession userInfo;
    private final Logger utils;
    private final PreferenceStore settings;
    private final ContextPool timeProvider;
    private final UploadRequestBuilder urlBuilder;
    private final Provider<IxvaVio> ixvaVio;
    private final ServiceUnavailableHandler unavailableHandler;
    private final Context context;

    /**
     * Inside getUsage2 a local variable with the same simple name shadows this field, so there the
     * field is reached as this.usage.
     */
    private Usage usage;

    public UsageApiImpl(Context context,
                        AuthSession userInfo,
                        ServiceUnavailableHandler unavailableHandler,
                        Logger utils,
                        PreferenceStore settings,
                        ContextPool timeProvider,
                        UploadRequestBuilder urlBuilder,
                        Provider<IxvaVio> ixvaVio) {
        this.context = context;
        this.userInfo = userInfo;
        this.unavailableHandler = unavailableHandler;
        this.utils = utils;
        this.settings = settings;
        this.timeProvider = timeProvider;
        this.urlBuilder = urlBuilder;
        this.ixvaVio = ixvaVio;
        this.usage = new Usage(utils, settings, timeProvider);
    }

    /**
        Set usage values to 0
     */
    @Override
    public void clear() {
        usage.updateUsage2(0, 0, 0);
    }

    /**
     * @return the locally kept Usage object
     */
    @Override
    public Usage get() {
        return usage;
    }


    /**
     * This method will send a REST API request to get Usage data from the remote server
     *
     * @param doRecoveryOnFailure - when set, a repeated 401 ends in "err_cannot_login" and 5xx responses
     *                              are passed to the ServiceUnavailableHandler
     * @param timeoutInMs - passed on to the request header builder
     * @return Usage object, or null when the response has no body
     */
    @Override
    @SneakyThrows
    public com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage getUsage2(boolean doRecoveryOnFailure, Long timeoutInMs) {

            // A missing short-lived token fails with err_illegalargument before any request is
            // sent.
            userInfo.isAuthenticated();
            if (TextUtils.isEmpty(userInfo.getShortLivedToken())) {
                throw new ModelException("err_illegalargument");
            }

            com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage usage = null;
            Response<com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage> response;
            int statusCode;
            // An IOException keeps its cause under err_io; any other failure becomes err_conn with
            // only the message. @SneakyThrows lets any checked exception leave without a throws
            // clause.
            try {
                String userName = userInfo.getUserUid();
                String uri = urlBuilder.buildPendingUrl(userName);
                Map<String, String> headers = urlBuilder.buildUploadHeaders(timeoutInMs);

                response = ixvaVio.get().getUsage(uri, headers).execute();
                usage = response.body();
                statusCode = response.code();
            } catch (IOException e) {
                throw new ModelException("err_io", e.getMessage(), e);
            } catch (Exception e) {
                throw new ModelException("err_conn", e.getMessage());
            }

            // A 401 always throws: err_cannot_login when recovery is requested, otherwise a
            // ModelException carrying the status code.
            if (HttpURLConnection.HTTP_UNAUTHORIZED == statusCode) {
                utils.debug(TAG, "auth failed again: throw exception : " +
                    doRecoveryOnFailure);
                if (doRecoveryOnFailure) {
                    throw new ModelException("err_cannot_login");
                }
                throw new ModelException(statusCode);
            } else if (doRecoveryOnFailure &&
                unavailableHandler
                    .handleServiceUnavailable(context, response.raw())) {
                // When the handler takes over, a placeholder Usage is returned with Long.MAX_VALUE
                // as its first value and zeros for the rest; the local Usage and the preferences
                // are left untouched.
                utils.debug(TAG, "5xx error, already handled! %d", statusCode);
                return new com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage(Long.MAX_VALUE, 0, 0L);
            }
            // A null body, as with any unsuccessful response the handler did not take over, skips
            // all local updates, and null is returned.
            if (usage != null) {
                this.usage.updateUsage2(usage.getUsedSpace(), usage.getAllSpace(), usage.getPersonalUsage());

                // The previous storage capacity is taken from the stored setting.
                long storedGBSize = settings.getLong2("onlineStorageAll", 0L);
                // The read of "onlineStorageAll" (default 0) happens after updateUsage2 has run;
                // for example, stored 100 and now 200 marks the total as changed.
                usage.setTotalStorageSizeChanged(storedGBSize != usage.getAllSpace());
                utils.debug(TAG, "Saving usage: used=%d, all=%d, personalUsage=%d"
                    , usage.getUsedSpace(), usage.getAllSpace(), usage.getPersonalUsage());
                long remindMeLaterTimestamp = settings
                    .getLong2("remind_me_later_time_stamp", 0L);
                // A stored timestamp of 0, which is also the default when the key is absent, means
                // no reminder is pending, so the checks are skipped.
                if (0 != remindMeLaterTimestamp) {
                    boolean isStorageChanged = false;

                    long oldAll = settings.getLong2("onlineStorageAll", -1L);
                    long currentAll = usage.getAllSpace();
                    // The reminder is removed when the total changed, e.g. 100 to 200, or
                    // otherwise when used space fell, e.g. 80 to 60. A value of -1 marks a missing
                    // preference and blocks that check.
                    if (-1 != oldAll && currentAll != oldAll) {
                        isStorageChanged = true;
                        utils.debug(TAG,
                            "storage changed, prev: %d, now: %d, remove remind me later value",
                            oldAll, currentAll);
                    } else {
                        long oldFree = settings.getLong2("onlineStorageUsed", -1L);
                        long currentFree = usage.getUsedSpace();
                        if (-1 != oldFree && currentFree < oldFree) {
                            isStorageChanged = true;
                            utils.debug(TAG,
                                "free space has increased, previously used: %d > currently used: %d, remove remind me later value",
                                oldFree, currentFree);
                        }
                    }
                    if (isStorageChanged) {
                        settings.remove("remind_me_later_time_stamp");
                    }
                }
            }

        return usage;
    }
}
