/*
 * Destination for page scripts; implementations decide queuing and requirement checks from the
 * flags passed.
 */
package app.webplayer;

import app.license.Requirement;

public abstract class ScriptChannel {
    public abstract void evaluate(String script,
                                  boolean async,
                                  boolean queueIfNotReady,
                                  Requirement... requirements);
}
