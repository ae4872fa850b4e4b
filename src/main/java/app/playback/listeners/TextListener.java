/*
 * Callback taking a plain String; unlike its neighbours it does not extend Listener.
 */
package app.playback.listeners;

public interface TextListener {
    public void onText(String text);
}
