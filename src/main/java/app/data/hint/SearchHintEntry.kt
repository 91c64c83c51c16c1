/*
 * A search hint holding one name; two entries are equal, and hash alike, exactly when their names
 * are equal.
 */
package app.data.hint

class SearchHintEntry(val name: String) {
    override fun equals(other: Any?): Boolean {
        return (this === other) || ((other is SearchHintEntry) && (name == other.name))
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        return "SearchHintEntry(name=$name)"
    }
}
