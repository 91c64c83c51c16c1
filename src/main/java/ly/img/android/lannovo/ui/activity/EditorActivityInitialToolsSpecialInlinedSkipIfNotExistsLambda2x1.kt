/*
 * Chooses the tool id to open first, reading the main menu tool list and the composition feature
 * from the activity's state handler.
 */
package ly.img.android.lannovo.ui.activity

import ly.img.android.Feature
import ly.img.android.lannovo.ui.model.state.UiConfigMainMenu

internal class EditorActivityInitialToolsSpecialInlinedSkipIfNotExistsLambda2x1(
    private val initialToolsClosure: EditorActivityInitialToolsClosure2,
    private val list: List<*>
) : () -> String {
    // Prefers the composition tool and falls back to trim; without composition it is always trim
    override fun invoke(): String {
        val toolList = initialToolsClosure.activity.stateHandler[UiConfigMainMenu::class].toolList
        var toolId = "brivatix_tool_trim"
        if (initialToolsClosure.activity.stateHandler.hasFeature(Feature.COMPOSITION)) {
            // When composition is enabled but neither id is in the tool list, the composition id
            // is still returned.
            toolId = toolList.findById("brivatix_tool_composition")?.getId()
                ?: toolList.findById("brivatix_tool_trim")?.getId()
                ?: "brivatix_tool_composition"
        }
        return toolId
    }
}
