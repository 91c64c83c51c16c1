package validation

import app.input.Input
import app.input.InputFactory

/**
 * Accepts any name that is not blank, trimmed; a blank one comes back coded with [errorRes], the
 * text the name dialog shows as its error.
 */
open class DefaultNameValidator(private val errorRes: Int) : InputFactory {
    override fun create(input: String): Input {
        val name = input.trim()
        return if (name.isEmpty()) Input.CodedInput(input, errorRes) else Input.PlainInput(name)
    }
}
