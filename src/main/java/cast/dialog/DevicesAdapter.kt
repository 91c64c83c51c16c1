package cast.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvatix.smartview.model.Device

/**
 * The TVs found so far, one row each with the TV's name. A tap reaches the click listener with the
 * row's Device in the view tag.
 */
class DevicesAdapter(
    private val inflater: LayoutInflater,
    devices: List<Device>,
    private val clickListener: View.OnClickListener
) : RecyclerView.Adapter<DevicesAdapter.ViewHolder>() {

    private val devices = ArrayList<Device>(devices)

    /**
     * Shows the given devices instead of the earlier ones.
     */
    fun updateDevices(newDevices: Collection<Device>) {
        devices.clear()
        devices.addAll(newDevices)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false)
        view.setOnClickListener(clickListener)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = devices[position]
        holder.itemView.tag = device
        holder.name.text = device.name
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
    }
}
