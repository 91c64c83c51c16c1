/*
 * Drives MmRestoreObserverStore with a progress and a completion while one listener registers
 * another from inside its progress callback, then runs the main looper so that queued work runs.
 * The callbacks each listener recorded show which events reached it and in what order.
 */
package com.minonia.mobilecomponents.android.messageminder.observerstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.transfer.progress2.TransferListener;
import app.transfer.progress2.TransferTask;
import concurrency.ContextPool;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The messages restore's listeners: a restore registers each part's listener as that part starts, while the store may be
 * telling the listeners of a progress on the main thread; the restore's later callbacks, its completion among them, still
 * reach every listener.
 */
@RunWith(RobolectricTestRunner.class)
public class MmRestoreObserverStoreTest {

    @Test
    public void aListenerRegisteredDuringAProgressDoesNotStopTheCompletion() {
        // The assertions wait until the main looper is idled, so deliveries may run there rather
        // than inside the calls below.
        MmRestoreObserverStore store = new MmRestoreObserverStore(new ContextPool());
        // TransferTask proxy returning null from every method.
        TransferTask restore = (TransferTask) Proxy.newProxyInstance(TransferTask.class.getClassLoader(),
                new Class<?>[] {TransferTask.class}, (proxy, method, args) -> null);
        Listener texts = new Listener();
        Listener calls = new Listener();
        // Registers calls while the store is delivering the progress to texts.
        texts.onProgress = () -> store.addObserver(calls);
        store.addObserver(texts);

        // Progress, then completion, both issued before the looper runs.
        store.onProgress(restore, 0.5f);
        store.onComplete(restore);
        // Runs every task pending on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("progress", "complete"), texts.heard);
        // calls was added during the progress delivery, so it missed the progress but must still
        // get the completion.
        assertEquals(Arrays.asList("complete"), calls.heard);
    }

    /**
     * Records each callback's name in heard, in call order; onProgress also runs its hook after
     * recording.
     */
    private static class Listener implements TransferListener {
        final List<String> heard = new ArrayList<>();
        /**
         * A no-op by default, so a listener without a hook only records.
         */
        Runnable onProgress = () -> { };

        @Override
        public void onProgress(TransferTask task, float progress) {
            heard.add("progress");
            onProgress.run();
        }

        @Override
        public void onStart(TransferTask task) {
            heard.add("start");
        }

        @Override
        public void onStateChanged(TransferTask task, int state) {
            heard.add("state " + state);
        }

        @Override
        public void onComplete(TransferTask task) {
            heard.add("complete");
        }
    }
}
