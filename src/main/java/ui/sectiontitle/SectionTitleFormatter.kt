/*
 * Single-method contract mapping a section title to its displayed string.
 */
package ui.sectiontitle

interface SectionTitleFormatter {
    fun formatTitle(title: String): String
}
