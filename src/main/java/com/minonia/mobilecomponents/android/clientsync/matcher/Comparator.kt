/*
 * Lists six comparison operators, each giving its SQL-style symbol and its logical negation. The
 * negations pair up (EQ with NOT_EQ, GREATER_THAN with LESS_THAN_OR_EQUAL, GREATER_THAN_OR_EQUAL
 * with LESS_THAN), so inverting twice returns the starting constant.
 */
package com.minonia.mobilecomponents.android.clientsync.matcher

public enum class Comparator {
    EQ {
        override fun invert(): Comparator = NOT_EQ
        override fun comparatorName(): String = "="
    },
    NOT_EQ {
        override fun invert(): Comparator = EQ
        override fun comparatorName(): String = "!="
    },
    GREATER_THAN {
        override fun invert(): Comparator = LESS_THAN_OR_EQUAL
        override fun comparatorName(): String = ">"
    },
    GREATER_THAN_OR_EQUAL {
        override fun invert(): Comparator = LESS_THAN
        override fun comparatorName(): String = ">="
    },
    LESS_THAN_OR_EQUAL {
        override fun invert(): Comparator = GREATER_THAN
        override fun comparatorName(): String = "<="
    },
    LESS_THAN {
        override fun invert(): Comparator = GREATER_THAN_OR_EQUAL
        override fun comparatorName(): String = "<"
    };

    internal abstract fun invert(): Comparator

    /**
     * Fallback that would render GREATER_THAN as "GREATER THAN"; each of the six constants
     * overrides it with a symbol.
     */
    internal open fun comparatorName(): String = name.replace("_", " ")
}
