/*
 * A contract for types that expose a text label through getLabel.
 */
package labels

interface Labeled {
    fun getLabel(): String
}
