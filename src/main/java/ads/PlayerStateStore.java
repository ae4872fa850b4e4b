/*
 * Exposes controls visibility as LiveData, so observers receive each change.
 */
package ads;

import androidx.lifecycle.LiveData;

/**
 * Whether the player's controls are shown.
 */
public interface PlayerStateStore {
    LiveData<Boolean> getControlsVisible();
}
