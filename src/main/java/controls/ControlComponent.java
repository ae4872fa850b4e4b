package controls;

/**
 * A controls component that an open overlay (settings, cast menu, related) can suppress.
 */
public interface ControlComponent {

	/**
	 * While suppressed, the component stays hidden.
	 */
	void setSuppressed(boolean suppressed);
}
