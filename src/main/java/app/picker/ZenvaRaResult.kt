/*
 * Pairs a group query type with a set of file paths, so duplicate paths collapse.
 */
package app.picker

data class ZenvaRaResult(
    val groupQueryType: String,
    val filePaths: Set<String>,
)
