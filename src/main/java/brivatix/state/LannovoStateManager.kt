package brivatix.state

import ly.img.android.BRIVATIXProduct
import ly.img.android.lannovo.backend.model.state.manager.h_2

/**
 * Binds the state manager to the LANNOVO product.
 */
class LannovoStateManager : h_2(BRIVATIXProduct.LANNOVO)
