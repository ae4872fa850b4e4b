/*
 * Describes a media stream and lets it pass through a Parcel. The two constructors fill different
 * fields, so either url or sourceUrl is null. params is only set through setParams. Both
 * directions of parceling go through a fresh JsonMapper, and readFromParcel never throws on bad
 * JSON.
 */
package source;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import ne.JsonMapper;

import org.json.JSONException;

/**
 * Parcels by writing the whole object as one JSON string made by JsonMapper, and reads it back the
 * same way.
 */
public class StreamSource implements Parcelable {
  /**
   * Set only by the four-argument constructor, together with name.
   */
  private String url;
  private String name;
  private StreamType streamType;
  private String contentId;
  /**
   * Null until setParams is called.
   */
  private Map<String, String> params;
  /**
   * Set only by the three-argument constructor.
   */
  private String sourceUrl;

  public String getContentId() {
    return contentId;
  }

  public String getSourceUrl() {
    return sourceUrl;
  }

  /**
   * Returns 0 because the parcel carries no file descriptors, only a string.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  public enum StreamType {
    HLS,
    DASH
  }

  public String getName() {
    return name;
  }

  public StreamType getStreamType() {
    return streamType;
  }

  public String getUrl() {
    return url;
  }


  /**
   * Adds additional data to the source
   * @param params the additional data
   */
  public void setParams(Map<String, String> params) {
    // The map is stored as given, not copied, so later changes made by the caller show through.
    this.params = params;
  }

  /**
   * Creates a media source
   * @param url the url to the source
   * @param name name of the stream
   * @param streamType stream type
   * @param contentId id of the content
   */
  public StreamSource(String url, String name, StreamType streamType, String contentId) {
    this.url = url;
    this.name = name;
    this.streamType = streamType;
    this.contentId = contentId;
  }

  public Map<String, String> getParams() {
    return params;
  }


  @Override
  public void writeToParcel(Parcel dest, int flags) {
      JsonMapper jsonMapper = new JsonMapper();
      // The parcel holds exactly one string, and readFromParcel reads exactly one, so the two must
      // stay in step.
      dest.writeString(jsonMapper.toJson(this).toString());
  }


  /**
   * Creates a media source
   * @param sourceUrl url of the source
   * @param streamType stream type
   * @param contentId id of the content
   */
  public StreamSource(String sourceUrl, StreamType streamType, String contentId) {
    // This form leaves url, name and params null.
    this.sourceUrl = sourceUrl;
    this.streamType = streamType;
    this.contentId = contentId;
  }


  /**
   * Creator is used without a type argument, so the overrides return Object; newArray still builds
   * a StreamSource[] for typed array reads.
   */
  public static final Creator<StreamSource> CREATOR = new Creator() {
    @Override
    public Object createFromParcel(Parcel source) {
      return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
      return new StreamSource[size];
    }
  };

  private static StreamSource readFromParcel(Parcel src) {
    JsonMapper jsonMapper = new JsonMapper();
    // Reads the single string that writeToParcel wrote.
    String json = src.readString();
    // If the JSON fails to parse, the exception is only printed, and a source with every field
    // null is returned instead of throwing.
    StreamSource source = new StreamSource(null, null, null);
    try {
      source = jsonMapper.fromJson(json);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return source;
  }
}
