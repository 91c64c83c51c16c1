/*
 * Rebuilds an ItemRecord from a SafeParcel-encoded Parcel. Fields are read by id in whatever order
 * they appear, and unknown ids are skipped. Any field absent from the parcel keeps its default of
 * null, 0 or false.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ItemParcelCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		// Returns the end position of this object's data. That position bounds the loop and is
		// checked again by ensureAtEnd.
		int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
		String title = null;
		String description = null;
		byte[] imageData = null;
		int version = 0;
		boolean isExternal = false;
		boolean extraFlag = false;

		while (parcel.dataPosition() < validateObjectHeader) {
			int header = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(header)) {
				case 1: version = SafeParcelReader.readInt(parcel, header); break;
				case 2: isExternal = SafeParcelReader.readBoolean(parcel, header); break;
				case 3: title = SafeParcelReader.createString(parcel, header); break;
				case 4: description = SafeParcelReader.createString(parcel, header); break;
				case 5: imageData = SafeParcelReader.createByteArray(parcel, header); break;
				case 6: extraFlag = SafeParcelReader.readBoolean(parcel, header); break;
				// Skipping by the header's size keeps later fields aligned when the writer added
				// ids this reader does not know.
				default: SafeParcelReader.skipUnknownField(parcel, header);
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
		return new ItemRecord(version, isExternal, title, description, imageData, extraFlag);
	}

	@Override
	public Object[] newArray(int size) { return new ItemRecord[size]; }
}
