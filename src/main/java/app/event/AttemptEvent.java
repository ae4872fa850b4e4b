/*
 * Player event carrying an attempt number, stored without range checks and read back through
 * getAttempt.
 */
package app.event;

import player.Player;

public class AttemptEvent extends PlayerEvent {

    private final int attempt;

    public AttemptEvent(Player player, int attempt) {
        super(player);
        this.attempt = attempt;
    }

    public int getAttempt() {
        return attempt;
    }
    
}
