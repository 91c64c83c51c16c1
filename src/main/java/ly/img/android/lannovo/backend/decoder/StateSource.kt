/*
 * Pairs a DrawableState with the Uri of the image for that state, and carries the pair through a
 * Parcel. A resource id is turned into an android.resource Uri by Decoder.resourceToUri, so both
 * constructors store a Uri.
 */
package ly.img.android.lannovo.backend.decoder

import android.content.res.Resources
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.lannovo.backend.model.constant.DrawableState

open class StateSource : Parcelable {
  @JvmField
  val drawableState: DrawableState
  @JvmField
  val uri: Uri

  constructor(drawableState: DrawableState, uri: Uri) {
    this.uri = uri
    this.drawableState = drawableState
  }

  constructor(drawableState: DrawableState, resources: Resources, resource: Int) {
    this.uri = Decoder.resourceToUri(resources, resource)
    this.drawableState = drawableState
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Writes uri before drawableState, the order the Parcel constructor reads them back in; swapping
   * either side breaks restoring.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(uri, flags)
    dest.writeParcelable(drawableState, flags)
  }

  protected constructor(parcel: Parcel) {
    // The !! makes a null entry in the parcel throw a NullPointerException.
    this.uri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!
    this.drawableState = parcel.readParcelable<DrawableState>(DrawableState::class.java.classLoader)!!
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<StateSource> = object : Parcelable.Creator<StateSource> {
      override fun createFromParcel(source: Parcel): StateSource {
        return StateSource(source)
      }

      override fun newArray(size: Int): Array<StateSource?> {
        return arrayOfNulls(size)
      }
    }
  }
}
