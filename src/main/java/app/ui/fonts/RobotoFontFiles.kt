package app.ui.fonts

import app.font.FontNames

/**
 * 🍕 CUSTOMIZATION NOTE: 🍕
 * This is a string representation for real .ttf font files.
 * If not using the default font files as provided, assign your custom font files here.
 */

class RobotoFontFiles : FontNames {

    /** Font type with the highest weight */
    override val boldFont = "RobotoBold.ttf"

    override val mediumFont = "Roboto-Medium.ttf"

    /** Font type with the lowest weight */
    override val regularFont = "RobotoRegular.ttf"

    /**
     * Body text shares the regular file, so changing regularFont changes both.
     */
    override val bodyFont = regularFont

    /**
     * Headings and buttons follow boldFont, and subheadings and captions follow mediumFont.
     */
    override val headingFont = boldFont

    override val subheadingFont = mediumFont

    override val buttonFont = boldFont

    override val captionFont = mediumFont
}
