/*
 * Section title formatter that returns every title exactly as given.
 */
package ui.sectiontitle

class PassThroughSectionTitle : SectionTitleFormatter {
    override fun formatTitle(title: String): String {
        return title
    }
}
