package controls;

/**
 * Lets callers cancel or restart the auto-hide of the controls.
 */
public interface AutoHideTarget {

	/**
	 * Cancels a pending hide without scheduling a new one.
	 */
	void cancelAutoHide();

	/**
	 * Replaces any pending hide with a new one, timed from now.
	 */
	void scheduleAutoHide();
}
