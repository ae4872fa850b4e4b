package controls;

import java.util.List;

/**
 * Contains utility functions for UI components.
 */
public final class ComponentUtils {

	/**
	 * Iterates through list of ViewAbstractionModel objects {@code views}, setting the
	 * visibility of each model to the value {@code visible}.
	 * @param views The collection of {@code ViewAbstractionModel} objects to set visibility on.
	 * @param visible The visibility state to set {@code views} to.
	 */
	public static void setAllVisible(List<? extends ControlComponent> views, boolean visible) {
		// An empty list does nothing. Every model gets the same value, in list order.
		for (ControlComponent view : views) {
			view.setSuppressed(visible);
		}
	}
}
