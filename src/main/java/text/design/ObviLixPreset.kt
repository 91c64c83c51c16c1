/*
 * Text design that keeps the parent layout but sets its own padding and line spacing, and reports
 * the same layout version as ObviLixLines. The CREATOR recreates instances from a Parcel.
 */
package text.design

import android.os.Parcel
import android.os.Parcelable
import app.config6.LayoutSettings
import ly.img.android.lannovo.backend.text_design.layout.ObviLixSunshine

open class ObviLixPreset : ObviLixSunshine {
   private val layoutSettings: LayoutSettings

   /**
    * Runs after either super constructor, including the parcel one, so these values replace any
    * the parent set. The padding object is changed in place: zero top and bottom, 0.3 left and
    * right.
    */
   init {
      val background = padding
      background.top = 0.0f
      background.left = 0.3f
      background.bottom = 0.0f
      background.right = 0.3f
      lineSpacing = 0.025f

      // Same settings as ObviLixLines.
      layoutSettings = LayoutSettings(3, 5, 0)
   }

   constructor() : super()

   constructor(parcel: Parcel) : super(parcel)

   override val version: LayoutSettings get() = layoutSettings

   companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<ObviLixPreset> {
         override fun createFromParcel(parcel: Parcel) = ObviLixPreset(parcel)
         override fun newArray(size: Int) = arrayOfNulls<ObviLixPreset?>(size)
      }
   }
}
