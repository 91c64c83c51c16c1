/*
 * Adapts a TaggingProvider to the SearchProvider API. Each request is forwarded to taggingProvider
 * together with a callback that turns the tagging model response into a search result or error for
 * the caller. File results pass through taggingDataValidator, which drops invalid files, and
 * person file lists also get a default face. Person removal and album cover updates first look up
 * the persons on a file and then act on that person's faces.
 */
package tagging.search

import android.content.Context
import callback.ResultCallback2
import com.minonia.android.search.api.exceptions.FaceNotFoundException
import com.minonia.android.search.api.exceptions.RemoveMultipleFacesException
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
import com.minonia.android.tagging.api.TaggingDataValidator
import com.minonia.android.tagging.api.TaggingProvider
import com.minonia.android.tagging.api.model.FileList
import com.minonia.android.tagging.api.model.FilesByPerson
import com.minonia.android.tagging.api.model.FilesByTag
import com.minonia.android.tagging.api.model.PersonFileListDecorator
import com.minonia.android.tagging.api.model.PersonList
import com.minonia.android.util.Logger
import com.minonia.syncdrive.btcloud.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

open class TaggingSearchProvider(var log: Logger, var taggingProvider: TaggingProvider, private val taggingDataValidator: TaggingDataValidator) : SearchProvider(), CoroutineScope {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in this scope.
     * Coroutines launched in this scope run on the main dispatcher.
     */
    private var job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun getId(): Int = R.id.tagging_search_provider_id

    override fun getTitleId(): Int = R.string.tagging_provider_name

    /**
     * Keeps the requested default face if its id is valid. Otherwise it falls back to the first
     * file of the list, or null when the list is empty.
     */
    fun selectDefaultFace(fileList: FileList, defaultFace: SearchFile): SearchFile? {
        return if (!taggingDataValidator.isFileValid(defaultFace.getId())) {
            if (!fileList.filesEx.isEmpty()) {
                fileList.filesEx.first()
            } else {
                null
            }
        } else {
            defaultFace
        }
    }

    /**
     * Replaces filesEx on the given list itself, so callers may ignore the returned value, which
     * is the same instance.
     */
    fun filterValidFiles(fileList: FileList): FileList {
        val files = fileList.filesEx.filter { taggingDataValidator.isFileValid(it.getId()) }
        fileList.filesEx = files
        return fileList
    }

    override fun queryInCache(context: Context, query: String, callback: ResultCallback2<SearchCacheResult>) {

    }

    override fun queryInCache(context: Context, query: String): List<SearchCacheItem> {
        return emptyList()
    }

    override fun refreshCache(context: Context, callback: ResultCallback2<SearchErrorCodeResult>?) {

    }

    override fun getMostUsedTags(count: Int, callback: ResultCallback2<List<SearchMostUsedTag>>) {
        taggingProvider.getMostUsedTags(count, MostUsedTagsCallback(callback))
    }

    override fun searchFiles(params: SearchFileByParams, callback: ResultCallback2<SearchFilesResult>) {
        val query = params.query
        val param = params.param
        // Only Tag and Person params are handled. Any other subtype throws
        // IllegalArgumentException straight to the caller instead of going through the callback.
        when (params) {
            is SearchFileByParams.Tag -> taggingProvider.getFilesByTag(query.query, param.count, param.page, object : ResultCallback2<FilesByTag> {
                override fun onError(t: Throwable) = callback.onError(t)

                override fun onSuccess(response: FilesByTag) {
                    // Only the first file list of the response is used, and an empty response
                    // is reported through onError.
                    val fileList = response.fileLists.firstOrNull()?.apply {
                        provider = this@TaggingSearchProvider
                        // nextPage is stored on the list so the caller can ask for the following
                        // page.
                        page = response.nextPage
                    } ?: return callback.onError(NoSuchElementException("no file list in response"))
                    callback.onSuccess(filterValidFiles(fileList))
                }
            })

            is SearchFileByParams.Person -> {
                taggingProvider.getFilesByPerson(query.query, param.count, param.page, object : ResultCallback2<FilesByPerson> {
                    override fun onError(t: Throwable) = callback.onError(t)

                    override fun onSuccess(response: FilesByPerson) {
                        val fileList = response.fileLists.firstOrNull()?.apply {
                            provider = this@TaggingSearchProvider
                            page = response.nextPage
                        } ?: return callback.onError(NoSuchElementException("no file list in response"))
                        // The filter has to run before selectDefaultFace so that its fallback, the
                        // first file, is already a validated file.
                        filterValidFiles(fileList)
                        val personFileList = PersonFileListDecorator(selectDefaultFace(fileList, params.defaultFace), fileList)
                        callback.onSuccess(personFileList)
                    }
                })
            }

            else -> throw IllegalArgumentException("not a FILES_BY_PERSON or FILES_BY_TAG query")
        }
    }

