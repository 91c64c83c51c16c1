/*
 * Names the attributes an A/B test variant can set, each paired with its lowercase string key.
 */
package com.minonia.android.analytics.api.abtesting

enum class AbAttribute (val attribute: String){
    BUTTON_TEXT("button_text"),
    TEXT_COLOR("text_color"),
    TEXT_STYLE("text_style"),
    PLACEMENT("placement"),
    BACKGROUND_COLOR("background_color"),
    SHOW_ICON("show_icon"),
    ALIGNMENT("alignment"),
    TEXT1("text1"),
    TEXT2("text2")
}
