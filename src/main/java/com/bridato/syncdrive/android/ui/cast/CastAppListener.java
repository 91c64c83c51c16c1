/*
 * Callback for cast app connection status changes and cast errors, fed by CastSessionController.
 */
package com.bridato.syncdrive.android.ui.cast;

import castsdk.CastError;

public interface CastAppListener {

    public void onAppConnectionStatusChanged(CastControllerListener.AppStatus status);

    public void onError(CastError er);

}
