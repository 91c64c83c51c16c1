/*
 * Builds and caches two sets of print options, one for STICKY and one for every other campaign
 * type, with titles read from string resources. Both sets are built in the constructor, so the
 * Context must be able to resolve resources at that point. getOptions returns the cached set. It
 * rebuilds the set first only when a flag check and the set's default flag allow it.
 */
package app.print.options

import android.content.Context
import app.shared.contracts.Availability
import com.minonia.android.print.service.api.campaign.PrintCampaignType
import com.minonia.android.print.service.api.campaign.PrintCampaignType.FLOATING
import com.minonia.android.print.service.api.campaign.PrintCampaignType.STICKY
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import printmodel.PrintOption

class PrintOptionsFactory(
        private val context: Context,
        private val log: Logger,
        private val featureFlagApi: Availability?
) {
    private var stickyOptions: PrintOptions = createOptions(STICKY)
    private var floatingOptions: PrintOptions = createOptions(FLOATING)

    /**
     * A rebuild needs three things: featureFlagApi is non-null, isSupported() returns false, and
     * the cached set's default is false. With a null featureFlagApi, null == false evaluates to
     * false, so the cached set is returned unchanged.
     */
    fun getOptions(type: PrintCampaignType): PrintOptions = if (type == STICKY) {
        if (featureFlagApi?.isSupported() == false) {
            if (stickyOptions.default.not()) { stickyOptions = createOptions(STICKY) }
        }
        stickyOptions
    } else {
        if (featureFlagApi?.isSupported() == false) {
            if (floatingOptions.default.not()) { floatingOptions = createOptions(FLOATING) }
        }
        floatingOptions
    }

    /**
     * Any type other than STICKY gets the four-item floating set with the panel layout, and STICKY
     * gets three items with the sticky layout. Each option holds a title, a drawable, a store path
     * and an event string id, and every set is marked default.
     */
    fun createOptions(printCampaignType: PrintCampaignType): PrintOptions = if (printCampaignType == STICKY) {
        val giftsText: String = context.getString(R.string.print_option_gifts)
        val canvasText: String = context.getString(R.string.print_option_canvas)
        val photoBooksText: String = context.getString(R.string.print_option_photobooks)
            PrintOptions(R.layout.sticky_panel_item_layout, true, listOf(
                PrintOption(giftsText, R.drawable.asset_graphic_selvetro_sticky1, "mailorder/holidaycards&gifts", R.string.event_print_folder_print_shop_entry),
                PrintOption(canvasText, R.drawable.asset_graphic_selvetro_sticky2, "mailorder/canvas", R.string.event_print_folder_print_shop_entry),
                PrintOption(photoBooksText, R.drawable.asset_graphic_selvetro_sticky3, "mailorder/photobooks/4x6layflatsoftcoverbook/builder", R.string.event_print_folder_print_shop_entry)))
    } else {
        val giftsText: String = context.getString(R.string.print_option_gifts)
        val wallDecorText: String = context.getString(R.string.print_option_wall_decor)
        val photoBooksText: String = context.getString(R.string.print_option_photobooks)
        val other: String = context.getString(R.string.print_option_other)
            PrintOptions(R.layout.print_option_item_layout, true, listOf(
                PrintOption(giftsText, R.drawable.asset_graphic_selvetro_panel1, "mailorder/holidaycards&gifts", R.string.event_floating_panel_print_shop_entry),
                PrintOption(wallDecorText, R.drawable.asset_graphic_selvetro_panel2, "mailorder/wallart", R.string.event_floating_panel_print_shop_entry),
                PrintOption(photoBooksText, R.drawable.asset_graphic_selvetro_panel3, "mailorder/photobooks/4x6layflatsoftcoverbook/builder", R.string.event_floating_panel_print_shop_entry),
                PrintOption(other, R.drawable.asset_graphic_selvetro_panel4, "mailorder", R.string.event_floating_panel_print_shop_entry)))
    }
}
