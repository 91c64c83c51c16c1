/*
 * Feeds a RecyclerView with print options that it takes once from the factory for the given
 * campaign type. Every row is inflated from that set's layout. Each holder gets this adapter as
 * its listener, so row taps come back to onPrintOptionClicked.
 */
package app.print.options

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.shared.contracts.Availability
import app.shared.contracts.EventTracker2
import com.minonia.android.print.service.api.campaign.PrintCampaignType
import com.minonia.android.util.Logger
import printmodel.PrintOption
import printoptions.FloatingPanel
import imaging.ImageManager

class PrintOptionsAdapter(
    private val featureFlagApi: Availability,
    private val log: Logger,
    private val printOptionsListener: EventTracker2,
    private val stickyPanelCallback: FloatingPanel?,
    private val imageManager: ImageManager,
    type: PrintCampaignType,
    printOptionsFactory: PrintOptionsFactory
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), PrintOptionViewHolder.PrintOptionListener {

    private var options: PrintOptions = printOptionsFactory.getOptions(type)

    override fun getItemCount(): Int = options.items.size

    /**
     * Dismisses the panel popup when a panel was passed in. It then logs the tapped option's path,
     * title and event id, but only when isEnabled() returns false.
     */
    override fun onPrintOptionClicked(printOption: PrintOption) {
        stickyPanelCallback?.dismissPopup()
        log.debug("PrintOptionsAdapter", "sticky panel clicked")
        if (!featureFlagApi.isEnabled()) {
            printOptionsListener.logEvent(printOption.path, printOption.title, printOption.eventId)
        }
    }

    /**
     * The cast holds because onCreateViewHolder only creates PrintOptionViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PrintOptionViewHolder).bind(options.items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        log.debug("PrintOptionsAdapter", "in onCreateViewHolder")
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        return PrintOptionViewHolder(
            LayoutInflater.from(parent.context).inflate(options.layout, parent, false),
            this,
            imageManager
        )
    }
}
