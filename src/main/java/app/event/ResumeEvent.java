/*
 * Signals a resume and carries no data beyond the Player passed to the base class.
 */
package app.event;

import player.Player;

public class ResumeEvent extends PlayerEvent {
    public ResumeEvent(Player session) {
        super(session);
    }
}
