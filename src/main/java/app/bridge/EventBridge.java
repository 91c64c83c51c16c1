/*
 * Declares an event channel that hands out a subscription for a named event and publishes either a
 * single value or a Bundle under a source name; both nested types are empty markers.
 */
package app.bridge;

import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;

public interface EventBridge {
    @KeepForSdk
    Subscription subscribe(String event, SubscriptionOptions options);

    @KeepForSdk
    void publishValue(String event, String source, Object value);

    @KeepForSdk
    void publishBundle(String event, String source, Bundle bundle);

    @KeepForSdk
    public static interface Subscription {}
    @KeepForSdk
    public static interface SubscriptionOptions {}
}
