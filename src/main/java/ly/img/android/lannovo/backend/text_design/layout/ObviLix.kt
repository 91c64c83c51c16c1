/*
 * Splits the input text into words, spreads them over a pseudo-randomly chosen number of lines,
 * and then builds one row layout per line, wrapping everything in an ObviLixLayout. Every random
 * source is registered in listeners, so dispatchTime can reseed all of them with one value before
 * layoutText runs. bindStateHandler must be called before anything reads assetConfig or fonts,
 * because both are resolved lazily through the StateHandler. Subclasses change the behaviour by
 * overriding normalizeText, calculateLineCount, countWords, pickFont, adjustLines and createRow,
 * and by setting padding and lineSpacing.
 */
package ly.img.android.lannovo.backend.text_design.layout

import android.os.Parcel
import text.design2.TextAttributes
import com.minonia.android.search.ui.fragments.Preconditions
import app.config6.ConfigItem
import app.config6.LineInfo
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import ly.img.android.lannovo.backend.model.chunk.MultiRect
import ly.img.android.lannovo.backend.model.state.AssetConfig
import ly.img.android.lannovo.backend.model.state.manager.StateHandler
import ly.img.android.lannovo.backend.text_design.type.Words
import random.LazyValue
import random.ParkMillerRandom
import random.SeedableRandom
import ranges.TextRange
import obvilix.ObviLixLayout
import textlayout.ObviLixLayout as ObviLixRow
import textlayout.WordsTextLayout

abstract class ObviLix : ConfigItem {

    private var stateHandler: StateHandler? = null

    /**
     * Resolved on first access through requireStateHandler, so reading it before bindStateHandler
     * throws; LazyThreadSafetyMode.NONE means that first access takes no lock.
     */
    protected val assetConfig: AssetConfig by lazy(LazyThreadSafetyMode.NONE) { requireStateHandler().getModel(AssetConfig::class.java) }

    protected open fun countWords(words: Words) = words.size
    /**
     * The minimal line count is the rounded-up square root of the word count: 10 words give
     * ceil(3.16) = 4, and no words give 0.
     */
    protected open fun calculateLineCount(words: Words) = ceil(sqrt(words.size.toDouble())).toInt()

    protected open fun normalizeText(inputText: String) = inputText.replace('\n', ' ').replace('\t', ' ')

    protected open val background: ly.img.android.lannovo.backend.text_design.model.background.ObviLixBackground? = null
    protected var fontIdentifiers: List<String> = emptyList()
        private set

    /**
     * Each identifier in fontIdentifiers is looked up through assetConfig on first access, so this
     * also needs a bound StateHandler.
     */
    protected open val fonts: Array<LineInfo> by lazy { Array(fontIdentifiers.size) { assetConfig.getAssetById(LineInfo::class.java, fontIdentifiers[it]) } }
    protected val listeners = hashSetOf<SeedableRandom>()
    /**
     * Registered in listeners so that dispatchTime reseeds the font choice together with the other
     * pickers.
     */
    val pseudoFontRandom: LazyValue<LineInfo> = LazyValue { fonts }.also { listeners.add(it) }
    private val pseudoLineCountRandom = ParkMillerRandom().also { listeners.add(it) }
    private val pseudoWordIndexRandom = ParkMillerRandom().also { listeners.add(it) }

    /**
     * The insets are fractions of maxWidth, not pixels; layoutText multiplies them by maxWidth.
     */
    protected val padding: MultiRect = MultiRect.obtainPermanentWith(0f, 0f, 0f, 0f)

    constructor(identifier: String, fontIdentifiers: List<String>) : super(identifier) {
        this.fontIdentifiers = fontIdentifiers
    }

    constructor(parcel: Parcel) : super(parcel) {
        // Read after super, which matches writeToParcel: it writes the superclass data before the
        // font list.
        fontIdentifiers = parcel.createStringArrayList()!!
    }


    protected fun requireStateHandler() = stateHandler ?: throw RuntimeException("You have to call bindStateHandler before you can render the layout")

    fun bindStateHandler(stateHandler: StateHandler) {
        this.stateHandler = stateHandler
    }

    protected open fun pickFont(i: Int, words: Words) = pseudoFontRandom.nextElement()

    protected open fun adjustLines(inputLines: ArrayList<Words>) = inputLines

    protected open fun createRows(lines: ArrayList<Words>, maxWidth: Float): List<ObviLixRow> {
        return lines.mapIndexed { index, words ->
            val font = pickFont(index, lines[index])
            createRow(
                line = words,
                lineIndex = index,
                maxWidth = maxWidth,
                attributes = TextAttributes(font = font)
            ).also { it.updateElements() }
        }
    }

