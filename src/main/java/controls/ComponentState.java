package controls;

import androidx.lifecycle.LiveData;

import player.PlayerComponent;

/**
 * Holds component state
 */
public interface ComponentState {
  /**
   * Visibility of the component.
   */
  LiveData<Boolean> getVisibility();

  /**
   * The {@link PlayerComponent}
   */
  PlayerComponent getComponent();
}
