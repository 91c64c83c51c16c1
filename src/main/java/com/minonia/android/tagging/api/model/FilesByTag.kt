package com.minonia.android.tagging.api.model

/**
 * Data class representing the list of files by tag
 * This class is used for deserialization of the JSON object
 */
class FilesByTag : FilesBy()
