package layout;

/**
 * The default layout of the component views.
 */
public final class DefaultLayoutManager implements LayoutManager {
}
