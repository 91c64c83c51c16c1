package com.evdavio.smartshow.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.evdavio.smartshow.controllers.BaseSmartshowController;
import com.evdavio.smartshow.controllers.SmartshowController;
import com.evdavio.smartshow.servlet.HTTPService;

/**
 * Plays smartshows: holds the web view the slideshow engine runs in and its {@link SmartshowController}.
 * While started it is bound to the {@link HTTPService} that serves the show's media; once bound it
 * loads the engine's page and tells the ready listener when the page is configured.
 */
public class SmartshowFragment extends Fragment {

    private WebView webView;
    private SmartshowController controller;
    private BaseSmartshowController.BrowserReadyListener onReadyListener;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            controller.connectHTTPService(((HTTPService.HTTPBinder) binder).getService());
            controller.loadSmartshow(controller.getSmartshow(), onReadyListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            controller.connectHTTPService(null);
        }
    };

    public SmartshowController getController() {
        return controller;
    }

    /** The listener told once the engine's page is configured, after the media server is bound. */
    public void setOnReadyListener(BaseSmartshowController.BrowserReadyListener listener) {
        this.onReadyListener = listener;
    }

    /**
     * Makes the web view and the controller if the fragment has not made its view yet, so that
     * the controller can be used right after the fragment is added.
     */
    public void ensureAttached() {
        if (controller == null) {
            createPlayer(requireActivity());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void createPlayer(Context context) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        controller = new SmartshowController(webView, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                controller.onPageFinished(url);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ensureAttached();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        return webView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Context context = requireContext();
        bound = context.bindService(new Intent(context, HTTPService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        if (bound) {
            requireContext().unbindService(connection);
            bound = false;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (controller != null) {
            controller.destroy();
            webView.destroy();
        }
        super.onDestroy();
    }
}
