package com.bridato.syncdrive.android.ui.cast;

import castsdk.CastError;
import com.pelvatix.smartview.event.MediaEvent;
import com.pelvatix.smartview.model.Device;

/**
 * Cast listener for updates
 */
public interface CastControllerListener {
	
	/**
	 * Outcome of a device search, passed to onTVStatusChanged by CastSessionController.
	 */
	public enum TVStatus {
		TV_FOUND,
		TV_NOT_FOUND,
		TV_LOST
	}
	
	/**
	 * Connection state of the receiver app; APP_ERROR is sent when a media event reports "error".
	 */
	public enum AppStatus {
		APP_CONNECTED,
		APP_DISCONNECTED,
		APP_ERROR
	}
	
	/**
	 * notification for result of the TV Search
	 * @param status
	 */
	public void onTVStatusChanged(TVStatus status);
	
	/**
	 * notification for application status
	 * @param status
	 */
	public void onAppConnectionStatusChanged(AppStatus status);
	
	/**
	 * notification for the error
	 * @param er
	 */
	public void onError(CastError er);

	/**
	 * notification for media event
	 * @param mediaEvent
	 * @param device
	 */
	void onMediaEvent(MediaEvent mediaEvent, Device device);
	
}
