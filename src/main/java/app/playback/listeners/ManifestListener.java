/*
 * Callback contract delivering each ManifestEvent to implementers through onManifest.
 */
package app.playback.listeners;

import event.Listener;
import app.event.ManifestEvent;

public interface ManifestListener extends Listener {
    void onManifest(ManifestEvent event);
}
