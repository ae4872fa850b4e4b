package player.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.json.PlaylistItemParser;

import org.json.JSONException;

/**
 * Parcelled as a single JSON string that PlaylistItemParser both writes and reads.
 */
public class PlaylistItem implements Parcelable {

  private final String mediaId;
  private final String title;
  private final String sourceUrl;
  private final boolean isLive;
  private final boolean isPreload;

  public PlaylistItem(String mediaId, String title, String sourceUrl,
      boolean isLive, boolean isPreload) {
    this.mediaId = mediaId;
    this.title = title;
    this.sourceUrl = sourceUrl;
    this.isLive = isLive;
    this.isPreload = isPreload;
  }

  public String getSourceUrl() {
    return sourceUrl;
  }

  public String getTitle() {
    return title;
  }

  public String getMediaId() {
    return mediaId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public boolean isPreload() {
    return isPreload;
  }

  public boolean isLive() {
    return isLive;
  }

  /** Parcels the item as its JSON form. */
  @Override
  public void writeToParcel(Parcel out, int flags) {
    PlaylistItemParser serializer = new PlaylistItemParser();
    String serialized = serializer.toJson(this).toString();
    out.writeString(serialized);
  }

  public static final Parcelable.Creator<PlaylistItem> CREATOR
      = new Parcelable.Creator<PlaylistItem>() {
    @Override
    public PlaylistItem createFromParcel(Parcel in) {
      PlaylistItemParser serializer = new PlaylistItemParser();
      String serialized = in.readString();
      // If parsing fails, this item is returned: all string fields null and both flags false,
      // never null itself.
      PlaylistItem item = new PlaylistItem(null, null, null, false, false);
      try {
        item = serializer.fromJson(serialized);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return item;
    }

    @Override
    public PlaylistItem[] newArray(int size) {
      // All array slots start as null.
      return new PlaylistItem[size];
    }
  };
}
