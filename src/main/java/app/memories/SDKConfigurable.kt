/*
 * Groups three HighlightConfigurable settings, and each one left out gets a new
 * DefaultConfigurable. As a data class, two instances are equal when all three constructor values
 * are equal.
 */
package app.memories

data class SDKConfigurable constructor(private val flashbacksConfigurable: HighlightConfigurable = DefaultConfigurable(),
                                       private val highlightsConfigurable: HighlightConfigurable = DefaultConfigurable(),
                                       private val smartAlbumsConfigurable: HighlightConfigurable = DefaultConfigurable()) {


    fun getFlashbacksConfigurable(): HighlightConfigurable {
        return flashbacksConfigurable
    }

    fun getHighlightsConfigurable(): HighlightConfigurable {
        return highlightsConfigurable
    }
}
