/*
 * Runs LocalDescriptionTask in ONLY_CONTAINS mode over a DataHelper built on a SyncServiceChecker,
 * calling compute() directly on the test thread. A list that includes CONTACTS yields TRUE even
 * when an earlier type has nothing, and a list of UNKNOWN alone yields FALSE.
 */
package com.minonia.android.features.homescreen.tasks;

import static org.junit.Assert.assertEquals;

import com.bridato.syncdrive.android.model.util.LogImpl;
import com.minonia.android.util.Logger;
import com.minonia.mockable.java.lang.ThreadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.contents.DataHelper;
import app.sync4.SyncServiceChecker;
import concurrency.ContextPool;

/**
 * The home screen's local content check: true as soon as one asked type has content on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDescriptionTaskTest {

    @Test
    public void onlyContainsIsTrueWhenOneTypeHasLocalContent() {
        // A real LogImpl tagged "test", shared by the checker and both tasks.
        Logger logger = new LogImpl(new ThreadUtils(), RuntimeEnvironment.getApplication(), "test");
        // Contacts always count as local content; an unknown type never does.
        SyncServiceChecker checker = new SyncServiceChecker(RuntimeEnvironment.getApplication(), logger,
                null, null, null, null, null, null, null, null, null);
        // The callback ignores each path it receives; only compute's result is checked.
        DataHelper scanner = new DataHelper(checker, (path, info) -> { });

        // UNKNOWN comes first, so a type with no content must not end the check before CONTACTS is
        // reached.
        assertEquals(Boolean.TRUE, new LocalDescriptionTask(logger, scanner, new ContextPool(),
                LocalDescriptionTask.LocalCheckingType.ONLY_CONTAINS, new String[] {"UNKNOWN", "CONTACTS"}, null).compute());
        // With no type that has content, the result is FALSE rather than null.
        assertEquals(Boolean.FALSE, new LocalDescriptionTask(logger, scanner, new ContextPool(),
                LocalDescriptionTask.LocalCheckingType.ONLY_CONTAINS, new String[] {"UNKNOWN"}, null).compute());
    }
}
