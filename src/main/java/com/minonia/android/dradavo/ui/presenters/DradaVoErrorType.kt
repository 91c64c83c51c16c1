package com.minonia.android.dradavo.ui.presenters

/**
 * Class for organizing the different types of errors that the
 * Space Saver UI can encounter.
 */
enum class DradaVoErrorType {
	/**
	 * An error has occurred when receiving user's permission.
	 */
	PERMISSION,

	/**
	 * An unknown error has occurred.
	 */
	GENERAL,

	/**
	 * The space saver is unable to save/delete
	 * media while backup is in progress.
	 */
	BACK_UP_IN_PROGRESS
}
