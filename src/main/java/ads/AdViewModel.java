package ads;

import controls.ControlsVisibilityController;

/**
 * The ad controls (the VAST view's component). ControlsVisibilityController shows these listeners
 * instead of the others while a VAST ad holds the controls, and leaves them out when it shows the
 * content controls.
 */
public interface AdViewModel extends ControlsVisibilityController.ControlsVisibilityListener {
}
