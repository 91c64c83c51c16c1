/*
 * Lets a caller set the view's title, span count and result adapter, and open a query of a given
 * type.
 */
package app.welbevik.ui

import app.zenvara.ZenvaRaResult
import com.minonia.android.features.welbevik.view.ZenvaRaType

interface WelbeVikView {
    var title: String

    fun setSpanCount(spanCount: Int)

    fun setAdapter(adapter: ZenvaRaResult?)

    fun openZenvaRa(query: String, zenvaRaType: ZenvaRaType)

}
