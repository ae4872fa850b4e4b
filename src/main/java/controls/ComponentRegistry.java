/*
 * Bundles, for one controls container, the view behind each PlayerComponent with the presenters,
 * layout manager and lifecycle owner that callers pass in. The constructor builds the
 * component-to-view map once, by asking the container for each sub-view. The settings submenus are
 * fetched through the menu view. visibleComponents is not set by the constructor, so it stays null
 * until a caller assigns it. ComponentVisibilityUpdater reads it together with componentViews to
 * decide what to show or hide.
 */
package controls;

import com.jwplayer.ui.views.ControlsContainerView;

import ads.BasePresenter;

import layout.LayoutManager;

import player.PlayerComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds collection of UI components, and information about state of the components.
 */
public final class ComponentRegistry {

	/**
	 * Package-private, so ComponentVisibilityUpdater can look up a component's view here directly.
	 */
	final Map<PlayerComponent, ComponentVisibility> componentViews;
	public final Map<PlayerComponent, BasePresenter> componentPresenters;
	public final LayoutManager layoutManager;
	public final androidx.lifecycle.LifecycleOwner lifecycleOwner;
	public Set<PlayerComponent> visibleComponents;

	public ComponentRegistry(ControlsContainerView controlsContainerView, Map<PlayerComponent, BasePresenter> componentPresenters, LayoutManager layoutManager, androidx.lifecycle.LifecycleOwner lifecycleOwner) {
		this.componentViews = createComponentViewMap(controlsContainerView);
		this.componentPresenters = componentPresenters;
		this.layoutManager = layoutManager;
		this.lifecycleOwner = lifecycleOwner;
	}

	/**
	 * Each of the 17 PlayerComponent constants has a case, so every key is present as long as the
	 * enum and this switch stay in step. A constant added without a case would simply be absent
	 * from the map, and a lookup for it would return null.
	 */
	private static Map<PlayerComponent, ComponentVisibility> createComponentViewMap(ControlsContainerView controlsContainerView) {
		final Map<PlayerComponent, ComponentVisibility> viewMap = new HashMap<>();
		for (PlayerComponent playerComponent : PlayerComponent.values()) {
			switch (playerComponent) {
				case OVERLAY:
					viewMap.put(playerComponent, controlsContainerView.getOverlayView());
					break;
				case CONTROLBAR:
					viewMap.put(playerComponent, controlsContainerView.getControlbarView());
					break;
				case SIDE_SEEK:
					viewMap.put(playerComponent, controlsContainerView.getSideSeekView());
					break;
				case CENTER_CONTROLS:
					viewMap.put(playerComponent, controlsContainerView.getCenterControlsView());
					break;
				case NEXT_UP:
					viewMap.put(playerComponent, controlsContainerView.getNextUpView());
					break;
				case LOGO_VIEW:
					viewMap.put(playerComponent, controlsContainerView.getLogoView());
					break;
				case ERROR:
					viewMap.put(playerComponent, controlsContainerView.getErrorView());
					break;
				case PLAYLIST:
					viewMap.put(playerComponent, controlsContainerView.getPlaylistView());
					break;
				case SETTINGS_MENU:
					viewMap.put(playerComponent, controlsContainerView.getMenuView());
					break;
				case SETTINGS_QUALITY_SUBMENU:
					// The four settings submenus are children of the menu view, so each is reached
					// through getMenuView rather than directly from the container.
					viewMap.put(playerComponent, controlsContainerView.getMenuView().getQualitySubmenuView());
					break;
				case SETTINGS_CAPTIONS_SUBMENU:
					viewMap.put(playerComponent, controlsContainerView.getMenuView().getCaptionsSubmenuView());
					break;
				case SETTINGS_PLAYBACK_SUBMENU:
					viewMap.put(playerComponent, controlsContainerView.getMenuView().getPlaybackRatesSubmenuView());
					break;
				case SETTINGS_AUDIOTRACKS_SUBMENU:
					viewMap.put(playerComponent, controlsContainerView.getMenuView().getAudiotracksSubmenuView());
					break;
				case PLAYER_CONTROLS_CONTAINER:
					// The container itself is mapped as a component, so the whole controls layer
					// can be shown or hidden like any other entry.
					viewMap.put(playerComponent, controlsContainerView);
					break;
				case CASTING_MENU:
					viewMap.put(playerComponent, controlsContainerView.getCastingMenuView());
					break;
				case CHAPTERS:
					viewMap.put(playerComponent, controlsContainerView.getChaptersView());
					break;
				case ADS_CONTROL:
					viewMap.put(playerComponent, controlsContainerView.getVastView());
					break;
			}
		}
		return viewMap;
	}
}
