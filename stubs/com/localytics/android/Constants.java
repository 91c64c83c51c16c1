// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: the SDK's mode switches.
package com.localytics.android;

final class Constants
{
    private Constants()
    {
    }

    /**
     * Test mode is switched on from the Localytics dashboard, which this stand-in cannot reach, so
     * it is never on.
     */
    static boolean isTestModeEnabled()
    {
        return false;
    }
}
