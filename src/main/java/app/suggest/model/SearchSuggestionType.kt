package app.suggest.model

/**
 * One suggestion of the search service: its text and its kind (10 tag, 11 location, 12 person,
 * 13/14 photo files, 20 album, 21 playlist, 30 song, 31 artist, 32 playlist, 33/34 song files,
 * 40/41 documents).
 */
abstract class SearchSuggestionType {
    abstract val type: Int
    abstract val suggestion: String
}
