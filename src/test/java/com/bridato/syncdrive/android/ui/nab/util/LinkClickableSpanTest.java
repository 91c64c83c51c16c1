package com.bridato.syncdrive.android.ui.nab.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bridato.syncdrive.android.ui.gui.activities.StoryDemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/**
 * Links in the backup and flashback texts: a tapped web link opens in the browser (a bare address as
 * http), and a stories link opens the stories demo.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkClickableSpanTest {

    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    private Intent tap(String link) {
        new LinkClickableSpan(link, screen).onClick(null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aTappedLinkOpensItsPage() {
        Intent bare = tap("www.example.com/help");
        assertEquals(Intent.ACTION_VIEW, bare.getAction());
        assertEquals("http://www.example.com/help", bare.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, bare.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        assertEquals("https://example.com/a", tap("https://example.com/a").getDataString());
        assertEquals(StoryDemoActivity.class.getName(), tap("Stories://demo").getComponent().getClassName());
    }
}
