package validation

import app.input.Input

/**
 * The name of a new album: a blank entry takes the suggested [defaultName] (when there is one),
 * anything else must be a valid name.
 */
class NameValidator(private val defaultName: String, errorRes: Int) : DefaultNameValidator(errorRes) {
    override fun create(input: String): Input =
        if (input.isBlank() && defaultName.isNotBlank()) super.create(defaultName) else super.create(input)
}
