/*
 * Holds backup result codes as compile-time constants. Zero means no error, and the failure codes
 * lie between 300 and 320 with gaps, so they are not contiguous and are not declared in numeric
 * order.
 */
package backup

open class BackupErrorCodes {
	
	companion object {

		const val NONE = 0
		const val PERMISSION_NOT_GRANTED = 300
		const val VALID_NETWORK_UNAVAILABLE = 302
		const val BACKUP_IN_PROGRESS = 301
		const val ACCOUNT_UNAVAILABLE = 303
		const val NO_ACCOUNT_SPACE_AVAILABLE = 304
		const val COMPLETED_WITH_ERRORS = 305
		const val BATTERY_BELOW_LIMIT = 306
		const val UNEXPECTED_ERROR = 307
		const val NO_FREE_SPACE_ON_DEVICE = 308
		const val DV_GET_USAGE_FAILED = 309
		const val DV_CREATE_REPO_FAILED = 310
		const val NO_NETWORK = 311
		const val NO_DATA_CLASS_ENABLED_FOR_BACK_UP = 315
		const val BACKUP_CANCELLED = 320
	}
}
