package image.editor

/**
 * The photo editor's configuration binding of the editor module. The editor takes its settings
 * from the event handler, so the binding carries none of its own.
 */
interface ImageEditorConfiguration
