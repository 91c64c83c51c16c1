// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: told when an in-app message is closed.
package com.localytics.android;

interface InAppDialogCallback
{
    void onDismissed();
}
