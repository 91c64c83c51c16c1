package app.userprofile3

import android.graphics.Color

/**
 * Model class needed by UI layer to display
 * the user profile name.
 *
 * @property firstName user first name
 * @property lastName user last name
 */
internal class ProfileDisplayModel {
    var lastName: String = ""
    var firstName: String = ""
    /**
     * The UI layer sees a text size of 20 and black text until it sets other values.
     */
    var textSize: Float = 20f
    var textColor: Int = Color.BLACK
}
