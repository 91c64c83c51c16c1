package com.evdavio.smartshow.controllers;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.evdavio.smartshow.data.Smartshow;
import com.evdavio.smartshow.data.Theme;
import com.evdavio.smartshow.events.LifecycleEvent;
import com.evdavio.smartshow.events.ThemeUsedEvent;
import com.evdavio.smartshow.servlet.HTTPService;
import com.evdavio.smartshow.servlet.ThemeManager;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * SmartshowController.java Use this class to play smartshows on web-views. This class is a
 * controller object specific to the Android SDK, serving as the glue between the Java/Android and
 * the javascript portions of the Smartshow SDK.
 */
public class SmartshowController extends BaseSmartshowController {

  private static final String TAG = SmartshowController.class.getSimpleName();
  private static final String WEBVIEW_BRIDGE = "bridge";

  private SmartshowBridge smartshowBridge;
  private boolean suspendedForLicenseViolation = false;
  private WebView webView;

  /**
   * Constructor
   */
  public SmartshowController(WebView webView, HTTPService httpService) {
    this.httpService = httpService;
    this.webView = webView;
    this.smartshowBridge = new SmartshowBridge();
    this.webView.addJavascriptInterface(smartshowBridge, WEBVIEW_BRIDGE);
    EventBus.getDefault().register(this);
  }

  /**
   * Same escaping as the base class. It is needed here because the base copy is private.
   */
  private static String escapeJs(String value) {
    String text = String.valueOf(value);
    StringBuilder out = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\\' || c == '"' || c == '\'') {
        out.append('\\').append(c);
      } else if (c < 0x20 || c == '<' || c == '>' || c == '%' || c == '&' || c == '\u2028' || c == '\u2029') {
        out.append(String.format("\\u%04x", (int) c));
      } else {
        out.append(c);
      }
    }
    return out.toString();
  }

  /**
   * Runs only once until postLicenseChange clears the flag. It bypasses loadPage so the notice
   * page loads even while the license is invalid, and it asks for revalidation right away.
   */
  private void suspendForLicenseViolation() {
    if (!suspendedForLicenseViolation) {
      webView.loadUrl("file:///android_asset/license_invalid.html");
      templateState = TEMPLATE_UNLOADED;
      smartshowInserted = false;
      suspendedForLicenseViolation = true;
      UsageService.scheduleRevalidation(webView.getContext(), 0L);
    }
  }

  /**
   * Clears the WebView's cache, including its disk files.
   *
   * @return the SmartshowController instance.
   */
  @Override
  public BaseSmartshowController clearBrowserCache() {
    webView.clearCache(true);
    return this;
  }

  /**
   * Used to stop the currently playing Smartshow, destroy/finalize any internal instances and remove the currently
   * played upon Smartshow from the WebView.
   *
   * @return a reference to the SmartshowController object.
   */
  @Override
  public BaseSmartshowController destroy() {
    // Unregisters here as well as in super.destroy().
    EventBus.getDefault().unregister(this);
    return super.destroy();
  }

  /**
   * Instructs the ThemeManager to reload all themes.
   *
   * @param context the Android Context.
   * @param callback to be triggered when the themes are finished retrieving.
   */
  public void forceThemeRefresh(Context context, ThemeManager.ThemesRefreshListener callback) {
    ThemeManager.getInstance(context).forceRefreshThemes(context, callback);
  }

  /**
   * Returns the default theme.
   * @return Theme A {@link com.evdavio.smartshow.data.Theme} instance of the default theme.
   */
  public Theme getDefaultTheme() {
    return ThemeManager.getInstance(webView.getContext()).getDefaultTheme();
  }

  /**
   * The ID of the default theme.
   *
   * @return default theme id
   */
  public String getDefaultThemeID() {
    return ThemeManager.getInstance(webView.getContext()).getDefaultThemeID();
  }

  @Override
  protected String getSmartshowJsonOutputRaw() {
    return smartshowBridge.getSmartshowJsonOutputRaw();
  }

  /**
   * Gets the themes known to the ThemeManager.
   *
   * @return theme A Java array of {@link com.evdavio.smartshow.data.Theme} objects.
   */
  @Override
  public Theme[] getThemes() {
    return ThemeManager.getInstance(webView.getContext()).getThemes();
  }

  @Override
  public boolean isPlaying() {
    return smartshowBridge.isPlaying();
  }

  /**
   * Load the HTML of the internal Smartshow WebView.
   */
  @Override
  public void loadHTML() {
    // The state is reset before loading so onPageFinished configures the new page again.
    templateState = TEMPLATE_UNLOADED;
    smartshowInserted = false;
    loadPage("file:///android_asset/smartshow_template.html");
  }

  @Override
  protected void loadPage(String url) {
    // A revalidation state of -1 blocks every page load and script. If the notice page is already
    // showing, it only asks for revalidation again instead of reloading the notice.
    if (UsageService.getRevalidationState(webView.getContext()) == -1) {
      if (webView.getUrl() != null && webView.getUrl().equals("file:///android_asset/license_invalid.html")) {
        UsageService.scheduleRevalidation(webView.getContext(), 0L);
      } else {
        suspendForLicenseViolation();
      }
      return;
    }
    webView.loadUrl(url);
  }

  /**
   * Reacts to lifecycle events sent by the javascript engine.
   *
   * @param smartshowState the event as defined in {@link com.evdavio.smartshow.events.LifecycleEvent}
   */
  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(LifecycleEvent smartshowState) {
    // Event 1 finishes configuration, and event 3 marks the theme as playable. Event 9 is an audio
    // failure, so the song is removed and the show is reloaded and played without music.
    switch (smartshowState.event) {
      case 1:
        markConfigured();
        break;
      case 3:
        markThemePlayable(this.webView.getContext());
        break;
      case 9:
        Log.w(TAG, "Failed to play audio. This could be due to a network issue. Playing smartshow without music...");
        smartshow.setSong(null);
        loadSmartshowAndPlay(smartshow);
        break;
    }
  }

  public void onPageFinished(String url) {
    // Reacts only to .html pages other than the license notice, so javascript: and about:blank
    // loads are ignored.
    if (url.endsWith(".html") && !url.equals("file:///android_asset/license_invalid.html")) {
      if (templateState == TEMPLATE_UNLOADED) {
        templateState = TEMPLATE_LOADED;
      }
      // Configures a loaded page only once. A page that is already configuring or configured is
      // left as it is.
      if (templateState < TEMPLATE_CONFIGURING) {
        sendJSCommand("setLoaderText(\"" + escapeJs(myLoadNotice) + "\");");
        configure();
        templateState = TEMPLATE_CONFIGURING;
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ThemeUsedEvent themeUsedEvent) {
  }

  @Override
  public void postLicenseChange() {
    // Suspends when the license is invalid. Otherwise, a show that was interrupted by suspension
    // is reloaded and played. The suspension flag is always cleared afterwards.
    if (UsageService.getRevalidationState(webView.getContext()) == -1) {
      suspendForLicenseViolation();
    } else {
      if (!smartshowInserted && smartshow != null) {
        if (suspendedForLicenseViolation) {
          loadSmartshowAndPlay(smartshow);
        }
      }
    }
    suspendedForLicenseViolation = false;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(UsageService.LicenseChangeEvent event) {
    postLicenseChange();
  }
}
