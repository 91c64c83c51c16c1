/*
 * Interface exposing a current progress reading as a Float.
 */
package progress2

interface ProgressSource {
    fun getProgress(): Float
}
