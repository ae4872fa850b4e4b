package markers;

/**
 * One chapter of the current item, as the chapter list holds it.
 */
public interface ChapterModel {
}
