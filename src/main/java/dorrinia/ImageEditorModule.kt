package dorrinia

/**
 * Open for subclassing; variant is a constructor parameter only, not a property.
 */
open class ImageEditorModule(variant: Int) {

    /** The photo editor action, handed on as the graph's editor. */
    fun <T> provideImageEditor(editor: T): T = editor

    fun <T> provideImageEditorConfiguration(configuration: T): T = configuration

    /** The space saver model, handed on as the graph's model. */
    fun <T> provideDradaVoModel(model: T): T = model
}
