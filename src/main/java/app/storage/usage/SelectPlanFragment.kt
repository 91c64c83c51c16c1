package app.storage.usage

import androidx.fragment.app.Fragment

/**
 * Stand-in for the store's plan picker that the storage usage screen places under the usage
 * (R.id.selectPlanFragment_container). Buying a plan belongs to the billing service, which the app
 * does not rebuild: this picker offers no plans and shows nothing, so the user stays on the
 * current (unpaid) plan. More storage is still reached through the screen's manage storage page.
 */
class SelectPlanFragment : Fragment()
