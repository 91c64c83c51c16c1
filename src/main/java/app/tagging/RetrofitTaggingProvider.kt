/*
 * Implements TaggingProvider by turning each request into an asynchronous Retrofit call on
 * configuration.api, with the configured headers and userUid. Each method enqueues its call and
 * reports through the given ResultCallback. On success the callback gets the parsed body, or, for
 * calls without a body, a status code or a value built locally. On a transport failure it gets the
 * raw Throwable. For an unsuccessful response, or one with no body, it gets a SearchException
 * built from the HTTP status. Only getTagsByFile uses TaggingCache: a cache hit answers without a
 * network call, and fresh raw JSON is saved before it is parsed. resetCache clears that cache.
 */
package app.tagging

import callback.ResultCallback
import com.minonia.android.search.api.exceptions.SearchException
import com.minonia.android.search.api.provider.SearchFace
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.api.provider.SearchPerson
import com.minonia.android.tagging.api.TaggingProvider
import com.minonia.android.tagging.api.model.DefaultFace
import com.minonia.android.tagging.api.model.FilesByPerson
import com.minonia.android.tagging.api.model.FilesByTag
import com.minonia.android.tagging.api.model.MostUsedTags
import com.minonia.android.tagging.api.model.PersonList
import com.minonia.android.tagging.api.model.TagsByFile
import com.minonia.android.tagging.api.utils.RectUtils
import com.minonia.android.tagging.retrofit.cache.TaggingCache
import com.minonia.android.util.Logger
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "RetrofitTaggingProvider"

/**
 * Keeps no request state of its own: api, headers, userUid and locale are read from configuration
 * when each call is built, so a change there applies to the next request.
 */
