package singleton

import android.view.ViewGroup
import cast.dialog.DeviceAdapter

/**
 * Device adapter that shows no items.
 */
class AccountManager2 : DeviceAdapter(){

    override fun startDiscovery() {
        // No-op.
    }

    override fun stopDiscovery() {
        // No-op.
    }
    /**
     * Holders are still created on request so the adapter contract is met, even though none are
     * bound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        return DeviceViewHolder(parent)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        // No items to bind.
    }

    /**
     * With a count of 0, the list never asks for view holders or bindings.
     */
    override fun getItemCount(): Int= 0
}
