/*
 * Declares the tagging operations: reading tags, persons and files, and editing persons and faces.
 * Every call except resetCache returns nothing and hands its result to a ResultCallback typed by
 * the expected model, so callers read results there rather than from return values.
 */
package com.minonia.android.tagging.api

import callback.ResultCallback2 as ResultCallback
import com.minonia.android.search.api.provider.SearchFace
import com.minonia.android.search.api.provider.SearchFile
import com.minonia.android.search.api.provider.SearchPerson
import com.minonia.android.tagging.api.model.FilesByPerson
import com.minonia.android.tagging.api.model.FilesByTag
import com.minonia.android.tagging.api.model.MostUsedTags
import com.minonia.android.tagging.api.model.PersonList
import com.minonia.android.tagging.api.model.TagsByFile

interface TaggingProvider {
  fun resetCache()

  fun getTagsByFile(file: String, callback: ResultCallback<TagsByFile>)

  fun getMostUsedTags(
    content: Int,
    callback: ResultCallback<MostUsedTags>,
  )

  fun getPersonsByFile(
    file: SearchFile,
    callback: ResultCallback<PersonList>,
  )

  fun updatePersonName(
    personId: String,
    name: String,
    callback: ResultCallback<Int>,
  )

  /**
   * limit and page are both nullable; the returned FilesByTag carries a nextPage value, which is
   * the kind of string page takes.
   */
  fun getFilesByTag(
    tagKey: String,
    limit: Int?,
    page: String?,
    callback: ResultCallback<FilesByTag>,
  )

  fun getFilesByPerson(
    personId: String,
    limit: Int?,
    page: String?,
    callback: ResultCallback<FilesByPerson>,
  )

  fun unassignFace(
    face: SearchFace,
    file: SearchFile,
    person: SearchPerson,
    callback: ResultCallback<Void>,
  )

  fun getMostUsedPersons(
    limit: Int?,
    page: String?,
    callback: ResultCallback<PersonList>,
  )

  fun updatePersonCover(
    face: SearchFace,
    file: SearchFile,
    person: SearchPerson,
    callback: ResultCallback<SearchFace>,
  )

  /**
   * target and sources are plain string ids, unlike unassignFace and updatePersonCover, which take
   * whole SearchFace, SearchFile and SearchPerson objects.
   */
  fun mergePersons(
    target: String,
    sources: List<String?>,
    callback: ResultCallback<Int>,
  )
}
