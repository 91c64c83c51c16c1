/*
 * Times short activity sessions and reports them as a debug analytics event. startTimer records a
 * start time and schedules reportShortActivity 15 seconds later when a test key is configured or
 * the app locale equals the session id. stopTimer cancels that task and records a stop time.
 * Activity names collected by recordActivity are sent with the length and cleared after a report.
 * Every entry point synchronizes on the instance, so the scheduled task waits for any start, stop
 * or record in progress.
 */
package app.analytics4;

import android.app.Activity;

import androidx.collection.ArrayMap;

import app.analytics.AnalyticsTracker;
import app.analytics.AppInfo;
import app.config4.ConfigManager;
import com.minonia.syncdrive.btcloud.R;
import text.TextUtils2;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SessionTimer {
	private final AnalyticsTracker analyticsTracker;
	private final ConfigManager configManager;
	private final AppInfo appInfo;
	private final TextUtils2 textUtils;
	private ScheduledExecutorService executor;
	private ScheduledFuture<?> timerFuture;
	private Collection<String> activityNames;
	private Long startTime;
	private Long stopTime;

	public SessionTimer(final AnalyticsTracker analyticsTracker, final String tag, ScheduledExecutorService executor,
						final ConfigManager configManager,
						final AppInfo appInfo,
						final TextUtils2 textUtils) {
		activityNames = new CopyOnWriteArraySet<>();
		this.analyticsTracker = analyticsTracker;
		this.configManager = configManager;
		this.executor = executor;
		this.appInfo = appInfo;
		this.textUtils = textUtils;
	}

	/**
	 * Reports only when startTime minus stopTime, in whole seconds, is under 10. For example, a
	 * start of 20000 and a stop of 15000 give 5 and a report. Both boxed Longs must already be
	 * set, since unboxing a null throws. Without a report the collected names are kept.
	 */
	static void reportShortActivity(SessionTimer sessionTimer) {
		synchronized (sessionTimer) {
			if (10 > (sessionTimer.startTime - sessionTimer.stopTime) / 1000) {
				ArrayMap<String, String> map = new ArrayMap<>();
				map.put("Activity", sessionTimer.activityNames.toString());
				map.put("Length", String.valueOf((sessionTimer.startTime - sessionTimer.stopTime) / 1000));
				map.put("TYPE", "DEBUG");
				sessionTimer.analyticsTracker.trackEvent(R.string.event_activity_test, map);
				sessionTimer.activityNames.clear();
			}
		}
	}

	public synchronized void recordActivity(Activity activity) {
		activityNames.add(activity.getClass().getSimpleName());
	}

	public synchronized void startTimer() {
		boolean timerMustStart = !textUtils.isEmpty(configManager.getAnalyticsTestKey());
		if (!timerMustStart) {
			timerMustStart = textUtils.equals(appInfo.getLocale(), appInfo.getSessionId());
		}
		if (timerMustStart) {
			startTime = System.currentTimeMillis();
			timerFuture = executor.schedule(new Runnable() {
				@Override
				public void run() {
					reportShortActivity(SessionTimer.this);
				}
			}, 15000, TimeUnit.MILLISECONDS);
		}
	}

	public synchronized void stopTimer() {
		if (timerFuture != null) {
			// cancel(true) may interrupt a report that is already running. If the timer was never
			// started, timerFuture is null and only the stop time is updated.
			timerFuture.cancel(true);
		}
		stopTime = System.currentTimeMillis();
	}

}
