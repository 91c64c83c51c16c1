/*
 * Gson-mapped detection record with a confidence, a detection type and an optional coordinates
 * string and id.
 */
package com.minonia.android.tagging.api.model

import com.google.gson.annotations.SerializedName

data class Occurance (

	@SerializedName("confidence")
	val confidence : Int,
	@SerializedName("coordinates")
	val coordinates : String?,
	@SerializedName("detectionType")
	val detectionType : String,
	@SerializedName("id")
	val id : String?
)
