/*
 * Exposes a plain public ArrayList that members add themselves to and remove themselves from;
 * duplicates are allowed.
 */
package app.cues;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners the host tells when it starts loading the player again. WebPlayer joins on
 * construction and leaves in onHostDestroyed.
 */
public final class HostRegistry {
    public final List<CueListener> listeners = new ArrayList<>();
}
