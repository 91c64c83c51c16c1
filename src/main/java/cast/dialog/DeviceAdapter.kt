/*
 * Abstract RecyclerView adapter whose devices list must be assigned before first access;
 * subclasses supply discovery start and stop, and its holder looks up a text view.
 */
package cast.dialog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdavio.smartshow.R
import com.pelvatix.smartview.model.Device

abstract class DeviceAdapter : RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>() {

    lateinit var devices: List<Device>

    abstract fun startDiscovery()

    abstract fun stopDiscovery()

    class DeviceViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        init {
            val textView: TextView = v.findViewById(R.id.text)
        }
    }
}
