/*
 * Declares a permission request whose outcome reaches the callback as a String-to-Boolean map.
 */
package app.auth8

import android.app.Activity
import kotlin.jvm.functions.Function1 as OneArgFunction
interface ConsentFetcher {
	fun requestPermissions(activity: Activity, callback: OneArgFunction<in Map<String, Boolean>, Unit>)
}
