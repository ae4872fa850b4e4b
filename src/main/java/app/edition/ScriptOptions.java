/*
 * Immutable wrapper around one Availability value, fixed at construction, which ScriptExecutor
 * consults when it runs scripts.
 */
package app.edition;

import app.license.Availability;

/**
 * The playback mode ScriptExecutor runs scripts under: the edition the licence key allows.
 */
public final class ScriptOptions {
    /**
     * Decides whether ScriptExecutor checks each script's requirements.
     */
    public final Availability availability;

    public ScriptOptions(Availability availability)
    {
        this.availability = availability;
    }
}
