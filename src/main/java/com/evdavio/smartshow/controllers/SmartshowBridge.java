/*
 * Receives calls from the template page's JavaScript and stores what it reports (the latest output
 * JSON, the parsed theme list and a playing flag) for the controller to read through its getters.
 * Most callbacks turn into LifecycleEvent or ThemeUsedEvent posts. These are wrapped in a Runnable
 * on the main Looper so that subscribers run on the UI thread rather than on the thread that made
 * the JavaScript call.
 */
package com.evdavio.smartshow.controllers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.evdavio.smartshow.data.Theme;
import com.evdavio.smartshow.events.LifecycleEvent;
import com.evdavio.smartshow.events.ThemeUsedEvent;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

/**
 * This is a bridge between the javascript part of the SDK and the native Java
 * part. Any methods in this class are available within the scope of the
 * Smartshow template.
 */
class SmartshowBridge {
	private static final String TAG = "SmartshowBridge";

	private String smartshowJsonOutputRaw;

	private Theme[] smartshowThemes = null;

	private boolean isPlaying = false;

	private void sendLifecyleEventOnMainThread(final int event) {
		// Each call creates a new Handler bound to the main Looper and posts the event through it.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new LifecycleEvent(event));
			}
		});
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void configured() {
		sendLifecyleEventOnMainThread(1);
	}

	public String getSmartshowJsonOutputRaw() {
		return smartshowJsonOutputRaw;
	}

	public Theme[] getSmartshowThemes() {
		return smartshowThemes;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void registerNewOutput(String smartshowOut) {
		smartshowJsonOutputRaw = smartshowOut;
		sendLifecyleEventOnMainThread(2);
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void registerThemes(String themesJson) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			// If parsing fails, the previous theme array is kept and no event is posted.
			smartshowThemes = mapper.readValue(themesJson, Theme[].class);
			EventBus.getDefault().post(new LifecycleEvent(0));
		} catch (IOException e) {
			Log.w(TAG, "Themes could not be registered", e);
		}
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void sendEvent(String eventName) {
		int eventId = 0;
		boolean found = false;
		// ALL_EVENTS_STR and ALL_EVENTS are used as parallel arrays, so the index of the matching
		// name gives the event id.
		for (int i = 0; i < LifecycleEvent.ALL_EVENTS_STR.length; i++) {
			int currentEventId = LifecycleEvent.ALL_EVENTS[i];
			if (LifecycleEvent.ALL_EVENTS_STR[i].equals(eventName)) {
				eventId = currentEventId;
				found = true;
				break;
			}
		}
		// Unknown event names are ignored
		if (!found) {
			return;
		}
		// Each known event overwrites the flag; only ids 3 and 4 leave it true.
		isPlaying = eventId == 3 ||
				eventId == 4;
		sendLifecyleEventOnMainThread(eventId);
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void sendThemeUsed(final String version, final String themeId) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new ThemeUsedEvent(version, themeId));
			}
		});
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void sendUpdate(String ignore, float unused) {
		sendLifecyleEventOnMainThread(8);
	}

}
