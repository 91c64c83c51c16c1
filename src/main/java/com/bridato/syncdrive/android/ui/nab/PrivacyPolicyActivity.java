/*
 * Shows a web page chosen by the start intent, such as a web link or a privacy policy, CCPA or
 * full policy address taken from configuration. onCreate only reads the intent and sets up the
 * WebView. The page is loaded later, in configurationUpdated, which resolves the address through
 * getUrlFromType. The inner WebViewClient keeps http and https links in the view, hands other
 * schemes to an ACTION_VIEW intent, and shows a progress bar while pages load. Back and Up walk
 * the WebView history before the screen closes, and pause and resume stop and start an analytics
 * session.
 */
package com.bridato.syncdrive.android.ui.nab;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import app.config4.ConfigManager;
import app.font.FontNames;
import app.font.FontSpan;
import intents.IntentFactory;

import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.util.Objects;

public class PrivacyPolicyActivity extends AbstractEvdaRelActivity {
    /**
     * Values for the "web_link_url_type" extra; getUrlFromType maps each one to where its address
     * comes from.
     */
    public static final int URL_WEB = 0; // Url for the web site
    public static final int URL_PRIVACY_POLICY = 1; // PP obtained from config
    public static final int URL_PRIVACY_POLICY_FULL = 2; // full PP, url obtained from config
    public static final int URL_CCPA = 3; // CCPA, url obtained from config

    /* default */ static final String LOG_TAG = "PrivacyPolicyActivity";
    ProgressBar progress;
    FontNames fontNames;
    IntentFactory mIntentFactory;

    WebView mWebView;
    FontSpan mCustomTypefaceSpan;

    /**
     * Filled from the start intent in onCreate and read again each time configuration is updated.
     */
    String webLink = "";
    int urlType = URL_WEB;

    /**
     * @see AbstractEvdaRelActivity#configurationUpdated()
     */
    @Override
    public void configurationUpdated() {
        mLog.d(LOG_TAG, "loadUrlOnConfigurationUpdated(), webLink: %s, urlType: %d",
                webLink, urlType);
        // No page is loaded until this runs; it is skipped while the WebView is not yet created or
        // no config manager is available.
        if (mWebView != null && mApiConfigManager != null) {
            final String webLinkToLoad = getUrlFromType(mLog, webLink, urlType, mApiConfigManager);
            mLog.d(LOG_TAG, "loadUrlOnConfigurationUpdated(), webLinkToLoad: %s", webLinkToLoad);
            // WebView calls belong on the main thread, so the load is posted there whatever thread
            // delivered the update.
            runOnUiThread(() -> loadUrlInWebView(webLinkToLoad));
        }
    }

    private void loadUrlInWebView(@NonNull String link) {
        mWebView.loadUrl(link);
    }

    /**
     * Maps a type to an address: 3 gives getCcpaUrl2, 2 gives getPrivacyPolicyUrl2, 1 gives the
     * localized policy address, and 0 returns webLinkParam unchanged. Any other value, such as 7,
     * also falls back to webLinkParam.
     */
    public String getUrlFromType(@NonNull Logger log, @NonNull String webLinkParam, int urlTypeParam,
                          @NonNull ConfigManager configManager) {
        String url;
        log.d(LOG_TAG, "getUrlFromType(%s, %d)", webLinkParam, urlTypeParam);
        switch (urlTypeParam) {
        case PrivacyPolicyActivity.URL_CCPA:
            log.d(LOG_TAG, "getUrlFromType(), getCcpaUrl");
            url = configManager.getCcpaUrl2();
            break;
        case PrivacyPolicyActivity.URL_PRIVACY_POLICY_FULL:
            log.d(LOG_TAG, "getUrlFromType(), getPrivacyPolicyFullUrl");
            url = configManager.getPrivacyPolicyUrl2();
            break;
        case PrivacyPolicyActivity.URL_PRIVACY_POLICY:
            log.d(LOG_TAG, "getUrlFromType(), getPrivacyPolicyURL");
            url = configManager.getLocalizedPrivacyPolicyUrl();
            break;
        case PrivacyPolicyActivity.URL_WEB:
            log.d(LOG_TAG, "getUrlFromType(), webLink");
            url = webLinkParam;
            break;
        default:
            url = webLinkParam;
            break;
        }
        return url;
    }

