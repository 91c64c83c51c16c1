/*
 * Checks that a restore task stops its foreground service when the last pending restore type
 * completes. Only MEDIA is registered as pending, then one finished transfer is reported through
 * onComplete. A ServiceHelper subclass records each stopService request before passing it on, and
 * the assertion requires exactly one stop, for RestoreForeGroundService. Collaborators the path
 * does not need are null or dynamic-proxy stubs.
 */
package com.minonia.mobilecomponents.android.restore;

import static org.junit.Assert.assertEquals;

import android.app.Service;
import android.content.Context;
import android.os.PowerManager;

import com.bridato.syncdrive.android.model.transport.DownloadDescriptionItemHolder;
import com.bridato.syncdrive.android.model.util.LogImpl;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.features.appfeedback.AppFeedbackSender;
import com.minonia.android.features.restore.RestoreForeGroundService;
import com.minonia.android.util.Logger;
import com.minonia.mockable.java.lang.ThreadUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.AnalyticsTracker;
import app.transfer.progress2.TransferListener;
import app.transfer.progress2.TransferTask;
import app.transfer3.TransferTracker;

/**
 * A restore keeps its foreground service running while parts are pending, and stops it once the
 * last part has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreTaskTest {

    /**
     * Builds an interface stub whose methods do nothing: boolean methods return false, int methods
     * return 0 and all others return null, because a proxy that returns null for a primitive
     * return type throws at the call site.
     */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false
                        : method.getReturnType() == int.class ? (Object) 0 : null);
    }

    @Test
    public void theForegroundServiceStopsWhenTheMediaRestoreEndsLast() {
        Context context = RuntimeEnvironment.getApplication();
        Logger logger = new LogImpl(new ThreadUtils(), context, "test");
        List<Class<?>> stopped = new ArrayList<>();
        ServiceHelper services = new ServiceHelper(context) {
            @Override
            public void stopService(Class<? extends Service> serviceClass) {
                stopped.add(serviceClass);
                super.stopService(serviceClass);
            }
        };
        // The recording ServiceHelper is passed in so the task's stop request can be seen; any of
        // the null collaborators touched on the completion path would end the test with a
        // NullPointerException.
        RestoreTask task = new RestoreTask(logger, context, null, null, null,
                (PowerManager) context.getSystemService(Context.POWER_SERVICE), null,
                new DownloadDescriptionItemHolder(logger, null, null), null, stub(RestoreTask.RestoreCallback.class),
                null, null, null, null, stub(AppFeedbackSender.class), null, stub(AnalyticsTracker.class), null, null,
                services, null, null, false, false, true, null);
        // With MEDIA as the only pending type, the single completion below leaves nothing pending,
        // which is the case where the service should stop.
        task.restoreTypes.add(RestoreTask.RestoreType.MEDIA);

        task.onComplete(new TransferTask() {
            private final TransferTracker tracker = new TransferTracker(116L, 0L);

            @Override
            public TransferTracker getRequest() {
                return tracker;
            }

            @Override
            public void start() {
            }

            @Override
            public void addListener(TransferListener listener) {
            }
        });

        assertEquals(List.of(RestoreForeGroundService.class), stopped);
    }
}
