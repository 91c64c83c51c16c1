package image.editor

import app.activity.callbacks.ActionGuard

/**
 * The photo editor's configuration binding of the editor module: the guard the photo edit launcher
 * asks before it opens an item (see [EditorResourceHelper]).
 */
interface ImageEditorConfiguration : ActionGuard
