// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: the corner of an in-app message that holds its dismiss button.
package com.localytics.android;

enum InAppMessageDismissButtonLocation
{
    LEFT,
    RIGHT
}
