/*
 * Builds matchers whose selection tests a text column by wildcard pattern, equality, list
 * membership or a null check, and folds lists of matchers into a new instance with AND or OR.
 * Every instance starts on EmptySelection with its joins cleared. A fresh empty matcher, none(),
 * is the marker that combine and or filter out. The companion maps numeric media-type codes to
 * ready-made selections. The documentExtensions list it holds is the same object that the code-4
 * selection carries.
 */
package com.minonia.mobilecomponents.android.clientsync.matcher

import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field
import com.minonia.mobilecomponents.android.clientsync.supportingclasses.Field2
import java.util.concurrent.CopyOnWriteArrayList

class MediaTypeMatcher() : Matcher() {

    init {
        setSelection(EmptySelection)
        clearJoins(null)
    }

    constructor(field: Field, matcher:String): this() {
        addSelection(field, matcher, StringComparator.EQUALS)
    }

    /**
     * Delegating to the one-argument constructor sets an EQUALS selection first and the requested
     * comparator's selection after it.
     */
    constructor(field: Field, matcher:String, comparator: StringComparator): this(field, matcher) {
        addSelection(field, matcher, comparator)
    }

    private fun addSelection(
        field: Field,
        matcher: String,
        comparator: StringComparator
    ) {
        // The pattern kinds put % wildcards around the text: "img" becomes "img%" for STARTS_WITH,
        // "%img" for ENDS_WITH, and "%img%" for both CONTAINS and LIKE. All four send LIKE and NOT
        // LIKE as the operator pair.
        when (comparator) {
            StringComparator.STARTS_WITH -> {
                setSelection(
                    SingleSelection(
                        field.columnName,
                        "$matcher%",
                        StringComparator.STARTS_WITH.comparatorName(),
                        StringComparator.STARTS_WITH.invert().comparatorName()
                    )
                )
            }

            StringComparator.ENDS_WITH -> {
                setSelection(
                    SingleSelection(
                        field.columnName,
                        "%$matcher",
                        StringComparator.ENDS_WITH.comparatorName(),
                        StringComparator.ENDS_WITH.invert().comparatorName()
                    )
                )
            }

            StringComparator.CONTAINS -> {
                setSelection(
                    SingleSelection(
                        field.columnName,
                        "%$matcher%",
                        StringComparator.CONTAINS.comparatorName(),
                        StringComparator.CONTAINS.invert().comparatorName()
                    )
                )
            }

            StringComparator.LIKE -> {
                setSelection(
                    SingleSelection(
                        field.columnName,
                        "%$matcher%",
                        StringComparator.LIKE.comparatorName(),
                        StringComparator.LIKE.invert().comparatorName()
                    )
                )
            }

            StringComparator.NOT_EQUALS -> {
                setSelection(
                    SingleSelection(
                        field.columnName,
                        matcher,
                        StringComparator.NOT_EQUALS.comparatorName(),
                        StringComparator.NOT_EQUALS.invert().comparatorName()
                    )
                )
            }

            else -> {
                // Every other comparator, including EQUALS, NOT_LIKE, IN, NOT_IN and the null
                // checks, falls back to plain equality on the raw text.
                setSelection(
                    SingleSelection(
                        field.columnName,
                        matcher,
                        StringComparator.EQUALS.comparatorName(),
                        StringComparator.EQUALS.invert().comparatorName()
                    )
                )
            }
        }
    }

    /**
     * Inputs equal to none() are dropped. When nothing remains the receiver itself is returned;
     * otherwise a new matcher is filled by and().
     */
    override fun combine(matchers: List<Matcher>): Matcher {
        val matchersNoNone = matchers.filter { it != none() }
        if (matchersNoNone.isEmpty()) {
            return this
        }
        val result = MediaTypeMatcher()
        and(result, matchersNoNone)
        return result
    }

    override fun copy(): Matcher {
        return MediaTypeMatcher().also {
            copyInto(it)
        }
    }

