/*
 * Hosts a WebView page whose title, URL and behaviour come from the fragment arguments read in
 * onCreate, with a progress overlay shown between page start and page finish. A WebViewClient
 * built in onCreateView decides where links go and reacts to load errors. For the connected-apps
 * flow, it tells the host once the expected page has loaded. The apps_using_cloud_key argument
 * switches on a mode in which every link opens outside the app, the title bar is hidden, Back no
 * longer walks history, and load errors show a dialog instead of starting WarningActivity. The
 * close and positive buttons finish the host activity.
 */
package com.bridato.syncdrive.android.ui.gui.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.bridato.syncdrive.android.ui.gui.dialogs.factory.WarningActivity;
import com.bridato.syncdrive.android.ui.gui.activities.ConnectivityWarningState;
import com.bridato.syncdrive.android.ui.gui.activities.SlideshowCallback;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogDetails;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogButtons;
import com.minonia.mobilecomponents.android.common.ux.gui.widget.DialogTitle;
import com.minonia.syncdrive.btcloud.R;

import javax.inject.Inject;

import feature.stub.FeatureSwitch;

public class WebViewFragment extends SyncBaseFragment implements View.OnClickListener, View.OnKeyListener {

    /**
     * Read from web_view_title; replaced by a string resource once the connected-apps page
     * finishes loading.
     */
    protected String title;

    protected String url;

    /**
     * Captured once in onCreate; the client callbacks, dialogs and button handlers all use this
     * reference rather than calling getActivity() again.
     */
    protected Activity activity;

    protected WebView webView;

    protected RelativeLayout progressContainer;

    /**
     * Unless the arguments set it, the dialog buttons row is hidden.
     */
    protected boolean useDialogTheme;

    boolean appsUsingCloud;

    /**
     * Kept so that a second load error does not stack another error dialog on one that is still
     * showing.
     */
    AlertDialog dialog;

    /**
     * A one-shot flag: it is cleared after the first finished page that appsUsingCloudHelper
     * supports, so the host is notified only once.
     */
    boolean loadingConnectedApps;

    @Inject
    DialogFactory dialogManager;
    @Inject
    Logger logger;
    @Inject
    ConnectivityWarningState connectivityChecker;
    @Inject
    FeatureSwitch appsUsingCloudHelper;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments every flag stays false, and title and url stay null.
        if (args != null) {
            useDialogTheme = args.getBoolean("use_dialog_theme", false);
            title = args.getString("web_view_title");
            url = args.getString("web_view_url");
            appsUsingCloud = args.getBoolean("apps_using_cloud_key", false);
            loadingConnectedApps = args.getBoolean("loading_connected_apps", false);
        }

        activity = getActivity();
        mLog.d("WebViewFragment", "onCreate(), title %s, URL: %s", title, url);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No container means no view to attach, so the WebView is not created and nothing loads.
        if (container == null) {
            return null;
        }

        View v = inflater.inflate(R.layout.upgrade, null);
        progressContainer = (RelativeLayout) v.findViewById(R.id.progressBarContainer);