    override fun supportedFeatures(): List<Int> {
        return listOf(1, 0)
    }

    override fun searchPersons(query: SearchQuery, param: SearchParam, callback: ResultCallback2<SearchPersonsResult>) {
        // The query argument is not passed on; only the page size and page number reach
        // getMostUsedPersons.
        taggingProvider.getMostUsedPersons(param.count, param.page, PersonsCallback(callback))
    }

    override fun updatePersonName(personId: String, name: String?, callback: ResultCallback2<SearchErrorCodeResult>) {
        // A null name is sent as an empty string, and the Int result is wrapped in a
        // SearchErrorCodeResult naming this provider.
        taggingProvider.updatePersonName(personId, name.orEmpty(), object : ResultCallback2<Int> {
            override fun onError(t: Throwable) = callback.onError(t)
            override fun onSuccess(data: Int) = callback.onSuccess(SearchErrorCodeResult(this@TaggingSearchProvider, data))
        })
    }

    override fun mergePersons(targetPersonId: String, personIds: List<String>, callback: ResultCallback2<SearchErrorCodeResult>) {
        taggingProvider.mergePersons(targetPersonId, personIds, object : ResultCallback2<Int> {
            override fun onError(t: Throwable) = callback.onError(t)
            override fun onSuccess(data: Int) = callback.onSuccess(SearchErrorCodeResult(this@TaggingSearchProvider, data))
        })
    }

    override fun removeImageFromPerson(imageFile: SearchFile, person: SearchPerson, callback: ResultCallback2<Void>) {
        taggingProvider.getPersonsByFile(imageFile, object : ResultCallback2<PersonList> {
            override fun onError(t: Throwable) = callback.onError(t)

            override fun onSuccess(response: PersonList) {
                // first throws NoSuchElementException inside this callback if the file has no
                // person with the given id.
                val item = response.getContent().items.first { it.getId() == person.getId() }
                val faces = item.getFaces().orEmpty().filterNotNull()
                // Null faces are dropped first. The face is unassigned only when the person has
                // exactly one face on the file, and any other count reports
                // RemoveMultipleFacesException.
                if (faces.size == 1) {
                    taggingProvider.unassignFace(faces.first(), imageFile, person, callback)
                } else {
                    val e = RemoveMultipleFacesException()
                    log.error(TAG, "Removing more than one face of a single person is unsupported at the moment", e)
                    callback.onError(e)
                }
            }
        })
    }

    override fun updatePersonAlbumCover(file: SearchFile, person: SearchPerson, callback: ResultCallback2<SearchFace>) {
        taggingProvider.getPersonsByFile(file, object : ResultCallback2<PersonList> {
            override fun onError(t: Throwable) = callback.onError(t)

            override fun onSuccess(response: PersonList) {
                // Here the first non-null face of the person on this file becomes the cover, and
                // FaceNotFoundException is reported when there is none.
                val item = response.getContent().items.first { it.getId() == person.getId() }
                val faces = item.getFaces().orEmpty().filterNotNull()
                if (faces.isNotEmpty()) {
                    taggingProvider.updatePersonCover(faces.first(), file, person, callback)
                } else {
                    callback.onError(FaceNotFoundException())
                }
            }
        })
    }

    companion object {
        private const val TAG = "TaggingSearchProvider"
    }
}
