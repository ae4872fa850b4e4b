package controls;

import layout.ComponentFilter;

import player.PlayerComponent;

/**
 * Class to handle update logic for component visibility.
 */
public final class ComponentVisibilityUpdater {

	/**
	 * Shows or hides the view of {@code component}, depending on whether the registry lists it as visible.
	 *
	 * @param registry Registry holding the component views and the visible components.
	 * @param component {@code PlayerComponent} indicating which type of component should have its visibility updated.
	 */
	public static void updateComponentVisibility(ComponentRegistry registry, PlayerComponent component) {

		// excluded components are left untouched
		if (ComponentFilter.excluded.contains(component)) {
			return;
		}

		// visibleComponents must be non-null, and every non-excluded component needs a view in
		// componentViews.
		final boolean needsToShow = registry.visibleComponents.contains(component);
		final ComponentVisibility componentView = registry.componentViews.get(component);
		// show is called only when the view is not already showing. hide is called even when the
		// view is already hidden.
		if (needsToShow && !componentView.isShowing()) {
			componentView.show(registry);
		} else {
			if (!needsToShow) {
				componentView.hide();
			}
		}
	}
}
