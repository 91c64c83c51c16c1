/*
 * Parcelable data holder whose Parcelable code is generated by the Parcelize plugin.
 */
package app.zenvara

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ZenvaRaResponse(
    val groupQueryType: String,
    val name: String,
    val filePaths: Set<String>
) : Parcelable
