/*
 * Implements TextProvider by returning an empty string for both title and description.
 */
package app.webplayer;

public final class EmptyTextProvider implements TextProvider {
    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final String getDescription() {
        return "";
    }
}