        ImageButton closeButton = (ImageButton) v.findViewById(R.id.close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        DialogButtons buttons = (DialogButtons) v.findViewById(R.id.buttons);
        if (buttons != null) {
            buttons.setPositiveButtonListener(this);
            // The buttons appear only in dialog theme; the close button is wired either way when
            // the layout has one.
            if (!useDialogTheme) {
                buttons.setVisibility(View.GONE);
            }
        }
        DialogTitle tv = (DialogTitle) v.findViewById(R.id.dialog_title);
        if (tv != null) {
            // The title bar is hidden in apps mode or when there is no title text.
            if (appsUsingCloud || TextUtils.isEmpty(title)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setTitleText(title);
            }
        }

        webView = (WebView) v.findViewById(R.id.upgrade_webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is always on; DOM storage is on only when the domStorageWebViewEnabled
        // feature is enabled.
        webSettings.setJavaScriptEnabled(true);

        if (featureManagerProvider.get().isFeatureEnabled("domStorageWebViewEnabled")) {
            webSettings.setDomStorageEnabled(true);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished page hides the progress overlay, including one that failed.
                progressContainer.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                // All three conditions must hold: the fragment is still waiting, the finished URL
                // is one the helper supports, and the host implements SlideshowCallback. For
                // example, a page at an unsupported URL leaves the flag set and the fragment waits
                // for the next page.
                if (loadingConnectedApps
                        && appsUsingCloudHelper.isSupported(url)
                        && activity instanceof SlideshowCallback) {
                    title = getResourceString(appsUsingCloudHelper.getVersion());
                    loadingConnectedApps = false;
                    ((SlideshowCallback) activity).onUpdate();
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every navigation, redirects included, shows the overlay again until
                // onPageFinished runs.
                progressContainer.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mLog.d("WebViewFragment",
                        "onReceivedError(), errorCode: %d, description: %s, failingUrl: %s",
                        errorCode, description, failingUrl);
                // The WebView is hidden whatever follows, so a failed load is never left on
                // screen.
                webView.setVisibility(View.GONE);
                // When warnings are not allowed, the error only hides the page and is logged.
                if (connectivityChecker.isConnectivityWarningAllowed()) {
                    if (appsUsingCloud) {
                        boolean isDialogShowing = dialog != null && dialog.isShowing();
                        // A dialog that is already showing, or an activity that is finishing,
                        // blocks a new dialog; the returned dialog is stored for the next check.
                        if (!isDialogShowing && !activity.isFinishing()) {
                            DialogDetails details = createErrorDialog(R.string.atp_auth_retry_dialog_title,
                                    R.string.app_using_cloud_connection_error_message,
                                    new DismissAndFinishListener(WebViewFragment.this));
                            dialog = dialogManager.createTypedDialog(details);
                        }
                    } else {
                        Intent startActivity = new Intent(activity, WarningActivity.class);
                        // SINGLE_TOP together with CLEAR_TOP reuses a WarningActivity already on
                        // the stack, clearing anything above it, instead of adding another.
                        startActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        Bundle bundle = new Bundle();
                        bundle.putInt("TITLE", R.string.atp_auth_retry_dialog_title);
                        bundle.putBoolean("SEND_TO_LOCALYTICS", true);
                        bundle.putInt("HEAD", R.string.warning_list_fail_head);
                        startActivity.putExtras(bundle);
                        activity.startActivity(startActivity);
                    }
                }
            }

            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // In apps mode every navigation goes to an outside app, and returning true stops
                // the WebView from loading it.
                if (appsUsingCloud) {
                    openExternalUrl(request.getUrl().toString());
                    return true;
                }
                // Outside apps mode, this falls back to the platform's default handling of the
                // request.
                return super.shouldOverrideUrlLoading(view, request);
            }

            // The URL-string overload: outside apps mode, web URLs stay inside the WebView and
            // other schemes go to whichever app handles ACTION_VIEW.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (appsUsingCloud) {
                    openExternalUrl(url);
                    return true;
                }

                if (url.startsWith("http:") || url.startsWith("https:")) {

                    // Loading http and https links here keeps them in this view; returning true
                    // below tells the WebView the navigation was handled.
                    view.loadUrl(url);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try{
                       startActivity(i);
                    } catch (ActivityNotFoundException e){
                        mLog.e("WebViewFragment", "Exception in shouldOverrideUrlLoading()", e, new Object[0]);
                        // With no app for the scheme, returning false hands the URL back to the
                        // WebView to load itself.
                        return false;
                    }
                }
                return true;
            }
        });
        webView.setOnKeyListener(this);
        webView.loadUrl(url);

        return v;
    }

    String getResourceString(int resource) {
        return activity.getString(resource);
    }

    /**
     * Always returns true, even when no app can open the URL; in that case the user sees an error
     * dialog instead.
     */
    public boolean openExternalUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            logger.e("WebViewFragment", " no app to handle intent " + e.getMessage());
            DialogDetails details = createErrorDialog(R.string.app_using_cloud_no_browser_title,
                    R.string.app_using_cloud_no_browser_message,
                    new DismissListener(this));
            dialogManager.createTypedDialog(details);
        }
        return true;
    }

    /**
     * Builds an ERROR-type dialog with the given title and message and a single OK button bound to
     * listener. Strings are resolved through activity, so activity must already be set.
     */
    DialogDetails createErrorDialog(int titleResId, int messageResId, DialogInterface.OnClickListener listener) {
        return new DialogDetails(
                activity, DialogDetails.MessageType.ERROR,
                activity.getString(titleResId),
                activity.getString(messageResId),
                getResourceString(R.string.ok),
                listener
        );
    }

    /**
     * Back walks WebView history only outside apps mode and only when there is an earlier page;
     * returning false lets the key go on to its default handling.
     */
    public boolean handleBackKey(int keyCode) {
        if ((KeyEvent.KEYCODE_BACK == keyCode) && !appsUsingCloud) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // Both the close button and the positive dialog button land here, and each finishes the
        // whole host activity.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down event is handled, so one Back press steps back once rather than on
        // both key down and key up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return handleBackKey(keyCode);
        }
        return false;
    }
}
