/*
 * Robolectric tests of SearchFileModel feeding a SectionedGridAdapter. The first two tests use a
 * stub SearchProvider that records the parameters it is asked with and answers inside searchFiles
 * with three fixed files on a single page. As the provider answers synchronously, the tests check
 * the results straight after search() returns, with no waiting. Interfaces the search does not
 * reach are filled by reflective proxies that return default values. Each test builds its own
 * in-memory Room database and closes it at the end, and the cell adapter never creates view
 * holders. The last test replaces the stub with TaggingSearchProvider over a proxy TaggingProvider
 * that answers a tag with an empty FilesByTag.
 */
package com.minonia.android.search.ui.models

import android.content.Context
import android.content.res.Resources
import android.os.Parcel
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.search.sections.SearchSection
import app.search.ui.BaseViewHolder
import app.search2.SearchActions
import app.search2.SearchLocaleProvider
import app.util5.DateFormatFactory
import callback.ResultCallback2
import com.minonia.android.search.api.provider.SearchCacheItem
import com.minonia.android.search.api.provider.SearchCacheResult
import com.minonia.android.search.api.provider.SearchErrorCodeResult
import com.minonia.android.search.api.provider.SearchFace
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.api.provider.SearchFileByParams
import com.minonia.android.search.api.provider.SearchFilesResult
import com.minonia.android.search.api.provider.SearchMostUsedTag
import com.minonia.android.search.api.provider.SearchParam
import com.minonia.android.search.api.provider.SearchPerson
import com.minonia.android.search.api.provider.SearchPersonsResult
import com.minonia.android.search.api.provider.SearchProvider
import com.minonia.android.search.api.provider.SearchQuery
import com.minonia.android.search.api.provider.SearchResultContent
import com.minonia.android.search.ui.db.SearchDatabase
import com.minonia.android.search.ui.manager.SearchProvidersManager
import com.minonia.android.tagging.api.TaggingDataValidator
import com.minonia.android.tagging.api.TaggingProvider
import com.minonia.android.tagging.api.model.FilesByTag
import com.minonia.android.util.Logger
import grid.SectionedGridAdapter
import listeners.LoadingListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rn.BaseSearchSectionAdapter
import rn.SearchHost
import tagging.search.TaggingSearchProvider
import java.lang.reflect.Proxy
import java.util.Locale

/**
 * A tag search: the query goes through the model to the tag provider, and the files it finds fill the
 * result grid (the adapter the result fragment builds for a section model) in month sections.
 */
@RunWith(RobolectricTestRunner::class)
class SearchFileModelTest {

    /**
     * The Robolectric application, used as context for the in-memory database, the layout inflater
     * and the provider manager.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * A minimal SearchFile whose created date is the value that the grid groups into month
     * sections. writeToParcel writes nothing.
     */
    private class File(private val id: String, private val date: String) : SearchFile {
        override fun getId() = id
        override fun getMimeType() = "image/jpeg"
        override fun getCreatedDate() = date
        override fun getContentToken() = "token-$id"
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {}
    }

    /**
     * Two files fall in one month and the third in the next, giving two sections. The second test
     * removes found[1] and found[2] by index, so the order matters.
     */
    private val found = listOf(File("a", "2021-03-05"), File("b", "2021-03-20"), File("c", "2021-04-01"))
    /**
     * JUnit creates a new test instance for each test method, so this starts as null in every
     * test.
     */
    private var asked: SearchFileByParams? = null

    /**
     * getId() returns 7, the number the first two tests pass first to SearchQuery. Every method
     * other than searchFiles throws UnsupportedOperationException, so any unexpected call fails
     * the test.
     */
    private val provider = object : SearchProvider() {
        override fun getTitleId() = 0
        override fun supportedFeatures() = listOf(FEATURE_TAG)
        override fun getId() = 7
        // Records the parameters and then calls onSuccess before returning, with all three files
        // and a null next page, so the result is a single page.
        override fun searchFiles(params: SearchFileByParams, callback: ResultCallback2<SearchFilesResult>) {
            asked = params
            callback.onSuccess(object : SearchFilesResult(this) {
                override fun getContent() = SearchResultContent<SearchFile>(found)
                override fun getNextPage(): String? = null
                override fun isEmpty() = found.isEmpty()
            })
        }
        override fun refreshCache(context: Context, callback: ResultCallback2<SearchErrorCodeResult>?) = throw UnsupportedOperationException()
        override fun queryInCache(context: Context, query: String): List<SearchCacheItem> = throw UnsupportedOperationException()
        override fun queryInCache(context: Context, query: String, callback: ResultCallback2<SearchCacheResult>) = throw UnsupportedOperationException()
        override fun searchPersons(query: SearchQuery, param: SearchParam, callback: ResultCallback2<SearchPersonsResult>) = throw UnsupportedOperationException()
        override fun mergePersons(targetPersonId: String, personIds: List<String>, callback: ResultCallback2<SearchErrorCodeResult>) = throw UnsupportedOperationException()
        override fun updatePersonAlbumCover(file: SearchFile, person: SearchPerson, callback: ResultCallback2<SearchFace>) = throw UnsupportedOperationException()
        override fun updatePersonName(personId: String, newName: String?, callback: ResultCallback2<SearchErrorCodeResult>) = throw UnsupportedOperationException()
        override fun removeImageFromPerson(imageFile: SearchFile, person: SearchPerson, callback: ResultCallback2<Void>) = throw UnsupportedOperationException()
        override fun getMostUsedTags(count: Int, callback: ResultCallback2<List<SearchMostUsedTag>>) = throw UnsupportedOperationException()
    }

