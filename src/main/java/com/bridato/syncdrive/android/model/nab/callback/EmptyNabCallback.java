package com.bridato.syncdrive.android.model.nab.callback;

import com.bridato.syncdrive.android.model.nab.Exceptions.NabException;

import java.util.Map;

/**
 * No-op implementation of {@link NabCallback}.
 */
public class EmptyNabCallback implements NabCallback {
	/**
	 * Called when the request succeeds.
	 *
	 * @param m
	 *            The map representation of the response.
	 */
	@Override
	public void onNabCallSuccess(int id, Map<String, Object> m) {
	}

	/**
	 * Called when the request fails.
	 *
	 * @param e
	 *            The exception if the request fails
	 */
	@Override
	public void onNabCallFail(NabException e) {
	}
}
