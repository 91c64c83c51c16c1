/*
 * Checks that search grid cells clear what an earlier bind set when they are bound to another
 * item. A wrapped grid cell is bound to an item with a path and then to one without. A header's
 * icon is bound twice, once with a selection and once without. The loader and the actions are
 * dynamic proxies over their interfaces. Their hasSelection reads the test's selection field at
 * call time, so changing the field between binds changes what the adapter sees.
 */
package rn

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.search.ui.GridHeaderViewHolder
import app.search.ui.WrappedGridViewHolder
import app.search2.SearchActions
import app.search2.SearchImageLoader
import com.minonia.android.search.enhanced.api.model.LanlaLinItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/** Search result grids: a cell the list recycles for another item shows nothing of the item it showed before. */
@RunWith(RobolectricTestRunner::class)
class SearchSectionAdapterRecyclingTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /** The thumbnails loader and the item actions: calls do nothing; hasSelection answers [selection]. */
    private var selection = false
    /**
     * Every other method gets null, so a called method with a primitive return type would throw on
     * unboxing. The reified T supplies the interface class to the proxy.
     */
    private inline fun <reified T> stub(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        if (method.name == "hasSelection") selection else null
    } as T

    @Test
    fun aWrappedCellReboundToAFileWithoutPathsShowsNoEarlierTitle() {
        val adapter = SearchGridSectionAdapter(context, stub<SearchImageLoader>(), LayoutInflater.from(context), 0)
        // View types 5 and 2 produce a wrapped cell and a header in these adapters; each cast
        // fails if the adapter makes another kind of holder.
        val cell = adapter.createViewHolder(FrameLayout(context), 5) as WrappedGridViewHolder

        adapter.bindItem(cell, LanlaLinItem(rawRepoPaths = arrayOf("Pictures/beach.jpg")), false, null)
        // The title is the last segment of the first path: "Pictures/beach.jpg" shows "beach.jpg".
        assertEquals("beach.jpg", cell.title.text.toString())
        adapter.bindItem(cell, LanlaLinItem(), false, null)
        // An item without paths leaves an empty title rather than the earlier "beach.jpg".
        assertEquals("", cell.title.text.toString())
    }

    @Test
    fun theHeaderIconIsHiddenWhenTheHeaderIsReboundWithoutASelection() {
        val adapter = SearchFileSectionAdapter(context, stub<SearchImageLoader>(), stub<SearchActions>(), LayoutInflater.from(context))
        val header = adapter.createViewHolder(FrameLayout(context), 2) as GridHeaderViewHolder

        // The adapter reads selection when it calls hasSelection during the bind, so the field is
        // set before each bind.
        selection = true
        adapter.bindItemWithClick(header, LanlaLinItem()) {}
        assertEquals(View.VISIBLE, header.getIcon().visibility)
        selection = false
        adapter.bindItemWithClick(header, LanlaLinItem()) {}
        assertEquals(View.GONE, header.getIcon().visibility)
    }
}
