/*
 * Holds a resolved link, a preview link and a list of warnings as a SafeParcelable, so the data
 * can travel through a Parcel. Writing is delegated to DynamicLinkDataCreator and WarningCreator,
 * and reading goes through their CREATOR instances. The field ids used there must match on both
 * sides.
 */
package dynamiclinks;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import links.LinkProvider;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class DynamicLinkData extends AbstractSafeParcelable implements LinkProvider {

	/**
	 * A warning carried with the link data.
	 */
	public static class Warning extends AbstractSafeParcelable {
		/**
		 * The Parcelable machinery looks up this static CREATOR field to rebuild a Warning from a
		 * parcel.
		 */
		public static final Parcelable.Creator<DynamicLinkData.Warning> CREATOR = new WarningCreator();

		public Warning(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			WarningCreator.writeWarning(this, dest, flags);
		}

		private final String message;
	}

	private final List<Warning> warnings;
	private final Uri link;
	private final Uri previewLink;

    public DynamicLinkData(Uri link, Uri previewLink, List<Warning> warnings) {
        this.link = link;
        this.previewLink = previewLink;
        // A null list becomes an empty ArrayList, so getWarnings returns a list even when a parcel
        // had no warnings field.
        this.warnings = warnings == null ? new ArrayList<Warning>() : warnings;
    }

	/**
	 * Returns the preview link.
	 */
	public Uri getPreviewLink() {
		return previewLink;
	}

	/**
	 * Returns the warnings, never null.
	 */
	public List<Warning> getWarnings() {
		return this.warnings;
	}

	public static final Parcelable.Creator<DynamicLinkData> CREATOR = new DynamicLinkDataCreator();

	@Override
	public Uri getLink() {
		return this.link;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		DynamicLinkDataCreator.writeDynamicLinkData(this, dest, flags);
	}
}
