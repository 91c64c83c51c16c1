/*
 * Supplies its Labeled label straight from nabUtil.getLcid(), fetched anew on every getLabel()
 * call.
 */
package app.nab

import android.content.Context
import com.bridato.syncdrive.android.model.nab.utils.NabUtil
import labels.Labeled

class NabLcidProvider(
    context: Context,
    private val nabUtil: NabUtil
) : Labeled {

    override fun getLabel(): String = nabUtil.getLcid()
}
