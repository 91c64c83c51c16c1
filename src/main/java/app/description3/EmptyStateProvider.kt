/*
 * Supplies no sections: each call returns a new, empty, insertion-ordered map.
 */
package app.description3

import app.deeplink.SectionCreator
import java.util.LinkedHashMap

class EmptyStateProvider : SectionCreator {
    override fun getSections(): MutableMap<String, Int> {
        return LinkedHashMap()
    }
}
