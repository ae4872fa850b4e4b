package ads;

/**
 * The control bar's subtitle loader; the control bar only holds it.
 */
public interface ControlsState {
}
