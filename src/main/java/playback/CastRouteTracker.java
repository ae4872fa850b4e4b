package playback;

/**
 * What the cast menu remembers about the route it selected.
 */
public final class CastRouteTracker {

    /**
     * Whether playback was running when the cast menu selected a route.
     */
    public boolean wasPlaying;
}
