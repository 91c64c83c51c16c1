/*
 * Supplies the account's usage, account info and account ID.
 */
package privatefolder

import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage
import feature.Feature2

interface UsageProvider {
    fun getUsage(): Usage
    fun getAccountInfo(): Feature2
    fun getAccountId(): String
}