    protected open fun createRow(line: Words, lineIndex: Int, maxWidth: Float, attributes: TextAttributes): ObviLixRow {
        return WordsTextLayout(line, maxWidth, attributes)
    }


    open fun layoutText(text: String, maxWidth: Float): ObviLixLayout {
        val normalizedText = normalizeText(text)
        val words = Words().also { it.splitIntoWords(normalizedText) }

        val minimalLineCount = calculateLineCount(words)
        // With four or more words, some extra lines may be added, capped at 40% of the minimum but
        // at least 1. For 10 words the minimum is 4, and max(1.6, 1).toInt() = 1, so the extra is
        // drawn from TextRange(0, 1).
        val lineCount = if (words.size >= 4) {
            minimalLineCount + pseudoLineCountRandom.nextInRange(TextRange(0, max(minimalLineCount * .4f, 1f).toInt()))
        } else {
            minimalLineCount
        }

        // Capping the count at countWords lets every line start with at least one word.
        val finalLineCount = min(lineCount, countWords(words))
        val numberOfWords = words.size

        // No words gives zero lines with the default calculateLineCount and continues to an empty
        // layout; only an override can reach this throw.
        if (finalLineCount == 0 && numberOfWords > 0) {
            throw IllegalArgumentException("zero lines by more then zero words")
        }

        // Every line starts with one word, and each remaining word goes to a randomly picked line:
        // 7 words on 3 lines leave 4 words to scatter.
        val wordsPerLine = IntArray(finalLineCount) { 1 }

        for (wordToPlace in finalLineCount until numberOfWords) wordsPerLine[pseudoWordIndexRandom.nextInt(finalLineCount)]++

        val wordsPerLineList = arrayListOf<Words>()
        var currentWordIndex = 0
        for (lineIndex in wordsPerLine.indices) {
            val numberOfWordsAssigned = wordsPerLine[lineIndex]
            // The end index is clamped to the size of the word list before slicing.
            val indexTo = min(currentWordIndex + numberOfWordsAssigned, words.size)
            wordsPerLineList.add(
                Words(
                    words.subList(currentWordIndex, indexTo)
                )
            )
            currentWordIndex += numberOfWordsAssigned
        }

        //regroup lines where a to small one lies
        while (true) {
            // Each pass merges the first line that countNumberOfCharacters rates below 3 into the
            // neighbour with fewer characters. A missing neighbour counts as Int.MAX_VALUE, and
            // ties go to the following line. For lines counted 1, 3 and 3, the first has no
            // predecessor, so it is prepended to the second.
            val lineLengthIndex =
                //find out if there is a too short line
                wordsPerLineList.indexOfFirst {
                    it.countNumberOfCharacters() < 3
                }
            if (lineLengthIndex > -1) {
                val before = wordsPerLineList.getOrNull(lineLengthIndex - 1)
                val after = wordsPerLineList.getOrNull(lineLengthIndex + 1)
                val countBefore = before?.countNumberOfCharacters() ?: Int.MAX_VALUE
                val countAfter = after?.countNumberOfCharacters() ?: Int.MAX_VALUE
                //Merge too small line in one of the neighbour lines
                if (countBefore < countAfter) {
                    before?.addAll(wordsPerLineList.removeAt(lineLengthIndex))
                } else {
                    // When there is no following line, the safe call skips removeAt entirely and
                    // the short line stays. That only happens when it is the sole line, and the
                    // size check below then ends the loop.
                    after?.addAll(0, wordsPerLineList.removeAt(lineLengthIndex))
                }
            } else {
                break
            }
            //make sure we have not only one line left
            if (wordsPerLineList.size <= 1) break
        }

        val adjustLines = adjustLines(wordsPerLineList)

        val padding = this.padding
        // With maxWidth 1000 and left and right insets of 0.05, rows get 900, while scale keeps
        // the full maxWidth.
        val realMaxWidth = maxWidth - padding.left * maxWidth - padding.right * maxWidth

        return ObviLixLayout(
            text = normalizedText,
            lines = adjustLines,
            relativeInsets = padding,
            lineSpacing = lineSpacing,
            rows = createRows(adjustLines, realMaxWidth),
            background = background,
            scale = maxWidth
        )
    }

    protected var lineSpacing = 0f

    fun dispatchTime(time: Long) {
        // Seeds every registered picker with the same time value, including the pickers that
        // subclasses add.
        listeners.forEach { it.setSeed(time) }
    }

    override val assetClass: Class<out ConfigItem> get() {
        // Every subclass reports ObviLix as its asset class.
        return ObviLix::class.java
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeStringList(fontIdentifiers)
    }
}
