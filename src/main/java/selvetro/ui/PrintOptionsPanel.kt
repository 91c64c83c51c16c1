/*
 * Shows print options in a horizontal list for the sticky print campaign. Dependencies are
 * injected in onCreate and handed to a single PrintOptionsAdapter, which the fragment keeps.
 * onCreateView inflates the layout, and onViewCreated finds the RecyclerView and attaches that
 * adapter. The fragment lifecycle runs onCreate before the view callbacks, so the adapter is set
 * by the time it is attached.
 */
package selvetro.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import imaging.ImageManager
import injection.Injector
import app.print.options.PrintOptionsAdapter
import app.print.options.PrintOptionsFactory
import app.shared.contracts.Availability
import app.shared.contracts.EventTracker2
import com.minonia.android.print.service.api.campaign.PrintCampaignType
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import javax.inject.Inject

class PrintOptionsPanel : Fragment() {

    @Inject     lateinit var log: Logger

    @Inject     lateinit var printOptionsListener: EventTracker2

    @Inject     lateinit var printOptionsFactory: PrintOptionsFactory

    @Inject     lateinit var featureFlagApi: Availability

    @Inject     lateinit var imageManager: ImageManager

    private lateinit var printOptionsAdapter: PrintOptionsAdapter

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the adapter is built. Every adapter argument except the null
        // and the campaign type is a lateinit field that would throw if still unset.
        Injector.inject (this)
        printOptionsAdapter = PrintOptionsAdapter(featureFlagApi,
                log,
                printOptionsListener,
                null,
                imageManager,
                PrintCampaignType.STICKY,
                printOptionsFactory)
        log.d (TAG, "onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.print_folder_print_options_fragment, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // A missing RecyclerView yields null, so the safe calls skip both the layout manager step
        // and the adapter step instead of crashing.
        view.findViewById<RecyclerView>(R.id.sticky_panel_recycler_view)?.apply {
            // UI - Layout Manager Info.
            layoutManager = LinearLayoutManager(this@PrintOptionsPanel.context, RecyclerView.HORIZONTAL, false)
        }.also {
            // Hook the adapter up to the RecyclerView
            it?.adapter = printOptionsAdapter
        }
    }

    companion object {

        private const val TAG = "SelveTroPrintOptionsFragment"
    }
}