class RetrofitTaggingProvider(
    private val log: Logger,
    private val configuration: ApiConfiguration,
    private val taggingCache: TaggingCache
) : TaggingProvider {

    /**
     * Maps the HTTP status into the error handed to callers, so a 404 "Not Found" becomes
     * SearchException(404, "Not Found"); it is also used for 2xx responses whose body is null.
     */
    fun toSearchException(response: Response<*>) = SearchException(response.code(), response.message())

    override fun getFilesByPerson(
        personId: String,
        pageSize: Int?,
        pageToken: String?,
        callback: ResultCallback<FilesByPerson>
    ) {
        log.i(TAG, "getFilesByPerson($personId, $pageSize, $pageToken, $callback)")
        // personId is passed to the API as is, and a null pageSize or pageToken is handed on
        // unchanged.
        val call = with(configuration) {
            api?.getFilesByPerson(headers, userUid, personId, pageSize, pageToken)
        }
        call?.enqueue(object : Callback<FilesByPerson?> {

            // Connection errors, timeouts and bodies Retrofit cannot convert arrive here, and the
            // caller gets the original Throwable rather than a SearchException.
            override fun onFailure(call: Call<FilesByPerson?>, t: Throwable) {
                log.e(TAG, "onFailure($call, $t)", t)
                callback.onError(t)
            }

            override fun onResponse(call: Call<FilesByPerson?>, response: Response<FilesByPerson?>) {
                log.i(TAG, "onResponse($call, $response)")
                log.i(TAG, "onResponse(), ${response.code()}: ${response.message()}")
                val filesByPerson = response.body()
                // A successful response with no body, such as a 204, takes the else branch and
                // becomes SearchException(204, message).
                if (response.isSuccessful && filesByPerson != null) {
                    callback.onSuccess(filesByPerson)
                } else {
                    callback.onError(toSearchException(response))
                }
            }

        })
    }

    override fun getFilesByTag(
        tag: String,
        pageSize: Int?,
        pageToken: String?,
        callback: ResultCallback<FilesByTag>
    ) {
        log.i(TAG, "getFilesByTag($tag, $pageSize, $pageToken, $callback, ${configuration.locale})")
        val call = with(configuration) {
            // Tag queries also send configuration.locale as lang; of the calls here, only this one
            // and getMostUsedTags do so.
            api.getFilesByTag(
                headerMap = headers,
                userUid = userUid,
                tag = tag,
                count = pageSize,
                page = pageToken,
                lang = locale
            )
        }
        call.enqueue(object : Callback<FilesByTag?> {

            override fun onFailure(call: Call<FilesByTag?>, t: Throwable) {
                log.e(TAG, "onFailure($call, $t)", t)
                callback.onError(t)
            }

            override fun onResponse(call: Call<FilesByTag?>, response: Response<FilesByTag?>) {
                log.i(TAG, "onResponse($call, $response)")
                log.i(TAG, "onResponse(), ${response.code()}: ${response.message()}")
                val filesByTag = response.body()
                if (response.isSuccessful && filesByTag != null) {
                    callback.onSuccess(filesByTag)
                } else {
                    callback.onError(toSearchException(response))
                }
            }

        })
    }

    override fun getMostUsedPersons(
        pageSize: Int?,
        pageToken: String?,
        callback: ResultCallback<PersonList>
    ) {
        log.i(TAG, "getMostUsedPersons($pageSize, $pageToken, $callback)")
        val call = with(configuration) {
            // pageSize is sent as count and pageToken as page, the same mapping getFilesByTag
            // uses.
            api?.getPersons(
                headerMap = headers,
                userUid = userUid,
                count = pageSize,
                page = pageToken
            )
        }
        call?.enqueue(object : Callback<PersonList?> {

            override fun onFailure(call: Call<PersonList?>, t: Throwable) {
                log.e(TAG, "onFailure($call, $t)", t)
                callback.onError(t)
            }

            override fun onResponse(call: Call<PersonList?>, response: Response<PersonList?>) {
                log.i(TAG, "onResponse($call, $response)")
                log.i(TAG, "onResponse(), ${response.code()}: ${response.message()}")
                val personList = response.body()
                if (response.isSuccessful && personList != null) {
                    callback.onSuccess(personList)
                } else {
                    callback.onError(toSearchException(response))
                }
            }

        })
    }

    override fun getMostUsedTags(limit: Int, callback: ResultCallback<MostUsedTags>) {
        log.i(TAG, "getMostUsedTags($limit, $callback, ${configuration.locale})")
        val call = with(configuration) {
            // limit is sent as count with no range check, so zero or a negative value reaches the
            // server unchanged.
            api.getMostUsedTags(
                headerMap = headers,
                userUid = userUid,
                count = limit,
                lang = locale
            )
        }
        call.enqueue(object : Callback<MostUsedTags?> {

            override fun onFailure(call: Call<MostUsedTags?>, t: Throwable) {
                log.e(TAG, "onFailure($call, $t)", t)
                callback.onError(t)
            }

            override fun onResponse(call: Call<MostUsedTags?>, response: Response<MostUsedTags?>) {
                log.i(TAG, "onResponse($call, $response)")
                log.i(TAG, "onResponse(), ${response.code()}: ${response.message()}")
                val tags = response.body()
                if (response.isSuccessful && tags != null) {
                    callback.onSuccess(tags)
                } else {
                    // Besides getTagsByFile, only this call logs the error body on an unsuccessful
                    // response.
                    log.i(TAG, "onResponse(), errorBody: ${response.errorBody()}")
                    callback.onError(toSearchException(response))
                }
            }

        })
    }

    override fun getPersonsByFile(file: SearchFile, callback: ResultCallback<PersonList>) {
        log.i(TAG, "getPersonsByFile($file, $callback)")
        val call = with(configuration) {
            // The file is identified to the API only by file.getId(); its other properties are not
            // sent.
            api?.getFilePersons(headers, userUid, file.getId())
        }
        call?.enqueue(object : Callback<PersonList?> {

            override fun onFailure(call: Call<PersonList?>, t: Throwable) {
                log.e(TAG, "onFailure($call, $t)", t)
                callback.onError(t)
            }

            override fun onResponse(call: Call<PersonList?>, response: Response<PersonList?>) {
                log.i(TAG, "onResponse($call, $response)")
                log.i(TAG, "onResponse(), ${response.code()}: ${response.message()}")
                val personList = response.body()
                if (response.isSuccessful && personList != null) {
                    callback.onSuccess(personList)
                } else {
                    callback.onError(toSearchException(response))
                }
            }

        })
    }


    /**
     * Takes a checksum and returns the tags of the file, from the cache if present.
     * Sends the results up to the callback.
     */
    override fun getTagsByFile(fileChecksum: String, callback: ResultCallback<TagsByFile>) {
        log.i(TAG, "getTagsByFile($fileChecksum, $callback) first check in cache for $fileChecksum")


        // A cache hit calls onSuccess synchronously, before this method returns, while a miss
        // answers later from Retrofit's callback, so callers must handle both timings.
        val foundItInCache = taggingCache.loadTags(fileChecksum)
        if (foundItInCache != null) {
            log.d(TAG, "found in cache for $fileChecksum so no need to call to server")
            callback.onSuccess(foundItInCache)
        } else {
            val call = with(configuration) {
                api.getFileTags(headers, userUid, fileChecksum)
            }
            call.enqueue(object : Callback<ResponseBody?> {

                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    log.e(TAG, "onFailure($call, $t)", t)
                    callback.onError(t)
                }

                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    log.i(TAG, "onResponse($call, $response)")
                    log.i(TAG, "onResponse(), ${response.code()}: ${response.message()}")
                    val body = response.body()
                    if (response.isSuccessful && body != null) {
                        // An OkHttp ResponseBody can be read only once, so the text is kept in raw
                        // and reused for logging, saving and parsing.
                        val raw = body.string()
                        log.d(TAG, "The raw JSON is: $raw")
                        // saveTags runs before parseTags, so it receives the raw text even when
                        // that text then fails to parse.
                        taggingCache.saveTags(fileChecksum, raw)
                        // Malformed JSON parses to null and is reported as an error.
                        val tags = taggingCache.parseTags(fileChecksum, raw)
                        // For example, a 200 whose JSON cannot be parsed reaches the caller as
                        // SearchException(200, message).
                        if (tags != null) callback.onSuccess(tags) else callback.onError(toSearchException(response))
                    } else {
                        log.i(TAG, "onResponse(), errorBody: ${response.errorBody()}")
                        callback.onError(toSearchException(response))
                    }
                }

            })
        }
    }


    override fun mergePersons(targetPersonId: String, personIds: List<String?>, callback: ResultCallback<Int>) {
        log.i(TAG, "mergePersons($targetPersonId, $personIds, $callback)")
        val call = with(configuration) {
            // Null ids are dropped before sending, so ["a", null, "b"] sends ["a", "b"], and an
            // all-null list sends an empty one.
            api?.mergePersons(headers, userUid, targetPersonId, personIds.filterNotNull())
        }
        call?.enqueue(object : Callback<ResponseBody?> {

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                // Unlike the other failure handlers, this one logs without passing the Throwable,
                // so no stack trace is written.
                log.e(TAG, "onFailure($call, $t)")
                callback.onError(t)
            }

            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                log.i(TAG, "onResponse($call, $response)")
                log.i(TAG, "onResponse(), ${response.code()}: ${response.message()}")
                if (response.isSuccessful) {
                    // The callback's Int is the HTTP status, such as 200, not a count of merged
                    // persons.
                    callback.onSuccess(response.code())
                } else {
                    callback.onError(toSearchException(response))
                }
            }

        })
    }

    override fun resetCache() {
        log.d(TAG, "clear the cache.  Only call this if user Opted out!")
        // Only the local cache is cleared; no request is sent to the server.
        taggingCache.reset()
    }

    override fun unassignFace(
        face: SearchFace,
        file: SearchFile,
        person: SearchPerson,
        callback: ResultCallback<Void>
    ) {
        log.i(TAG, "unassignFace($face, $file, $person, $callback)")
        val call = with(configuration) {
            // The ids are passed in the order person, face, file, which must match the parameter
            // order of removeFaceFromFile.
            api?.removeFaceFromFile(headers, userUid, person.getId(), face.getId(), file.getId())
        }
        call?.enqueue(object : Callback<Void?> {

            override fun onFailure(call: Call<Void?>, t: Throwable) {
                log.e(TAG, "onFailure($call, $t)", t)
                callback.onError(t)
            }

            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                log.i(TAG, "onResponse($call, $response)")
                log.i(TAG, "onResponse(), ${response.code()}: ${response.message()}")
                if (response.isSuccessful) {
                    // The call has no body: the callback's Void result is null.
                    @Suppress("UNCHECKED_CAST")
                    (callback as ResultCallback<Void?>).onSuccess(null)
                } else {
                    callback.onError(toSearchException(response))
                }
            }

        })
    }

    override fun updatePersonCover(face: SearchFace, file: SearchFile, person: SearchPerson, callback: ResultCallback<SearchFace>) {
        log.i(TAG, "updatePersonCover($face, $file, $person, $callback)")
        val call = with(configuration) {
            // The arguments go to updatePersonFace in the order person id, face id, file id.
            api?.updatePersonFace(headers, userUid, person.getId(), face.getId(), file.getId())
        }
        call?.enqueue(object : Callback<Void?> {

            override fun onFailure(call: Call<Void?>, t: Throwable) {
                log.e(TAG, "onFailure($call, $t)", t)
                callback.onError(t)
            }

            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                log.i(TAG, "onResponse($call, $response)")
                log.i(TAG, "onResponse(), ${response.code()}: ${response.message()}")
                if (response.isSuccessful) {
                    // The server returns no body, so the DefaultFace is built from the arguments;
                    // if face.getCoordinates() is null, defaultFaceCoordinates is null too.
                    callback.onSuccess(
                        DefaultFace(
                            defaultFaceCoordinates = face.getCoordinates()?.let { RectUtils.toString(it) },
                            defaultFaceFileChecksum = file.getId(),
                            defaultFaceContentToken = file.getContentToken()
                        )
                    )
                } else {
                    callback.onError(toSearchException(response))
                }
            }

        })
    }


    /**
     * On success the callback gets the HTTP status code.
     */
    override fun updatePersonName(
        personId: String,
        newName: String,
        callback: ResultCallback<Int>
    ) {
        log.i(TAG, "updatePersonName($personId, $newName, $callback)")
        val call = with(configuration) {
            // newName is sent unchanged, with no trimming or empty check here.
            api?.renamePerson(headers, userUid, personId, newName)
        }
        call?.enqueue(object : Callback<ResponseBody?> {

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                log.e(TAG, "onFailure($call, $t)", t)
                callback.onError(t)
            }

            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                log.i(TAG, "onResponse($call, $response)")
                log.i(TAG, "onResponse(), ${response.code()}: ${response.message()}")
                if (response.isSuccessful) {
                    callback.onSuccess(response.code())
                } else {
                    callback.onError(toSearchException(response))
                }
            }

        })
    }

}
