/*
 * Runs a web login: onCreate builds the login URL from injected client settings, the current
 * locale and an optional QueryMap extra, then loads it either in an embedded WebView or in a
 * Custom Tab, falling back to a plain browser intent. Redirects to the configured redirect URL
 * arrive either through AuthWebViewClient.shouldOverrideUrlLoading or as a VIEW intent (at launch
 * or through onNewIntent), and all of them go through handleUrl2, which parses the query and acts
 * on submit, status or lcid parameters. A status value is passed to AuthHandler, while an lcid
 * with a refresh token shows a progress dialog, logs in through AuthHandler and finishes. In
 * Custom Tab mode, onResume ends the flow with status -3 on the second resume after the tab is
 * opened.
 */
package com.minonia.auth.wl.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.InflateException;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import auth.AuthHandler;
import auth.ClientInfoSource;
import auth.WebAuthResponse;
import com.minonia.android.util.DateConverter;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;
import dagger.android.AndroidInjection;
import app.launch.ActivityLauncher2;
import query.QueryMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class AuthWebUiActivity extends AppCompatActivity implements DialogInterface.OnCancelListener {

    private static final String TAG = "AuthWebUiActivity";
    /**
     * Redirect URLs must start with this base to be parsed; onCreate formats it from the scheme,
     * host and path prefix resources, and it is also sent as the redirect_url parameter.
     */
    String redirectUrl = "";

    @Inject
    protected Logger logger;
    @Inject
    protected ClientInfoSource serviceConfig;
    @Inject
    protected AuthHandler authHandler;
    @Inject
    protected DateConverter urlEncoder;
    @Inject
    protected ActivityLauncher2 errorHandler;

    /**
     * Set only in the lcid branch; dismissProgressDialog does not clear this reference.
     */
    protected ProgressDialog progressDialog = null;
    /**
     * Counts onResume calls since the Custom Tab was opened; onResume treats a second resume in
     * Custom Tab mode as the end of the flow and reports status -3.
     */
    protected int resumeCount = 0;

    private WebView webView;
    ProgressBar progressBar;

    /**
     * Read from a resource in onCreate; true selects the embedded WebView and false the Custom Tab
     * path, and it also gates setupWebView and the resume check.
     */
    private boolean webViewEnabled = false;

    /**
     * Adds name=value unless either is empty or the value is the literal "default"; values are
     * appended as given, with no encoding here. The builder must be non-empty because its last
     * character is read.
     */
    private void appendQueryParam(StringBuilder url, String parameterName, String value) {
        if (!TextUtils.isEmpty(parameterName) && !TextUtils.isEmpty(value) && !"default".equals(value)) {
            if (url.charAt(url.length() - 1) != '?') {
                url.append("&");
            }
            url.append(parameterName).append("=").append(value);
        }
    }

    /**
     * Acts only in WebView mode and only if the layout contains the WebView; it enables JavaScript
     * and DOM storage, routes navigation to AuthWebViewClient so redirects reach handleUrl2, and
     * resets cookies before the login page loads.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        if(webViewEnabled) {
            webView = (WebView) findViewById(R.id.auth_wl_webview);
            progressBar = (ProgressBar) findViewById(R.id.auth_wl_progress);
            if (webView != null) {
                webView.setVisibility(WebView.VISIBLE);
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);

                WebViewClient webViewClient = new AuthWebViewClient(this);
                webView.setWebViewClient(webViewClient);

                CookieManager cookieManager = CookieManager.getInstance();
                if (getResources().getBoolean(R.bool.auth_wl_populate_auto_username_in_login_page)) {
                    // Only session cookies are cleared so the user name can be pre-filled on the login page
                    cookieManager.removeSessionCookies(null);
                } else {
                    cookieManager.removeAllCookies(null);
                }
                // Writes the cookie store's current state to persistent storage before any page is
                // loaded.
                cookieManager.flush();

                // Third-party cookies for this WebView are switched on only when the resource asks
                // for it; otherwise the WebView default stays.
                if (getResources().getBoolean(R.bool.auth_wl_accept_third_party_cookies)) {
                    cookieManager.setAcceptThirdPartyCookies(webView, true);
                }
            }
        }
    }

    /**
     * Any exception from dismiss is swallowed; the field is not cleared, so repeated calls dismiss
     * the same dialog again.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignore) { }
        }
    }

    /**
     * Returns one (name, first value) pair per distinct query name, using Uri.getQueryParameter. A
     * URL outside the redirect base gives an immutable empty list, and a redirect URL with no
     * query gives an empty ArrayList; handleUrl2 treats both cases the same way.
     */
    protected List<Pair<String, String>> parseQueryParameters(String url){
        logger.d(TAG, "getQueryParametersFromUrl(), url: %s", url);
        List<Pair<String, String>> params = Collections.emptyList();

        // only URLs that start with the redirect URL are parsed
        if(!url.startsWith(redirectUrl)) {
            logger.d(TAG, "getQueryParametersFromUrl(), fail");
        } else {
            Uri androidUrl = Uri.parse(url);
            Set<String> stateList = androidUrl.getQueryParameterNames();
            params = new ArrayList<>();
            if(stateList!=null) {
                for (String key : stateList) {
                    params.add(new Pair<>(key, androidUrl.getQueryParameter(key)));
                }
            }
            logger.d(TAG, "getQueryParametersFromUrl(), success");
        }
        return params;
    }

    /**
     * True only for an ACTION_VIEW intent with data whose URL handleUrl2 acted on; any other
     * action, missing data or unhandled URL gives false.
     */
    boolean handleIntentUri2(Intent intent){
        final String action = intent.getAction();
        Uri intentUri = intent.getData();
        logger.d(TAG, "handleIntentUri(), action: %s, data: %s", action, intentUri);
        return Intent.ACTION_VIEW.equals(action) && intentUri != null && handleUrl2(intentUri.toString());
    }

    /**
     * Registered on the progress dialog in the lcid branch, so cancelling that dialog ends the
     * activity.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    /**
     * Either consumes a redirect carried by the launching intent, or builds and opens the login
     * page from serviceConfig.getClientVersion() followed by the fixed parameters and then every
     * QueryMap entry.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fields must be injected first, because handleIntentUri2 below already logs through
        // logger and may call authHandler.
        AndroidInjection.inject(this);
        webViewEnabled = getResources().getBoolean(R.bool.auth_wl_is_web_view_enabled);

        // The format string receives scheme, host and path prefix in that order; the result is
        // stored in the field so that parseQueryParameters can compare against it.
        redirectUrl = getString(R.string.auth_wl_redirect_url,
                getString(R.string.auth_wl_redirect_scheme),
                getString(R.string.auth_wl_redirect_host),
                getString(R.string.auth_wl_redirect_path_prefix));

        Intent intentStart = getIntent();
        // When the launching intent already carries a handled redirect, no layout is inflated and
        // no login page is opened.
        if(handleIntentUri2(intentStart)) {
            return;
        }

        try {
            setContentView(R.layout.auth_wl_web_ui_activity);
            setupWebView();
        } catch(InflateException e) {
            // Status -2 is reported but the method carries on; webView then stays null, so the
            // WebView branch below loads nothing.
            authHandler.handleStatus(this, -2);
        }

        String url = serviceConfig.getClientVersion();
        logger.d(TAG, "showLoginScreen(), url: %s", url);

        String language = Locale.getDefault().toString();
        logger.d(TAG, "buildUrl for language %s", language);
        // Locale strings such as "en_US" are passed through urlEncoder.encode before use, because
        // appendQueryParam adds values unchanged.
        language = urlEncoder.encode(language);
        logger.d(TAG, "buildUrl language value after encoding is %s", language);

        String redirectUrl = this.redirectUrl;

        String applicationId = serviceConfig.getApplicationIdentifier();
        String clientPlatform = serviceConfig.getClientPlatform();

        // Optional extra whose entries are appended after the fixed parameters; appendQueryParam
        // does not check names, so an entry named "language" adds a second parameter with that
        // name.
        QueryMap queryMap = intentStart.getParcelableExtra("query_map");

        // Without a base URL the error launcher is started instead, and the activity itself is
        // left open.
        if(url == null) {
            errorHandler.launch(this);
        } else {
            StringBuilder urlWithParams = new StringBuilder(url);
            // The '?' is appended even if no parameter follows, so a URL whose values are all
            // skipped ends in '?'.
            urlWithParams.append("?");

            appendQueryParam(urlWithParams, "response_type", "code");
            appendQueryParam(urlWithParams, "language", language);
            appendQueryParam(urlWithParams, "redirect_url", redirectUrl);
            appendQueryParam(urlWithParams, "application_id", applicationId);
            appendQueryParam(urlWithParams, "carrier", getString(R.string.carrier_name));
            appendQueryParam(urlWithParams, "client_platform", clientPlatform);

            if(queryMap!= null) {
                Map<String, String> params = queryMap.getMap();
                for(Map.Entry<String, String> entry: params.entrySet()) {
                    appendQueryParam(urlWithParams, entry.getKey(), entry.getValue());
                }
            }

            String fullUrl = urlWithParams.toString();
            logger.d(TAG, "loadUrl(), finalUrl: %s", fullUrl);
            // In WebView mode the cache is cleared before loading, so the login page is fetched
            // fresh.
            if(webViewEnabled) {
                if (webView != null) {
                    webView.clearCache(true);
                    webView.loadUrl(fullUrl);
                }
            } else {
                // Opens a Custom Tab with sharing off and light colours; any exception while
                // building or starting it falls back to a plain ACTION_VIEW intent for the same
                // URI.
                Uri uri = Uri.parse(fullUrl);
                try {
                    CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                    intentBuilder.setShareState(CustomTabsIntent.SHARE_STATE_OFF);
                    intentBuilder.setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT);
                    CustomTabsIntent customTabsIntent = intentBuilder.build();
                    customTabsIntent.intent.setData(uri);

                    ContextCompat.startActivity(this, customTabsIntent.intent, null);
                } catch (Exception e) {
                    logger.e(TAG, "loadUrl(), failed to start CustomTabs, launch browser now", e);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                // Starts the count for this launch: the onResume right after onCreate raises it to
                // 1, and the next resume, such as on returning from the tab, raises it to 2 and
                // ends the flow.
                resumeCount = 0;
            }
        }
    }

    /**
     * Back is handled only when a WebView exists: with the go-back resource set and history
     * available it navigates back; otherwise the WebView gets the key, and only if it declines
     * does the activity default apply.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        logger.d(TAG, "onKeyDown(), keyCode: %d, event: %s", keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null) {
            logger.d(TAG, "onKeyDown(), webView.canGoBack(): %b", webView.canGoBack());
            if (getResources().getBoolean(R.bool.auth_wl_is_go_back_enabled) && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            else if (webView.onKeyDown(keyCode, event)) {
                logger.d(TAG, "onKeyDown(), true");
                return true;
            }
        }

        logger.d(TAG, "onKeyDown(), false");
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A redirect delivered to the running activity takes the same path as one at launch; the
     * return value is not used here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logger.d(TAG, "onNewIntent()");
        handleIntentUri2(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The post-increment logs the old value while the check sees the new one, so in Custom Tab
        // mode the first resume passes (1) and the second (2) reports status -3 and finishes;
        // WebView mode never finishes here.
        logger.d(TAG, "onResume(), onResumeCount: %d", resumeCount++);
        if(resumeCount > 1 && !webViewEnabled) {
            authHandler.handleStatus(this, -3);
            finish();
        }
    }

    /**
     * True only when the URL is under the redirect base, has query parameters and
     * handleUrlParameters2 reports it handled; any exception while parsing or handling is logged
     * and gives false. AuthWebViewClient returns this value, so true stops the WebView from
     * loading the URL.
     */
    boolean handleUrl2(String url) {
        logger.d(TAG, "handleUrl(), url: %s", url);
        boolean handled = false;
        try {
            List<Pair<String, String>> params = parseQueryParameters(url);
            if (!params.isEmpty()) {
                handled = handleUrlParameters2(url, params);
            }
        } catch (Exception e) {
            logger.e(TAG, "Problem parsing url", e);
        }
        return handled;
    }
    /**
     * Walks the parameters in the order parseQueryParameters gives them, matching names
     * case-insensitively. The result is set by the last submit, status or lcid parameter met, and
     * other names leave it unchanged. Example: "?status=5&foo=1" passes 5 to
     * authHandler.handleStatus and returns true.
     */
    protected boolean handleUrlParameters2(String url, List<Pair<String, String>> params) {
        logger.d(TAG, "handleUrlParameters(), url: %s, parameters: %s", url, params);
        boolean handled = false;
        for (Pair<String, String> param : params) {
            if (param != null) {
                // A submit parameter only logs its value and resets the result to false.
                if ("submit".compareToIgnoreCase(param.first) == 0) {
                    handled = false;
                    String action = param.second;
                    logger.d(TAG, "handleSubmit(), url: %s, value: %s", url, action);
                    if ("cancel".compareToIgnoreCase(action) == 0) {

                    }
                } else if ("status".compareToIgnoreCase(param.first) == 0) {
                    handled = false;
                    String strStatus = param.second;
                    logger.d(TAG, "handleStatus(%s)", strStatus);

                    // An empty status value leaves the result false; a non-number becomes 0
                    // through getIntValue, so "status=abc" still calls handleStatus with 0.
                    if (!TextUtils.isEmpty(strStatus)) {
                        authHandler.handleStatus(this, getIntValue(strStatus));
                        dismissProgressDialog();
                        handled = true;
                    }
                } else if ("lcid".compareToIgnoreCase(param.first) == 0) {
                    String lcid = null;
                    String refreshToken = null;
                    String snsOverlay = null;

                    // The list is scanned again from the start, so refresh_token and snc_overlay
                    // are found whether they come before or after lcid; keys are lowercased with
                    // Locale.US so the match does not depend on the device locale.
                    for (Pair<String, String> segment : params) {
                        String key = segment.first;
                        if (key != null) {
                            switch (key.toLowerCase(java.util.Locale.US)) {
                                case "lcid":
                                    lcid = segment.second;
                                    break;

                                case "refresh_token":
                                    refreshToken = segment.second;
                                    break;

                                case "snc_overlay":
                                    snsOverlay = segment.second;
                                    break;
                            }
                        }
                    }
                    // Both lcid and refresh_token must be non-empty; a missing snc_overlay is
                    // allowed and stays null.
                    handled = !TextUtils.isEmpty(lcid) && !TextUtils.isEmpty(refreshToken);
                    if (handled) {
                        // The refresh token is masked as "***" in the log.
                        logger.d(TAG, "webAuthSuccess(), lcid: %s, refreshToken: %s, sncOverlay: %s", lcid, "***", snsOverlay);

                        String progressMessage = getString(R.string.auth_wl_web_ui_dialog_progress);

                        dismissProgressDialog();
                        // The dialog can be cancelled with back but not by touching outside it;
                        // cancelling calls onCancel, which finishes the activity.
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setIndeterminate(true);
                        progressDialog.setMessage(progressMessage);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(true);
                        progressDialog.setOnCancelListener(this);
                        progressDialog.setOwnerActivity(this);
                        if (progressDialog != null) {
                            // Showing is posted to the UI thread through ShowDialogRunnable, which
                            // skips it if the owner activity is finishing.
                            runOnUiThread(new ShowDialogRunnable(this, progressDialog));
                        }

                        WebAuthResponse wlResponse = new WebAuthResponse();

                        boolean success = !TextUtils.isEmpty(lcid) && !TextUtils.isEmpty(refreshToken);
                        if (success) {
                            logger.d(TAG, "logging in after web auth callback");
                            wlResponse.setLcid(lcid);
                            wlResponse.setRefreshToken(refreshToken);
                            wlResponse.setSncOverlay(snsOverlay);
                            Intent intent = getIntent();
                            // The use_def_res_handler extra, false by default, chooses
                            // loginWithDefaultHandler over login.
                            boolean useDefaultResponseHandler = intent != null ? intent.getBooleanExtra("use_def_res_handler", false) : false;
                            if (!useDefaultResponseHandler) {
                                authHandler.login(wlResponse);
                            } else {
                                authHandler.loginWithDefaultHandler(wlResponse);
                            }
                            dismissProgressDialog();
                            // After the login call returns, the dialog is dismissed and the
                            // activity finishes.
                            finish();

                        } else {
                            logger.e(TAG, "ERROR, unable to process as webAuthLcid or webAuthRefreshToken is empty");
                            dismissProgressDialog();
                        }
                    }
                }
            }
        }
        return handled;
    }

    /**
     * Parses a decimal status code, so "-3" gives -3; any parse failure is logged and gives 0.
     */
    private int getIntValue(String strStatusCode) {
        int status = 0;
        try {
            status = Integer.parseInt(strStatusCode);
        } catch(Exception e ) {
            logger.e(TAG, "getIntValue(%s)", e, strStatusCode);
        }
        return status;
    }
}
