/*
 * Holds a mutable list of words and offers case-converted copies, splitting on spaces and
 * spreading the words evenly over a given number of lines.
 */
package ly.img.android.lannovo.backend.text_design.type

import java.util.Locale
import kotlin.math.min

class Words : ArrayList<String> {

    constructor(c: Collection<String>): super(c)

    constructor(): super()

    constructor(size: Int, init: (index: Int) -> String) : super(size) {
        repeat(size) {
            add(init(it))
        }
    }

    constructor(initialCapacity: Int): super(initialCapacity)

    /**
     * Case conversion uses the device's default locale.
     */
    fun copyInLowerCase() = Words(size) {
        this[it].lowercase(Locale.getDefault())
    }

    fun copyInUpperCase() = Words(size) {
        this[it].uppercase(Locale.getDefault())
    }

    fun countNumberOfCharacters() = this.sumOf { it.length }


    fun splitIntoWords(text: String) {
        // Consecutive spaces produce empty pieces, and these are dropped.
        val list = text.split(" ")
            .filter { it != " " && it != ""}

        this.addAll(list)
    }

    /**
     * Join the [Words] into [lineCount] strings, spreading the words over them as evenly as possible.
     */
    fun joined(lineCount: Int = 1): List<String> {
        val lineOutput = ArrayList<String>(lineCount)

        // The first size % lineCount lines get one extra word each. Example: 7 words over 3 lines
        // gives 3, 2 and 2 words, while 2 words over 3 lines gives 1, 1 and an empty string. A
        // lineCount of 0 throws on this division.
        val roughChunkSize = size / lineCount
        val finerChunkSize = roughChunkSize + 1

        val numberOfFinerWords = size % lineCount

        var indexStartOuter = 0
        repeat(lineCount) { outerIdx ->
            val indexEndInnerExclude = min(
                indexStartOuter + if (outerIdx < numberOfFinerWords) finerChunkSize else roughChunkSize,
                size
            )
            var sb = ""

            for (i in indexStartOuter until indexEndInnerExclude) {
                sb += if (i == indexStartOuter) {
                    this[i]
                } else {
                    " " + this[i]
                }
            }

            lineOutput.add(sb)

            indexStartOuter = indexEndInnerExclude
        }

        return lineOutput
    }

    fun joined(separator: String): String {
         return this.joinToString(separator)
    }
}
