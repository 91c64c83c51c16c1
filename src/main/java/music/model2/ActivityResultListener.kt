/*
 * Callback that receives an activity's result: request code, result code and optional Intent.
 */
package music.model2

import android.content.Intent

interface ActivityResultListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
