package app.dates

/**
 * A count written out in English words, for titles such as "Two years ago": 0 to 99 in words,
 * larger numbers as digits.
 */
object NumberWords {
    private val ONES = arrayOf("zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten",
        "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen")
    private val TENS = arrayOf("", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety")

    fun toWords(number: Int): String = when {
        number < 0 || number > 99 -> number.toString()
        number < 20 -> ONES[number]
        number % 10 == 0 -> TENS[number / 10]
        else -> TENS[number / 10] + "-" + ONES[number % 10]
    }
}
