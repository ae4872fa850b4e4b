/*
 * Immutable cue of four strings, each set once by the constructor and returned unchanged by its
 * getter; nulls are accepted and returned as null.
 */
package app.model;

public class Cue {

  private final String description;
  private final String id;
  private final String title;
  private final String url;

  /**
   * Parameter order is id, description, title, url, which differs from the field declaration
   * order.
   */
  public Cue(String id, String description, String title, String url) {
    this.id = id;
    this.description = description;
    this.title = title;
    this.url = url;
  }

  public String getId() {
    return id;
  }

  public String getDescription() {
    return description;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }
}