    /*default*/ void superPrivacyPolicyOnPause() {
        super.onPause();
    }

    /*default*/ void nabBaseActivityOnCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The super call is made through nabBaseActivityOnCreate, which lint cannot follow, hence the
     * MissingSuperCall suppression.
     */
    @SuppressLint({"SetJavaScriptEnabled", "MissingSuperCall"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        nabBaseActivityOnCreate(savedInstanceState);
        mLog.d(LOG_TAG, "onCreate()");

        setContentView(R.layout.terms_of_service);

        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeActionContentDescription(R.string.back);
            supportActionBar.setIcon(R.drawable.norvinia_asset_empty);
            // The title comes from getStringTitle and is set in the primary font through a span.
            supportActionBar.setTitle(getSpannableStringForActionBar(getStringTitle()));
        }

        final Intent startIntent = getIntent();
        if (startIntent != null) {
            webLink = startIntent.getStringExtra("web_link_url_extra");
            // Without the extra the type defaults to URL_WEB, so the passed web link is shown as
            // is.
            urlType = startIntent.getIntExtra("web_link_url_type", URL_WEB);
            mLog.d(LOG_TAG, "onCreate(), webLink: %s, urlType: %d", webLink, urlType);
        }

        progress = findViewById(R.id.progress);
        mWebView = (WebView) findViewById(com.evdavio.smartshow.R.id.webView);
        final WebSettings settings = mWebView.getSettings();
        // JavaScript is turned on for every page this view loads.
        settings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new PrivacyPolicyWebViewClient());
    }

    /**
     * Returns the "screen_title_extra" value unless it is null or empty. For example, an empty
     * extra yields the privacy_policy string.
     */
    protected String getStringTitle() {
        String title = null;
        final Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("screen_title_extra");
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }
        return getResources().getString(R.string.privacy_policy);
    }

    class PrivacyPolicyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Schemes other than http and https, such as mailto:, open through ACTION_VIEW. If no
            // app handles them, the error is logged and false lets the WebView load the URL
            // itself. Web links load in this same view, and true marks the load as handled.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                try {
                    final IntentFactory intentFactory = mIntentFactory;
                    final Uri uri = parseUrlToUri(url);
                    Objects.requireNonNull(intentFactory);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    mLog.e(LOG_TAG,
                            "Exception in shouldOverrideUrlLoading()", e);
                    return false;
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }


        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            // The bar stays visible from page start to page finish; INVISIBLE keeps its layout
            // space.
            if (getProgressBar() != null) {
                getProgressBar().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            if (getProgressBar() != null) {
                getProgressBar().setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        superPrivacyPolicyOnPause();
        // The analytics session stops after super.onPause and starts again after super.onResume.
        analyticsSessionStop();
    }

    @Override
    protected void onResume() {
        superPrivacyPolicyOnResume();
        analyticsSessionStart();
    }

    /*default*/ void superPrivacyPolicyOnResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back first steps through the WebView history; default handling, which closes the
            // screen, runs only when there is no page to go back to.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up also goes back in WebView history, but finishes the activity directly when there is
        // none. Either way the item counts as handled.
        if (android.R.id.home == item.getItemId()) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return superOnOptionsItemSelected(item);
    }

    /*default*/ boolean superOnOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Base-class hooks that need no work on this screen.
     */
    @Override
    public void hideProgress() {
    }

    @Override
    public void initView() {
    }

    /*default*/ ProgressBar getProgressBar() {
        return progress;
    }

    /*default*/ SpannableString getSpannableStringForActionBar(CharSequence title) {
        final SpannableString spannableString = new SpannableString(title);
        // The primary font is loaded into the shared span before it is applied to the whole title,
        // from 0 to its length.
        mCustomTypefaceSpan.loadTypeface(fontNames.getPrimaryFontName());
        spannableString.setSpan(mCustomTypefaceSpan, 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /*default*/ Uri parseUrlToUri(String url) {
        return Uri.parse(url);
    }
}
