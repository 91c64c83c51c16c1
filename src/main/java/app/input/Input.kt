/*
 * A closed hierarchy of string inputs, in which one variant also carries an integer code.
 */
package app.input

sealed class Input(val value: String) {
    class PlainInput(input: String) : Input(input)
    class CodedInput(input: String, val code: Int) : Input(input)
}