    /** The host screen, the logger and the item actions are not reached by a search: calls return defaults. */
    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        when (method.returnType) {
            Int::class.javaPrimitiveType -> 0
            Boolean::class.javaPrimitiveType -> false
            else -> null
        }
    } as T

    @Test
    fun tagSearchFillsTheGridInMonthSections() {
        val log = unused<Logger>()
        // allowMainThreadQueries is needed because Robolectric runs the test on the main thread,
        // where Room otherwise refuses queries.
        val database = Room.inMemoryDatabaseBuilder(context, SearchDatabase::class.java).allowMainThreadQueries().build()
        val model = SearchFileModel(SearchProvidersManager(context, log, listOf(provider)), log, context, DateFormatFactory(), false,
            unused<SearchHost>(), null, database, unused<SearchActions>(), object : SearchLocaleProvider {
                // A fixed locale keeps the model's date handling the same on every machine.
                override fun resolveLocale(resources: Resources) = Locale.US
            })
        val cells = object : BaseSearchSectionAdapter<SearchFile>(LayoutInflater.from(context)) {
            // Throwing here means the test relies on no view holder being created. The grid is
            // checked only through its items, sections and counts.
            override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = throw UnsupportedOperationException()
            override fun bindItem(viewHolder: BaseViewHolder, item: SearchFile, hasOverlay: Boolean, section: SearchSection?) {}
        }
        // The grid is built over the cell adapter and the model, and the same grid is then passed
        // to search() to be filled.
        val grid = SectionedGridAdapter(log, cells, model)
        var finished = false

        model.search(SearchQuery(7, 1, "beach", "beach"), grid, object : LoadingListener {
            override fun onSuccess() { finished = true }
        }, true)

        // Checks that the model turned the query into a tag request carrying the submitted term.
        assertTrue("the provider got no tag query", asked is SearchFileByParams.Tag && asked!!.query.query == "beach")
        assertTrue("loading did not finish", finished)
        assertEquals(found, grid.getItems())
        // One section key per month, in the order of the files, since the three files span two
        // months.
        assertEquals(listOf("2021-03", "2021-04"), grid.getSections().map { it.key })
        // two month titles and three files
        assertEquals(5, grid.itemCount)
        database.close()
    }

    @Test
    fun removingFilesDropsOnlyTheTitlesOfEmptiedMonths() {
        val log = unused<Logger>()
        val database = Room.inMemoryDatabaseBuilder(context, SearchDatabase::class.java).allowMainThreadQueries().build()
        val model = SearchFileModel(SearchProvidersManager(context, log, listOf(provider)), log, context, DateFormatFactory(), false,
            unused<SearchHost>(), null, database, unused<SearchActions>(), object : SearchLocaleProvider {
                override fun resolveLocale(resources: Resources) = Locale.US
            })
        val cells = object : BaseSearchSectionAdapter<SearchFile>(LayoutInflater.from(context)) {
            override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = throw UnsupportedOperationException()
            override fun bindItem(viewHolder: BaseViewHolder, item: SearchFile, hasOverlay: Boolean, section: SearchSection?) {}
        }
        val grid = SectionedGridAdapter(log, cells, model)
        model.search(SearchQuery(7, 1, "beach", "beach"), grid, object : LoadingListener {
            override fun onSuccess() {}
        }, true)

        // the last March file goes, the other March file keeps its title
        grid.removeItem(found[1])
        assertEquals(listOf("2021-03", "2021-04"), grid.getSections().map { it.key })
        assertEquals(4, grid.itemCount)
        // the only April file, last in the list, goes with its title
        grid.removeItem(found[2])
        assertEquals(listOf("2021-03"), grid.getSections().map { it.key })
        assertEquals(2, grid.itemCount)
        database.close()
    }

    @Test
    fun aTagAnsweredWithoutFileListsEndsTheLoadingWithNoFiles() {
        val log = unused<Logger>()
        // the tagging service answers the tag with no file list at all
        val tagging = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TaggingProvider::class.java)) { _, method, args ->
            @Suppress("UNCHECKED_CAST")
            if (method.name == "getFilesByTag") (args[3] as ResultCallback2<FilesByTag>).onSuccess(FilesByTag())
            null
        } as TaggingProvider
        // The real tagging search provider, wrapped around the proxy. The validator is a
        // default-returning proxy.
        val tags = TaggingSearchProvider(log, tagging, unused<TaggingDataValidator>())
        val database = Room.inMemoryDatabaseBuilder(context, SearchDatabase::class.java).allowMainThreadQueries().build()
        val model = SearchFileModel(SearchProvidersManager(context, log, listOf(tags)), log, context, DateFormatFactory(), false,
            unused<SearchHost>(), null, database, unused<SearchActions>(), object : SearchLocaleProvider {
                override fun resolveLocale(resources: Resources) = Locale.US
            })
        val cells = object : BaseSearchSectionAdapter<SearchFile>(LayoutInflater.from(context)) {
            override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = throw UnsupportedOperationException()
            override fun bindItem(viewHolder: BaseViewHolder, item: SearchFile, hasOverlay: Boolean, section: SearchSection?) {}
        }
        val grid = SectionedGridAdapter(log, cells, model)
        var finished = false

        // tags.getId() is used so that the query names this provider, whatever id it has.
        model.search(SearchQuery(tags.getId(), 1, "beach", "beach"), grid, object : LoadingListener {
            override fun onSuccess() { finished = true }
        }, true)

        assertTrue("loading did not finish", finished)
        // A count of 0 means that no section title was added either, not just no files.
        assertEquals(0, grid.itemCount)
        database.close()
    }
}
