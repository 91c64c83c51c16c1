/*
 * A contract for turning a raw string into one of the Input variants.
 */
package app.input

interface InputFactory {
    fun create(input: String): Input
}
