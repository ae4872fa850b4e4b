/*
 * One callback with no arguments, so the listener must read any state it needs itself.
 */
package app.cues;

/**
 * A listener in the HostRegistry, told when the host starts loading the player again.
 */
public interface CueListener {
    void onBufferStart();
}
