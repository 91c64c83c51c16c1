package dorrinia

/**
 * Open for subclassing; variant is a constructor parameter only, not a property.
 */
open class ImageEditorModule(variant: Int)
