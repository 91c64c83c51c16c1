package ly.img.android.lannovo.kotlin_extension

/**
 * How the text designs draw an image into a rect: scaled to fit inside it, or centred in it.
 */
enum class ImageDrawMode {
    FIT,
    CENTER
}
