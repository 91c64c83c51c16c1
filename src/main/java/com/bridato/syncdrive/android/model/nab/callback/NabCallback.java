package com.bridato.syncdrive.android.model.nab.callback;

import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;

import java.util.Map;

/**
 * Receives either a success with the request id and response map, or a failure carrying a
 * NabException.
 */
public interface NabCallback {
	/**
	 * Called when the request succeeds.
	 *
	 * @param m
	 *            The map representation of the response.
	 */
	void onNabCallSuccess(int id, Map<String, Object> m);

	/**
	 * Called when the request fails.
	 *
	 * @param e
	 *            The exception if the request fails
	 */
	void onNabCallFail(NabException e);
}
