package configurable

import app.memories.HighlightConfigurable

/**
 * The settings the highlight generator runs with: the flashback settings and the highlight
 * (memories) settings, each set when its configurable is handed in.
 */
data class HighlightConfig(
    val flashbackSettings: HighlightConfigurable? = null,
    val highlightSettings: HighlightConfigurable? = null
)
