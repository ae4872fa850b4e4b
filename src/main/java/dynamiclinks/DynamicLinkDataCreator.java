/*
 * Serializes and rebuilds DynamicLinkData in the SafeParcel format. Each field is written under a
 * numeric id inside an object header, and reading loops over the field headers until the end
 * position recorded in the object header.
 */
package dynamiclinks;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

public class DynamicLinkDataCreator implements Parcelable.Creator<DynamicLinkData> {

	/**
	 * Ids 1, 2 and 3 must match the cases in createFromParcel, or fields would be read into the
	 * wrong slot or skipped.
	 */
	static void writeDynamicLinkData(DynamicLinkData instance, Parcel dest, int flags) {
		int _safe = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeParcelable(dest,1, instance.getLink(), flags,false);
		SafeParcelWriter.writeParcelable(dest,2, instance.getPreviewLink(), flags,false);
		SafeParcelWriter.writeTypedList(dest,3, instance.getWarnings(),false);
		SafeParcelWriter.finishObjectHeader(dest, _safe);
	}

	/**
	 * Reads a {@code DynamicLinkData} from parcel
	 * {@code parcel} and returns a new instance of it.
	 */
	@Override
	public DynamicLinkData createFromParcel(Parcel parcel) {
		int _safe = SafeParcelReader.validateObjectHeader(parcel);
		Uri _link = null;
		Uri _previewLink = null;
		ArrayList _warnings = null;
		// Fields may come in any order, and unknown ids are skipped, so a parcel carrying extra
		// fields still reads. A field that never appears leaves its local null, and the
		// constructor then turns a null warnings list into an empty one.
		while (parcel.dataPosition() < _safe) {
			int _part = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(_part)) {
				case 1:
					_link = SafeParcelReader.createParcelable(parcel, _part, Uri.CREATOR);
					break;
				case 2:
					_previewLink = SafeParcelReader.createParcelable(parcel, _part, Uri.CREATOR);
					break;
				case 3:
					_warnings = SafeParcelReader.createTypedList(parcel, _part, DynamicLinkData.Warning.CREATOR);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, _part);
					break;
			}
		}
		// Checks that reading stopped exactly at the object's recorded end before the result is
		// built.
		SafeParcelReader.ensureAtEnd(parcel, _safe);
		return new DynamicLinkData(_link, _previewLink, _warnings);
	}

	/**
	 * Returns a new {@code DynamicLinkData}[] of size
	 * {@code size}.
	 */
	@Override
	public DynamicLinkData[] newArray(int size) {
		return new DynamicLinkData[size];
	}
}
