/*
 * Receives a result Bundle along with the request key it belongs to.
 */
package app.results

import android.os.Bundle

interface ResultListener {
    fun onResult(requestKey: String, resultBundle: Bundle)
}
