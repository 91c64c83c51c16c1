/*
 * Pairs each sort choice with a field name string; DEFAULT reuses DATE_UPLOADED's value.
 */
package com.minonia.cloud.sdk

enum class SortBy(val type : String){
    DATE_TAKEN("timelineDate"),
    DATE_UPLOADED("versionCreated"),
    DATE_ADDED("print_folder_date"),
    DEFAULT("versionCreated")
}
