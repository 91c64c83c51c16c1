/*
 * Text design layout that reports LayoutSettings(3, 5, 0) as its version and turns each line of
 * words into its own row. Rows are built in line order from the line, its index, the shared width
 * and a font picked for that line. The CREATOR rebuilds instances through the parcel constructor.
 */
package text.design

import android.os.Parcel
import android.os.Parcelable
import app.config6.LayoutSettings
import ly.img.android.lannovo.backend.text_design.layout.ObviLixSunshine
import ly.img.android.lannovo.backend.text_design.type.Words
import text.design2.TextAttributes
import textlayout.ObviLixLayout

open class ObviLixLines : ObviLixSunshine {
   private val layoutSettings: LayoutSettings = LayoutSettings(3, 5, 0)

   constructor() : super()

   constructor(parcel: Parcel) : super(parcel)

   override val version: LayoutSettings get() = layoutSettings

   override fun createRows(lines: ArrayList<Words>, width: Float): List<ObviLixLayout> {
      // Sized to the line count because exactly one row is added per line; no lines gives an empty
      // list.
      val layoutList = ArrayList<ObviLixLayout>(lines.size)


      for (i in lines.indices) {
         // updateElements runs inside apply, so every row is updated before it is added.
         layoutList.add(createRow(lines[i], i, width, TextAttributes(pickFont(i, lines[i]))).apply {
            updateElements()
         })
      }
      return layoutList
   }

   companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<ObviLixLines> {
         override fun createFromParcel(source: Parcel) = ObviLixLines(source)
         override fun newArray(size: Int) = arrayOfNulls<ObviLixLines?>(size)
      }
   }
}
