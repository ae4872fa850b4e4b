package controls;

import java.util.List;

/**
 * Contains utility functions for UI components.
 */
public final class ComponentUtils {

	/**
	 * Iterates through list of ControlComponent objects {@code components}, setting the
	 * suppression of each component to the value {@code suppressed}.
	 * @param components The collection of {@code ControlComponent} objects to set suppression on.
	 * @param suppressed The suppression state to set {@code components} to.
	 */
	public static void setAllSuppressed(List<? extends ControlComponent> components, boolean suppressed) {
		// An empty list does nothing. Every component gets the same value, in list order.
		for (ControlComponent component : components) {
			component.setSuppressed(suppressed);
		}
	}
}
