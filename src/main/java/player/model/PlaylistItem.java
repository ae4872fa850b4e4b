/*
 * Holds one playlist entry. Its five identity values are fixed at construction. The description,
 * image, sources, caption tracks and start time are filled in only by the longer constructor.
 * Parceling goes through PlaylistItemParser: the item crosses a Parcel as a single JSON string and
 * is rebuilt by parsing that string, so both sides must agree that the parcel holds exactly one
 * string.
 */
package player.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.captions.Caption;
import app.json.PlaylistItemParser;

import cue.CuePoint;

import java.util.Collections;
import java.util.List;

import media.MediaSource;

import org.json.JSONException;

public class PlaylistItem implements Parcelable {

  private final String mediaId;
  private final String title;
  private final String sourceUrl;
  private final boolean isLive;
  private final boolean isPreload;
  /** Absent texts are null. */
  private String description;
  private String image;
  /** Never null; empty when the item has only its source URL. */
  private List<MediaSource> sources = Collections.emptyList();
  /** The item's caption tracks; never null. */
  private List<Caption> tracks = Collections.emptyList();
  /** Where playback of the item starts, in seconds; 0 when not given. */
  private double startTime;

  public PlaylistItem(String mediaId, String title, String sourceUrl,
      boolean isLive, boolean isPreload) {
    this.mediaId = mediaId;
    this.title = title;
    this.sourceUrl = sourceUrl;
    this.isLive = isLive;
    this.isPreload = isPreload;
  }

  public PlaylistItem(String mediaId, String title, String sourceUrl, boolean isLive,
      boolean isPreload, String description, String image, List<MediaSource> sources,
      List<Caption> tracks, double startTime) {
    this(mediaId, title, sourceUrl, isLive, isPreload);
    this.description = description;
    this.image = image;
    // The lists are stored as given, not copied, so later changes to the caller's lists show
    // through getSources and getTracks.
    this.sources = sources;
    this.tracks = tracks;
    this.startTime = startTime;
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

  public String getDescription() {
    return description;
  }

  public String getImage() {
    return image;
  }

  public List<MediaSource> getSources() {
    return sources;
  }

  public List<Caption> getTracks() {
    return tracks;
  }

  public double getStartTime() {
    return startTime;
  }

  /** The item's cue points; the page's items carry none, so the list is empty. */
  public List<CuePoint> getCuePoints() {
    // Collections.emptyList is immutable, so a caller that tries to add cue points to it gets an
    // UnsupportedOperationException.
    return Collections.emptyList();
  }

  @Override
  public int describeContents() {
    // 0 declares that the parcel carries no file descriptors; it holds only a string.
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
    // flags is not used, and the whole item, optional fields included, goes through the parser's
    // JSON form.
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
      // A blank item with null id, title and URL is the fallback: if the JSON fails to parse, the
      // exception is printed and this placeholder is returned instead.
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
      return new PlaylistItem[size];
    }
  };
}
