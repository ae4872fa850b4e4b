package previews;

/**
 * Parses an item's chapters.
 */
public final class ChapterParser {
}
