/*
 * Carries a double scale value for a Player; it is stored without range checks and has no getter.
 */
package app.event;

import player.Player;

public class ScaleEvent extends PlayerEvent {
    private final double scale;

    public ScaleEvent(Player session, double scale) {
        super(session);
        this.scale = scale;
    }
}
