/*
 * Maps numeric slideshow result codes 1 to 6 to string resource ids, with a common error message
 * for any other code.
 */
package coroutine

import com.minonia.syncdrive.btcloud.R

class SlideshowErrorMapper {

    private val messageIds = HashMap<Int, Int>().apply {
        put(1, R.string.slideshows_save_msg)
        put(2, R.string.slideshows_error_msg)
        put(3, R.string.slideshows_update_msg)
        put(4, R.string.slideshows_update_error_msg)
        put(5, R.string.slideshows_update_identiacl_metadata)
        put(6, R.string.slideshows_warning_msg)
    }

    fun getErrorMessageRes(errorType: Int): Int {
        // For example, code 7 or 0 is not a key in the map and yields the common error string.
        return messageIds[errorType] ?: R.string.slideshows_common_error_msg
    }
}
