/*
 * Refreshes the visibility of every player component against a ComponentRegistry built from the
 * given container view, the model's presenters and a new DefaultLayoutManager. refreshComponents
 * runs the update at once when called on the main thread, and otherwise posts it to the handler.
 */
package controls;

import android.os.Handler;
import android.os.Looper;

import com.jwplayer.ui.views.ControlsContainerView;

import layout.DefaultLayoutManager;

import player.PlayerComponent;

/**
 * Manages UI components within Controls Container and their visibility levels.
 */
public final class ControlsManager {

	public ControlsModel model;
	private Handler handler;
	public ComponentRegistry componentRegistry;

	public ControlsManager(ControlsContainerView view, Handler handler, ControlsModel model, androidx.lifecycle.LifecycleOwner lifecycleOwner) {
		this.model = model;
		this.handler = handler;
		this.componentRegistry = new ComponentRegistry(
				view,
				model.componentPresenters,
				new DefaultLayoutManager(),
				lifecycleOwner);
	}

	private void updateAllComponents(ComponentVisibilityUpdater updater) {
		for (PlayerComponent playerComponent : PlayerComponent.values()) {
			ComponentVisibilityUpdater.updateComponentVisibility(componentRegistry, playerComponent);
		}
	}

	public final void refreshComponents() {
		final ComponentVisibilityUpdater updater = new ComponentVisibilityUpdater();
		// On the main thread the update runs synchronously, so all views are updated before this
		// method returns. From any other thread it is only queued, and views change later on the
		// handler's thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			for (PlayerComponent playerComponent : PlayerComponent.values()) {
				ComponentVisibilityUpdater.updateComponentVisibility(componentRegistry, playerComponent);
			}
		} else {
			handler.post(() -> this.updateAllComponents(updater));
		}
	}
}
