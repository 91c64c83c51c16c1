// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: takes a value handed back later.
package com.localytics.android;

interface LocalyticsConsumer<T>
{
    void consume(T value);
}
