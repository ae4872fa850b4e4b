/*
 * A Plugin that is built from the dispatcher of setup events.
 */
package plugins;

import app.events2.SetupEventDispatcher;

/**
 * The ads plugin.
 */
public final class AdsPlugin implements Plugin {

    public AdsPlugin(SetupEventDispatcher setupEvents) {
    }
}
