package app.font

/**
 * The font files (asset names) the app's text uses, by role. The screens ask for them under their
 * own names (primary, button, static text...), which the defaults below map onto these roles.
 */
interface FontNames {
    val boldFont: String
    val mediumFont: String
    val regularFont: String
    val bodyFont: String
    val headingFont: String
    val subheadingFont: String
    val buttonFont: String
    val captionFont: String

    fun getTitleFont(): String = headingFont

    fun getPrimaryFontName(): String = regularFont

    fun getSecondaryFontName(): String = mediumFont

    fun getTertiaryFontName(): String = boldFont

    fun getQuaternaryFontName(): String = subheadingFont

    fun getQuinaryFontName(): String = captionFont

    fun getButtonFontName(): String = buttonFont

    /** The font of the restore screen's buttons. */
    fun getFontName(): String = buttonFont

    fun getStaticTextFontName(): String = bodyFont

    fun defaultFont(): String = bodyFont

    fun highlightFont(): String = headingFont

    fun primaryFont(): String = regularFont

    /** The navigation menu's top-level rows, its sub-rows and their item counts. */
    fun getMainRowFont(): String = mediumFont

    fun getSubRowFont(): String = regularFont

    fun getItemCountFont(): String = captionFont
}