    /**
     * Uses the same filtering as combine, but the remaining matchers are joined through or() into
     * a new matcher.
     */
    fun or(matchers: List<Matcher>): Matcher {
        val matchersNoNone = matchers.filter { it != none() }
        if (matchersNoNone.isEmpty()) {
            return this
        }
        val result = MediaTypeMatcher()
        or(result, matchersNoNone)
        return result
    }

    fun forTypes(types: Set<Long>): Matcher {
        return selectTypes(MediaTypeMatcher(), types)
    }

    companion object {

        @JvmField
        val mediaTypeFilter: Matcher = fieldExists(Field2("mediaType")).copy()

        val documentExtensions: CopyOnWriteArrayList<String> =
            CopyOnWriteArrayList(listOf("doc", "docx", "pdf", "ppt", "pptx", "xls", "xlsx"))

        /**
         * Code 96 has no entry in mediaTypeSelections, so forMediaType(96) returns none().
         */
        val mediaTypeCodes: Array<Long> = arrayOf(
            16L,
            64L,
            32L,
            96L,
            4L
        )

        // Media-type code to the selection matching items of that type
        val mediaTypeSelections = mapOf(
            32L to SingleSelection(
                "mediaType",
                1.toString(),
                StringComparator.EQUALS.comparatorName(),
                StringComparator.EQUALS.invert().comparatorName()
            ),
            64L to SingleSelection(
                "mediaType",
                3.toString(),
                StringComparator.EQUALS.comparatorName(),
                StringComparator.EQUALS.invert().comparatorName()
            ),
            16L to SingleSelection(
                "mediaType",
                2.toString(),
                StringComparator.EQUALS.comparatorName(),
                StringComparator.EQUALS.invert().comparatorName()
            ),
            4L to SingleSelection(
                "extension",
                documentExtensions,
                StringComparator.IN.comparatorName(),
                StringComparator.IN.invert().comparatorName()
            )
        )

        @JvmStatic
        fun forMediaType(mediaType: Long): Matcher {
            // An unknown code such as 8L returns none(). A known code puts the map's own selection
            // object into a new matcher instead of building a new selection.
            val selection = mediaTypeSelections[mediaType]
            return if (selection == null) none() else {
                MediaTypeMatcher().also {
                    it.setSelection(selection)
                }
            }
        }

        @JvmStatic
        fun inList(
            field: Field,
            values: List<String>
        ): Matcher {
            // The whole list goes in as the value, with IN and NOT IN as the operator pair.
            return MediaTypeMatcher().also {
                it.setSelection(
                    SingleSelection(
                        field.columnName,
                        values,
                        StringComparator.IN.comparatorName(),
                        StringComparator.IN.invert().comparatorName()
                    )
                )
            }
        }

        @JvmStatic
        fun exists(field: Field): Matcher {
            return fieldExists(field)
        }

        /**
         * Neither part equals none(), so combine ANDs the NullSelection matcher with an equality
         * test against the empty string.
         */
        fun notNullOrEmpty(field: Field): Matcher {
            return MediaTypeMatcher().combine(
                listOf(
                    fieldExists(field),
                    MediaTypeMatcher(field, "")
                )
            )
        }

        /**
         * Uses the same two parts as notNullOrEmpty, joined with OR instead of AND.
         */
        fun notNullOrEmptyAll(field: Field): Matcher {
            return MediaTypeMatcher().or(
                listOf(
                    fieldExists(field),
                    MediaTypeMatcher(field, "")
                )
            )
        }

        fun fieldExists(field: Field): Matcher {
            return MediaTypeMatcher().also {
                it.setSelection(NullSelection(field.columnName))
            }
        }

        /**
         * A new matcher is built on each call, so the filters in combine and or compare by Matcher
         * equality rather than identity.
         */
        fun none(): Matcher {
            return MediaTypeMatcher().also {
                it.setSelection(EmptySelection)
            }
        }
    }
}
