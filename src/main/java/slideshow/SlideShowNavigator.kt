/*
 * Declares the slideshow screen's navigation: closing, changing music, finishing with a result.
 */
package slideshow

interface SlideShowNavigator {

    fun close()

    fun changeMusic()

    fun finishWithResult(isModified: Boolean, slideShowUpdatedName: String)
}
