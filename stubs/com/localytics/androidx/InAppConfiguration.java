// Stand-in for the Localytics Android SDK, which Maven Central does not serve: how an in-app message is shown.
package com.localytics.androidx;

import android.view.View;

public class InAppConfiguration {

    private int dismissButtonVisibility = View.VISIBLE;

    /**
     * Takes a View visibility: VISIBLE, INVISIBLE or GONE.
     */
    public void setDismissButtonVisibility(int visibility) {
        dismissButtonVisibility = visibility;
    }
}
