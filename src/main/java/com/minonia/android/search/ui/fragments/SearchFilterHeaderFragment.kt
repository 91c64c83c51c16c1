/*
 * Shows a header chip that displays the submitted query text once onQuerySubmitted runs. The chip
 * stays hidden until then. Closing the chip clears the date picker actions on the search model and
 * hides the chip again. That model belongs to the hosting SearchActivity's main fragment, and is
 * used only when it is a LanlaLinCategoriesModel. Every view lookup goes through findViewCached,
 * which stores findViewById results in viewCache until onDestroyView empties it.
 */
package com.minonia.android.search.ui.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.chip.Chip
import com.minonia.android.search.ui.activities.SearchActivity
import rn.SearchTextListener
import com.minonia.android.search.ui.models.LanlaLinCategoriesModel
import com.minonia.syncdrive.btcloud.R

class SearchFilterHeaderFragment : androidx.fragment.app.Fragment(), SearchTextListener {

    /**
     * Maps view id to the found view; created lazily by findViewCached and emptied when the view
     * hierarchy is destroyed.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * The non-null cast to Chip throws if this runs while the fragment has no view, so calls must
     * come between onViewCreated and onDestroyView.
     */
    override fun onQuerySubmitted(queryText: String?) {
        (findViewCached(R.id.date_range_chip) as Chip).visibility = View.VISIBLE
        (findViewCached(R.id.date_range_chip) as Chip).text = queryText

    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The theme is set on the host activity, not on this fragment alone, so it applies to
        // views inflated after this point.
        activity?.setTheme(R.style.SearchUiMaterialTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.search_ui_filter_header_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, findViewCached would keep returning views from the destroyed hierarchy
        // after the view is recreated.
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findViewCached(R.id.date_range_chip) as Chip).visibility = View.GONE
        (findViewCached(R.id.date_range_chip) as Chip).isCheckable = false

        (findViewCached(R.id.date_range_chip) as Chip).setOnCloseIconClickListener {
            ((activity as? SearchActivity)?.findMainFragment() as? SearchResultFragment)?.searchModel.let { searchbasemodel ->
            (searchbasemodel as? LanlaLinCategoriesModel)?.datePickerActions?.clear()}
            (findViewCached(R.id.date_range_chip) as Chip).visibility = View.GONE
            }
        }


    /**
     * Returns the cached view, or else searches the fragment's root view and caches a hit; a miss
     * returns null without caching, so a later call searches again.
     */
    fun findViewCached(parentViewId: Int): View? {
        return (viewCache ?: HashMap<Int, View>().also { viewCache = it })[parentViewId].let { cachedView ->
            if (cachedView != null) {
                cachedView
            } else {
                view?.findViewById<View>(parentViewId)?.also { searchView ->
                    viewCache?.put(parentViewId, searchView)
                }
            }
        }
    }
}
