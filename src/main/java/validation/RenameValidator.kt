package validation

import app.input.Input

/**
 * A new name for an existing album: it must be a valid name and differ from [currentName], or
 * nothing would be renamed.
 */
class RenameValidator(private val currentName: String, private val errorRes: Int) : DefaultNameValidator(errorRes) {
    override fun create(input: String): Input {
        val result = super.create(input)
        return if (result is Input.PlainInput && result.value == currentName.trim()) Input.CodedInput(input, errorRes) else result
    }
}
