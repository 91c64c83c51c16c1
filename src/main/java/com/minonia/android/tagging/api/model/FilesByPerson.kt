package com.minonia.android.tagging.api.model

/**
 * Data class representing the list of files by person
 * This class is used for deserialization of the JSON object
 */
class FilesByPerson : FilesBy()
