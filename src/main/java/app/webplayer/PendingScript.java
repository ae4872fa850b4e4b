/*
 * Holds one script waiting to be evaluated, with its async flag and the requirements
 * ScriptExecutor checks before running it.
 */
package app.webplayer;

import app.license.Requirement;

public final class PendingScript {
    public final String script;

    public final boolean async;

    public final Requirement[] options;

    PendingScript(String script,
                  boolean async,
                  Requirement... options)
    {
        this.script = script;
        this.options = options;
        this.async = async;
    }
}
