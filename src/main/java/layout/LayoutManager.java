package layout;

/**
 * Lays out the component views in the controls container.
 */
public interface LayoutManager {
}
