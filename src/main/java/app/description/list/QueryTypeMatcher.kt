package app.description.list

import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto

object QueryTypeMatcher {
    /**
     * Whether the query asks for items of [type]; [parameterName] names the checked query argument.
     */
    @JvmStatic
    fun matchesType(dto: ListQueryDto, parameterName: String, type: String): Boolean {
        // Compares the requested type with the query's type of item; the parameter name is never
        // read.
        return type == dto.typeOfItem
    }
}
