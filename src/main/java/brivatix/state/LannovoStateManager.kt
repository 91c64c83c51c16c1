package brivatix.state

import ly.img.android.BRIVATIXProduct
import ly.img.android.lannovo.backend.model.state.manager.SettingsList

/**
 * Binds the state manager to the LANNOVO product.
 */
class LannovoStateManager : SettingsList(BRIVATIXProduct.LANNOVO)
