/*
 * Writes and reads DynamicLinkData.Warning in the SafeParcel format, with the message as its only
 * field, under id 2. The writer and reader must agree on that id.
 */
package dynamiclinks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class WarningCreator implements Parcelable.Creator<DynamicLinkData.Warning> {

	static void writeWarning(DynamicLinkData.Warning instance, Parcel dest, int flags) {
		int _safe = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeString(dest,2, instance.getMessage(),false);
		SafeParcelWriter.finishObjectHeader(dest, _safe);
	}

	/**
	 * Reads a {@code Warning} from parcel
	 * {@code parcel} and returns a new instance of it.
	 */
	@Override
	public DynamicLinkData.Warning createFromParcel(Parcel parcel) {
		String _message = null;
		int _safe = SafeParcelReader.validateObjectHeader(parcel);
		// Unknown field ids are skipped. If id 2 never appears, the warning is built with a null
		// message.
		while (parcel.dataPosition() < _safe) {
			int _part = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(_part)) {
				case 2:
					_message = SafeParcelReader.createString(parcel, _part);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, _part);
					break;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, _safe);
		return new DynamicLinkData.Warning(_message);
	}

	/**
	 * Returns a new {@code Warning}[] of size
	 * {@code size}.
	 */
	@Override
	public DynamicLinkData.Warning[] newArray(int size) {
		return new DynamicLinkData.Warning[size];
	}
}
