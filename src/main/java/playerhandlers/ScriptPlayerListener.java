/*
 * Holds a list of viewable event dispatchers. The constructor takes the lifecycle, the view, the
 * script API and event dispatchers but does nothing with them.
 */
package playerhandlers;

import app.events2.AdEventDispatcher;
import app.events2.SetupEventDispatcher;
import app.events2.ViewableEventDispatcher;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import playerview.PlayerView;

import webplayer.JsPlayerApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the player view's viewability to the page's script API.
 */
public final class ScriptPlayerListener {

    /**
     * The dispatchers that viewability changes go to.
     */
    public final List<ViewableEventDispatcher> listeners = new ArrayList<>();

    /**
     * No listener is registered here, so the list starts empty and fills only when callers add to
     * the public field.
     */
    public ScriptPlayerListener(LifecycleEventDispatcher lifecycle, PlayerView view, JsPlayerApi playerApi, SetupEventDispatcher setupEvents, AdEventDispatcher adEvents) {
    }
}
