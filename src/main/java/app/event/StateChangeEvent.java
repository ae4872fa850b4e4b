/*
 * Final player event pairing a quality level with a Mode and a Reason, each exposed through a
 * final getter that returns the constructor argument unchanged.
 */
package app.event;

import player.Player;
import quality.QualityLevel;

public final class StateChangeEvent extends PlayerEvent {

    /**
     * Reason and Mode each define an AUTO constant. They are distinct types, so code must qualify
     * which one it means.
     */
    public enum Reason {
        INITIAL, AUTO, API, UNKNOWN
    }

    public enum Mode {
        AUTO, MANUAL
    }

    private final Mode mode;
    private final Reason reason;
    private final QualityLevel source;

    public StateChangeEvent(Player player, Mode mode, Reason reason, QualityLevel source) {
        super(player);
        this.mode = mode;
        this.reason = reason;
        this.source = source;
    }

    public final Mode getMode() {
        return mode;
    }
    public final QualityLevel getSource() {
        return source;
    }

    public final Reason getReason() {
        return reason;
    }
}
