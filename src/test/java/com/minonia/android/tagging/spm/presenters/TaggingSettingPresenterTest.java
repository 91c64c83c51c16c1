/*
 * Drives the tagging settings screen under Robolectric with a presenter whose three collaborators
 * are dynamic-proxy fakes, and checks that setting opt-in to false asks for confirmation and, once
 * "Turn off" is pressed, withdraws and then clears search data. The test application's injector
 * hands the single static presenter to the activity and its fragment, so the dialog the screen
 * shows and the test's own calls act on the same object. Every call on any fake is logged by
 * method name in calls, and a ResultCallback2 passed as a first argument is kept in pending so the
 * test can complete the withdrawal itself.
 */
package com.minonia.android.tagging.spm.presenters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.analytics.AnalyticsTracker;
import app.enrollment.EnrollmentInfo;
import app.tagging2.OptInModel;

import callback.ResultCallback2;

import com.minonia.android.tagging.api.TaggingProvider;
import com.minonia.android.tagging.spm.ui.activities.SettingTaggingActivity;
import com.minonia.android.tagging.spm.ui.fragments.TaggingSettingsFragment;
import com.minonia.android.util.Logger;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Tagging settings: turning tagging off, once confirmed with the dialog's "Turn off", opts the user out and clears the search data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaggingSettingPresenterTest.InjectingApplication.class)
public class TaggingSettingPresenterTest {

    /**
     * Method names from every fake, in call order; cleared after setup so the assertions see only
     * what the opt-out causes.
     */
    static final List<String> calls = new ArrayList<>();
    /**
     * Holds the most recent ResultCallback2 seen as a first argument; the test invokes it directly
     * to finish the asynchronous withdrawal.
     */
    static ResultCallback2<EnrollmentInfo> pending;

    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> type) {
        // A java.lang.reflect.Proxy for the interface routes every call, including equals,
        // hashCode and toString on the proxy, through this handler.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName());
            if (args != null && args.length > 0 && args[0] instanceof ResultCallback2) {
                pending = (ResultCallback2<EnrollmentInfo>) args[0];
            }
            Class<?> r = method.getReturnType();
            // Answers true for boolean, 0 for int, the epoch for Date and null for anything else;
            // null returned for a method with another primitive return type makes the proxy throw
            // NullPointerException.
            return r == boolean.class ? Boolean.TRUE : r == int.class ? 0 : r == Date.class ? new Date(0) : null;
        });
    }

    /**
     * Static so the application's injector, which Robolectric creates before the test runs, can
     * hand it out; its fakes share calls and pending.
     */
    static final TaggingSettingPresenter presenter = new TaggingSettingPresenter(
            recorder(OptInModel.class), recorder(AnalyticsTracker.class), recorder(TaggingProvider.class));

    /** Hands the screen and its fragment the presenter and logger, as the app's injector does. */
    public static class InjectingApplication extends Application implements HasAndroidInjector {
        @Override
        public AndroidInjector<Object> androidInjector() {
            // Anything injected that is not a TaggingSettingsFragment is cast to
            // SettingTaggingActivity, so any other class asking for injection under this
            // application fails with ClassCastException.
            return instance -> {
                if (instance instanceof TaggingSettingsFragment) {
                    ((TaggingSettingsFragment) instance).setPresenter(presenter);
                } else {
                    ((SettingTaggingActivity) instance).setPresenter(presenter);
                    ((SettingTaggingActivity) instance).setLog(recorder(Logger.class));
                }
            };
        }
    }

    @Test
    public void optingOutWithdrawsAndClearsTheSearchData() {
        // setup() creates, starts and resumes the settings screen; calls made on the fakes
        // meanwhile are cleared on the next line.
        Robolectric.buildActivity(SettingTaggingActivity.class).setup();
        calls.clear();

        presenter.setOptIn(false);
        // Runs the main looper's queued work so the confirmation dialog exists before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        Button turnOff = ask.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("the opt-out's yes button says what it does", "Turn off", turnOff.getText().toString());
        assertEquals("Keep on", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        turnOff.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checks only the first recorded call, so withdraw must come before anything else; an
        // empty list would make subList throw.
        assertEquals(Arrays.asList("withdraw"), calls.subList(0, 1));

        // Completing the withdrawal should lead to the clean-up calls and never to a new enroll.
        pending.onSuccess(new EnrollmentInfo(true, false, "lcid", null, null));
        assertEquals(true, calls.contains("cleanSearchData"));
        assertEquals(true, calls.contains("resetCache"));
        assertEquals(false, calls.contains("enroll"));
    }
}
