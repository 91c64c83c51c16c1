package com.minonia.android.ui.application;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test host's stand-in for the runtime Retrofit finds on a device: there Retrofit sees the Android runtime and
 * hands every asynchronous call's answer to the main thread (its platform's main-thread executor), which the app's
 * callbacks count on when they touch views. On the host JVM Retrofit sees no Android runtime and answers on OkHttp's
 * threads. This shadow (with retrofit2 among the test's instrumented packages) gives Retrofit's platform the main
 * thread's executor, as on a device; the app's code runs unchanged.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler main = new Handler(Looper.getMainLooper());
        return main::post;
    }
}
