/*
 * A/B attribute values, each paired with its string form.
 */
package com.minonia.android.analytics.api.abtesting

enum class AbAttributeValue (val attribute: String){
    BELOW_PRINTS("below_prints"),
    ABOVE_HOME("above_home"),
    ALIGN_CENTER("center"),
    VALUE_IS_NONE("none")
}
