// Stand-in for the Square Reader SDK, which Maven Central does not serve: what adding a callback hands back; clear() removes that callback.
package com.squareup.sdk.reader.core;

public interface CallbackReference {

    void clear();
}
