/*
 * Shows a horizontal row of filter options passed in the fragment arguments and forwards selected
 * values to the parent fragment. onCreate reads the list, and onCreateView builds a FilterAdapter
 * over it with this fragment as the IntValueListener. onValue reports the selected value to the
 * parent's Reporter together with the name the adapter gives it. sortAndFilterUtils is lateinit
 * and must be assigned before onCreateView runs.
 */
package app.prinetro

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback3.Reporter
import app.callbacks.IntValueListener
import app.filter.FilterAdapter
import app.filter.model.FilterDataModel
import app.ui.filter.FilterOptionsManager
import com.bridato.syncdrive.android.ui.gui.fragments.SyncBaseFragment
import com.minonia.syncdrive.btcloud.R

class PrineTroFragment : SyncBaseFragment(), IntValueListener {
    lateinit var sortAndFilterUtils: FilterOptionsManager
    private val tag = PrineTroFragment::class.java.simpleName
    lateinit var prineTroAdapter: FilterAdapter

    private var refreshListener: Reporter? = null
    private lateinit var prineTroRecyclerView: RecyclerView
    private var filteredItems = arrayListOf<FilterDataModel>()


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast is unconditional, so attaching with no parent fragment, or with one that is not
        // a Reporter, throws here.
        refreshListener = parentFragment as Reporter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key give an empty list, so the adapter always receives a
        // non-null list.
        filteredItems = arguments?.getParcelableArrayList<FilterDataModel>(
            "selected_gallery_all_filter_options"
        ) ?: arrayListOf()

        mLog.d(
            tag,
            " filtered Item list: $filteredItems"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null root, so the layout_ attributes on the XML root are not applied
        // against a parent.
        val view = inflater.inflate(R.layout.sticky_filter_view, null)
        if (view != null) {
            prineTroRecyclerView = view.findViewById(R.id.sticky_filter_view)
            prineTroRecyclerView.apply {
                layoutManager =
                    LinearLayoutManager(
                        activity,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                prineTroAdapter =
                    FilterAdapter(filteredItems, this@PrineTroFragment, sortAndFilterUtils)
                this.adapter = prineTroAdapter
                prineTroAdapter.notifyDataSetChanged()
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that reports stop after detach; the safe call in onValue then skips the
        // adapter lookup as well.
        refreshListener = null
    }


    /*Listener for photo gallery sort filter options*/
    override fun onValue(selectedValue: Int) {
        // Relies on onCreateView having run, since prineTroAdapter is lateinit.
        refreshListener?.report(
            selectedValue,
            prineTroAdapter.getFilterName(selectedValue)
        )

    }

}
