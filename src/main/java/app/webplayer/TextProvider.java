/*
 * Declares the title and description text a provider returns.
 */
package app.webplayer;

public interface TextProvider {
    String getTitle();

    String getDescription();
}
