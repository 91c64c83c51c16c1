/*
 * The wrapper is built with a Handler on the main looper and wraps a NabCallback that records
 * which thread delivered a result and its code. One test calls the wrapper from a new thread and
 * expects delivery only once the main looper is idled. The other calls it on the test's own
 * thread, the main thread under Robolectric, and expects delivery at once.
 */
package com.bridato.syncdrive.android.ui.nab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;
import com.bridato.syncdrive.android.model.nab.callback.NabCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import looper.LooperUtils;

/** Contacts-sync (NAB) service results reach the screen on the screen's own thread. */
@RunWith(RobolectricTestRunner.class)
public class NabCallbackWrapperTest {

    /**
     * AtomicReference, because the value is written by whichever thread delivers and read by the
     * test thread.
     */
    private final AtomicReference<Thread> deliveredOn = new AtomicReference<>();
    private final AtomicReference<Integer> deliveredCode = new AtomicReference<>();
    private final NabCallback screen = new NabCallback() {
        @Override
        public void onNabCallFail(NabException exception) {
            deliveredOn.set(Thread.currentThread());
        }

        @Override
        public void onNabCallSuccess(int code, Map<String, Object> data) {
            deliveredOn.set(Thread.currentThread());
            deliveredCode.set(code);
        }
    };
    private final NabCallbackWrapper wrapper =
            new NabCallbackWrapper(new Handler(Looper.getMainLooper()), new LooperUtils(), screen);

    @Test
    public void resultFromAServiceThreadIsHandedToTheMainThread() throws Exception {
        Thread service = new Thread(() -> wrapper.onNabCallSuccess(27, Collections.emptyMap()));
        service.start();
        // Joining guarantees the service thread's call has returned, so a null here shows the
        // result was queued, not run.
        service.join();
        assertNull(deliveredOn.get());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), deliveredOn.get());
        assertEquals(Integer.valueOf(27), deliveredCode.get());
    }

    @Test
    public void resultOnTheMainThreadIsDeliveredAtOnce() {
        // A null map suffices here: the callback reads only the code.
        wrapper.onNabCallSuccess(9, null);
        assertEquals(Integer.valueOf(9), deliveredCode.get());
    }
}
