/*
 * Gives each string comparison the operator text and the opposite comparison that MediaTypeMatcher
 * passes into every SingleSelection it builds.
 */
package com.minonia.mobilecomponents.android.clientsync.matcher

enum class StringComparator {

    /**
     * STARTS_WITH, ENDS_WITH and CONTAINS all report LIKE's text, so the wildcard placement has to
     * live in the value, not the operator.
     */
    STARTS_WITH {
        override fun comparatorName(): String {
            return LIKE.comparatorName()
        }
        override fun invert(): StringComparator {
            return NOT_LIKE
        }
    },
    ENDS_WITH {
        override fun comparatorName(): String {
            return LIKE.comparatorName()
        }
        override fun invert(): StringComparator {
            return NOT_LIKE
        }
    },
    CONTAINS {
        override fun comparatorName(): String {
            return LIKE.comparatorName()
        }
        override fun invert(): StringComparator {
            return NOT_LIKE
        }
    },
    LIKE {
        override fun invert(): StringComparator {
            return NOT_LIKE
        }
    },
    /**
     * Inversion does not round-trip for the pattern kinds: STARTS_WITH inverts to NOT_LIKE, and
     * NOT_LIKE inverts to LIKE, not back to STARTS_WITH.
     */
    NOT_LIKE {
        override fun invert(): StringComparator {
            return LIKE
        }
    },

    EQUALS {
        override fun comparatorName(): String {
            return "="
        }

        override fun invert(): StringComparator {
            return NOT_EQUALS
        }
    },
    NOT_EQUALS {
        override fun comparatorName(): String {
            return "!="
        }
        override fun invert(): StringComparator {
            return EQUALS
        }
    },
    IN {
        override fun invert(): StringComparator {
            return NOT_IN
        }
    },
    NOT_IN {
        override fun invert(): StringComparator {
            return IN
        }
    },
    IS_NULL {
        override fun invert(): StringComparator {
            return IS_NOT_NULL
        }
    },
    IS_NOT_NULL {
        override fun invert(): StringComparator {
            return IS_NULL
        }
    }
    ;

    /**
     * The default text is the constant's name with underscores turned into spaces, so NOT_LIKE
     * gives "NOT LIKE" and IS_NOT_NULL gives "IS NOT NULL". EQUALS and NOT_EQUALS override this
     * with "=" and "!=".
     */
    internal open fun comparatorName(): String {
        return name.replace("_", " ")
    }

    internal abstract fun invert(): StringComparator
}
