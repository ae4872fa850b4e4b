package app.event;

import player.Player;

public class SeekEvent extends PlayerEvent {
    /**
     * Position is an int, unlike the double time carried by SeekedEvent.
     */
    private final int position;

    public SeekEvent(Player session, int position) {
        super(session);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
