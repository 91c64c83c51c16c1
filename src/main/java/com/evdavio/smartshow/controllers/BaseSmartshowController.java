/*
 * Drives a smartshow page from Java by turning calls into "javascript:" URLs that the subclass's
 * loadPage loads. A smartshow is loaded as the template page (loadHTML), configured once the page
 * is ready, and pushed into the page by build(). After that, engine commands such as play and
 * pause are sent. The page's lifecycle events arrive over EventBus: markConfigured moves
 * templateState from CONFIGURING to CONFIGURED and fires the pending BrowserReadyListener. URLs in
 * the smartshow JSON are rewritten to the local HTTP service before sending and back again when
 * the output is exported.
 */
package com.evdavio.smartshow.controllers;

import android.content.Context;
import android.os.Bundle;

import com.evdavio.smartshow.SmartshowApplicationInstance;
import com.evdavio.smartshow.data.Smartshow;
import com.evdavio.smartshow.data.Theme;
import com.evdavio.smartshow.events.LifecycleEvent;
import com.evdavio.smartshow.servlet.HTTPService;
import com.evdavio.smartshow.servlet.ThemeManager;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSmartshowController {
	private final static String TAG = BaseSmartshowController.class.getSimpleName();

	private final static String SDK_NAME = "smartshow";

	public static interface BrowserReadyListener {
		public void onReady();
	}

	/**
	 * Static defaults shared by all controllers; they are copied into the instance fields when a
	 * controller is constructed, so the static setters below only affect controllers created
	 * afterwards.
	 */
	private static String loadNotice = "";

	private static String loaderColor = "";

	private static boolean loaderVisible = true;

	private static String playNotice = "";

	protected boolean visible = true;

	abstract protected void loadPage(String url);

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
	 * Engine commands are dropped silently until sendSmartshowToJavascript has set
	 * smartshowInserted, so play or pause before build() does nothing. It returns this for
	 * chaining.
	 */
	private BaseSmartshowController sendJSEngineCommand(String cmd) {
		if (smartshowInserted) {
			sendJSCommand("callEngine(\"" + cmd + "\")");
		}
		return this;
	}

	public static void setDefaultLoadNotice(String loadNotice) {
		BaseSmartshowController.loadNotice = loadNotice;
	}

	public static void setDefaultPlayNotice(String text) {
		playNotice = text;
	}

	public static void setLoaderColor(String color) {
		loaderColor = color;
	}

	public static void setLoaderVisibility(boolean visible) {
		loaderVisible = visible;
	}

	/**
	 * Copies raw to the output and replaces each regex match with its translated URL, keeping the
	 * text between matches unchanged. toLocal picks the direction: true sends matches through
	 * getUrlForMiniHTTPServer, false through the static HTTPService lookup.
	 */
	private String translateJSON(String raw, Pattern pattern, boolean toLocal) {
		Matcher m = pattern.matcher(raw);
		StringBuilder output = new StringBuilder();
		int cursor = 0;
		while (m.find()) {
			output.append(raw.substring(cursor, m.start()));
			String url = m.group();
			String translatedUrl;
			if (toLocal) {
				translatedUrl = getUrlForMiniHTTPServer(url);
			} else {
				translatedUrl = getResourceUrlFromMiniServer(url);
			}
			output.append(translatedUrl);
			cursor = m.end();
		}
		output.append(raw.substring(cursor));
		return output.toString();
	}

	public abstract BaseSmartshowController clearBrowserCache();

	public abstract void loadHTML();

	/**
	 * The states are compared with >= and <, so their numeric order (unloaded < loaded <
	 * configuring < configured) must be kept.
	 */
	static final int TEMPLATE_UNLOADED = 0;

	static final int TEMPLATE_LOADED = 1;

	static final int TEMPLATE_CONFIGURING = 2;

	static final int TEMPLATE_CONFIGURED = 3;

	HTTPService httpService = null;

	int templateState = TEMPLATE_UNLOADED;

	/**
	 * True only after the smartshow JSON has been sent to the page; every page reload or destroy
	 * resets it.
	 */
	boolean smartshowInserted = false;

	/**
	 * One-shot listener that markConfigured fires and then clears.
	 */
	BrowserReadyListener currentListener = null;

	private android.os.Bundle usageParameters = new android.os.Bundle();

	protected LifecycleEvent smartshowState = null;

	/**
	 * Per-instance copies of the static defaults, taken at construction; configure reads these
	 * copies.
	 */
	String myLoaderColor = loaderColor;

	boolean myLoaderVisible = loaderVisible;

	protected String myPlayNotice = playNotice;

	protected String myLoadNotice = loadNotice;

	private PartnerIdentification partnerIdentification = new PartnerIdentification();

	protected Smartshow smartshow = new Smartshow();

	private ObjectMapper mapper;

	protected abstract String getSmartshowJsonOutputRaw();

	/**
	 * The mapper writes field names without quotes and accepts unquoted names when reading, so the
	 * same mapper can parse JSON that uses either form.
	 */
	BaseSmartshowController() {
		mapper = new ObjectMapper();
		mapper.configure(JsonGenerator.Feature.QUOTE_FIELD_NAMES, false);
		mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
		mapper.configure(JsonParser.Feature.IGNORE_UNDEFINED, true);
	}

	/**
	 * Sends the current smartshow to the page; this must happen after configuration for the engine
	 * commands that follow to be delivered.
	 */
	public BaseSmartshowController build() {
		sendSmartshowToJavascript();
		return this;
	}

	/**
	 * Sets CONFIGURING before sending so that the page's later configured event is accepted by
	 * markConfigured. With no HTTP service, localServerOrigin is sent as an empty string.
	 */
	void configure() {
		templateState = TEMPLATE_CONFIGURING;
		StringBuilder config = new StringBuilder();
		config.append("configure({localServerOrigin: \"")
				.append(httpService != null ? httpService.getServerUrl("") : "").append("\", loader: {color: \"")
				.append(escapeJs(myLoaderColor)).append("\", visible:").append(myLoaderVisible).append("}, playNotice: \"")
				.append(escapeJs(myPlayNotice)).append("\"})");
		sendJSCommand(config.toString());
	}

	public void connectHTTPService(HTTPService httpService) {
		this.httpService = httpService;
	}

	public BaseSmartshowController destroy() {
		// The kill command is sent before loadEmpty, because loadEmpty clears smartshowInserted
		// and would cause sendJSEngineCommand to drop it.
		sendJSEngineCommand("ss.hardKill()");
		loadEmpty();
		templateState = TEMPLATE_UNLOADED;
		smartshowInserted = false;
		EventBus.getDefault().unregister(this);
		UsageService.logEvent(SmartshowApplicationInstance.INSTANCE, partnerIdentification,
				smartshow != null ? smartshow.getTheme() : "not_available", "kill");
		return this;
	}

	public String fromLocalJSON(String rawLocalized) {
		// Matches only quoted values of the form //localhost:<port>/<path>, with an optional http
		// or https scheme, and maps them back to their original resource URLs.
		return translateJSON(rawLocalized, Pattern.compile("(?<=\")(https?:)?//localhost:[0-9]{1,5}/[^\"]+"), false);
	}

	String getResourceUrlFromMiniServer(String url) {
		return HTTPService.getResourceUrlFromLocal(url);
	}

	public Smartshow getSmartshow() {
		return smartshow;
	}

	public String getSmartshowOutputJSON() {
		UsageService.logEvent(SmartshowApplicationInstance.INSTANCE, partnerIdentification, smartshow.getTheme(),
				"export_json");
		return fromLocalJSON(getSmartshowJsonOutputRaw());
	}

	/**
	 * With no HTTP service connected, it logs the condition and leaves the URL as it is, so the
	 * page loads the resource directly.
	 */
	String getUrlForMiniHTTPServer(String url) {
		if (httpService == null) {
			UsageService.logEvent(SmartshowApplicationInstance.INSTANCE, partnerIdentification,
					smartshow.getTheme(), "internal_server_unavailable");
			return url;
		}
		return httpService.getServerUrl(url);
	}

	public BaseSmartshowController hideStage() {
		sendJSCommand("hideStage()");
		return this;
	}

	public BaseSmartshowController killAudio() {
		return sendJSEngineCommand("silenceMusic");
	}

	/**
	 * Blanking the page also resets the template state and the inserted flag, so any later engine
	 * command is ignored until the template is loaded again.
	 */
	public BaseSmartshowController loadEmpty() {
		loadPage("about:blank");
		templateState = TEMPLATE_UNLOADED;
		smartshowInserted = false;
		return this;
	}

	public void loadSmartshow(Smartshow smartshow) {
		loadSmartshow(smartshow, null);
	}

	public void loadSmartshow(Smartshow smartshow, BrowserReadyListener listener) {
		// Registration is guarded so that loading repeatedly on one controller does not register
		// it with EventBus twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		this.smartshow = smartshow;
		currentListener = listener;
		loadHTML();
	}

	public void loadSmartshow(String json, boolean saved) throws IOException {
		loadSmartshow(json, saved, null);
	}

	public void loadSmartshow(String json, boolean saved, BrowserReadyListener listener) throws IOException {
		Smartshow smartshow = mapper.readValue(json, Smartshow.class);
		smartshow.setSaved(saved);
		loadSmartshow(smartshow, listener);
	}

	public void loadSmartshowAndPlay(Smartshow smartshow) {
		loadSmartshowAndPlay(smartshow, null);
	}

	/**
	 * Wraps the caller's listener so that, once configuration completes, the controller first
	 * builds and plays and then calls sublistener if one was given.
	 */
	public void loadSmartshowAndPlay(final Smartshow smartshow, final BrowserReadyListener sublistener) {
		this.smartshow = smartshow;
		final BaseSmartshowController controller = this;
		loadSmartshow(smartshow, new BrowserReadyListener() {

			@Override
			public void onReady() {
				controller.build().play();
				if (null != sublistener) {
					sublistener.onReady();
				}
			}
		});
	}

	public void loadSmartshowAndPlay(String json, boolean saved) throws IOException {
		loadSmartshowAndPlay(json, saved, null);
	}

	public void loadSmartshowAndPlay(String json, boolean saved, BrowserReadyListener listener) throws IOException {
		Smartshow smartshow = mapper.readValue(json, Smartshow.class);
		smartshow.setSaved(saved);
		loadSmartshowAndPlay(smartshow, listener);
	}

	public void markConfigured() {
		// Only the first configured event after configure() counts; a repeated event finds the
		// state already CONFIGURED and neither fires nor clears anything.
		if (templateState == TEMPLATE_CONFIGURING) {
			templateState = TEMPLATE_CONFIGURED;
			if (currentListener != null) {
				currentListener.onReady();
			}
			currentListener = null;
		}
	}

	public void markThemePlayable(Context context) {
		ThemeManager.getInstance(context).markPlayable(context, smartshow.getTheme());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(com.evdavio.smartshow.events.LifecycleEvent smartshowState) {
		this.smartshowState = smartshowState;
	}

	public void onNetworkAvailable() {
		// Reloads and replays only when a smartshow was inserted, nothing is playing, at least one
		// lifecycle event has been received, and the last event id is not 6.
		if (smartshowInserted && !isPlaying() && smartshowState != null
				&& smartshowState.event != 6) {
			loadSmartshowAndPlay(smartshow);
		}
	}

	public BaseSmartshowController pause() {
		return sendJSEngineCommand("pause");
	}

	public BaseSmartshowController play() {
		return sendJSEngineCommand("sequence");
	}

	public abstract void postLicenseChange();

	public BaseSmartshowController replay() {
		return sendJSEngineCommand("replay");
	}

	public void requestThemeUpdate() {
		// Theme updates are sent only once configuration has completed; earlier requests are
		// dropped.
		if (templateState >= TEMPLATE_CONFIGURED) {
			sendJSCommand("updateThemes();");
		}
	}

	public BaseSmartshowController resume() {
		return sendJSEngineCommand("resume");
	}

	public abstract Theme[] getThemes();

	public abstract boolean isPlaying();

	void sendJSCommand(String js) {
		loadPage("javascript:" + js);
	}

	protected void sendSmartshowToJavascript() {
		StringBuilder config = new StringBuilder();
		// The smartshow is serialized with the unquoted-names mapper and its remote URLs are
		// rewritten to the local server. It is then embedded as a JS object literal, followed by
		// the saved flag.
		config.append("loadSmartshow(").append(toLocalJson(smartshow.toString(mapper))).append(",")
				.append(smartshow.isSaved()).append(");");
		sendJSCommand(config.toString());
		smartshowInserted = true;
		UsageService.logEvent(SmartshowApplicationInstance.INSTANCE, partnerIdentification, smartshow.getTheme(),
				"load");
	}

	public BaseSmartshowController setContextHandle(String handle) {
		partnerIdentification.contextHandle = handle;
		return this;
	}

	public BaseSmartshowController setLoadNotice(String loadNotice) {
		myLoadNotice = loadNotice;
		// Before configuration starts, the value is only stored, to be picked up when the template
		// is next configured; after that, it is also pushed to the page at once.
		if (templateState >= TEMPLATE_CONFIGURING) {
			try {
				sendJSCommand("setLoaderText(\"" + escapeJs(loadNotice) + "\")");
			} catch (Exception e) {
			}
		}
		return this;
	}

	public BaseSmartshowController setLoader(String color, boolean visible) {
		myLoaderColor = color;
		myLoaderVisible = visible;
		if (templateState >= TEMPLATE_CONFIGURING) {
			try {
				sendJSCommand("setLoader(\"" + escapeJs(myLoaderColor) + "\", " + myLoaderVisible + ")");
			} catch (Exception e) {
			}
		}
		return this;
	}

	public BaseSmartshowController setLocale(Context context, String locale) {
		ThemeManager.getInstance(context).setLocale(locale);
		return this;
	}

	public BaseSmartshowController setPlayNotice(String text) {
		myPlayNotice = text;
		if (templateState >= TEMPLATE_CONFIGURING) {
			try {
				sendJSCommand("setPlayNotice(\"" + escapeJs(myPlayNotice) + "\")");
			} catch (Exception e) {
			}
		}
		return this;
	}

	public BaseSmartshowController setRegionalProvider(String name) {
		partnerIdentification.regionalProvider = name;
		return this;
	}

	public BaseSmartshowController setSubscriptionId(String id) {
		partnerIdentification.subscriptionID = id;
		return this;
	}

	public BaseSmartshowController setTheme(String theme) {
		// smartshow can be null here after loadSmartshow(null), so the logged theme falls back to
		// "not_available".
		if (smartshow != null) {
			smartshow.setTheme(theme);
		}
		// The page is told only if a smartshow has already been inserted; otherwise the new theme
		// goes in with the next build().
		if (smartshowInserted) {
			sendJSCommand("changeTheme(\"" + escapeJs(theme) + "\")");
		}
		UsageService.logEvent(SmartshowApplicationInstance.INSTANCE, partnerIdentification,
				this.smartshow != null ? this.smartshow.getTheme() : "not_available", "set_theme");
		return this;
	}

	public BaseSmartshowController setUsageDebugInfo(android.os.Bundle bundle) {
		usageParameters = bundle;
		return this;
	}

	public BaseSmartshowController showStage() {
		sendJSCommand("showStage()");
		return this;
	}

	public BaseSmartshowController start() {
		sendJSCommand("");
		return this;
	}

	public String toLocalJson(String raw) {
		// Matches quoted values that begin with // or /, with an optional http or https scheme,
		// unless localhost follows. For example, the value "/img/a.png" matches whole and is
		// handed to getUrlForMiniHTTPServer.
		return translateJSON(raw, Pattern.compile("(?<=\")(https?:)?(/?/(?!/?localhost)[^\"]+)"), true);
	}

}
