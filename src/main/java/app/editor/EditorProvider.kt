/*
 * Dagger factory that picks which module method to call by kind: 0 yields the image editor and any
 * other value the editor configuration. The nested provider's result is cast to match, so a
 * provider of the wrong type throws ClassCastException in get.
 */
package app.editor

import dagger.internal.Factory
import image.editor.ImageEditor
import image.editor.ImageEditorConfiguration
import dorrinia.ImageEditorModule
import javax.inject.Provider

class EditorProvider(
    private val editorModule: ImageEditorModule,
    private val editorProvider: Provider<*>,
    @JvmField val kind: Int
) :
    Factory<Any> {
    override fun get(): Any {
        return if (kind == 0) {
            editorModule.provideImageEditor(editorProvider.get() as ImageEditor)
        } else {
            editorModule.provideImageEditorConfiguration(editorProvider.get() as ImageEditorConfiguration)
        }
    }

}
