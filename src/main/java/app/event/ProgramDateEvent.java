/*
 * Marks a program date-time tag. The id, time and position go to TagEvent, the wall-clock
 * timestamp is kept here, and getKind reports PROGRAM_DATE_TIME.
 */
package app.event;

import java.util.Date;
import player.Player;

public class ProgramDateEvent extends TagEvent {
    private final Date timestamp;

    public ProgramDateEvent(Player session, String id, double time, double position, Date timestamp) {
        super(session, id, time, position);

        this.timestamp = timestamp;

    }

    @Override
    public Kind getKind() {
        return Kind.PROGRAM_DATE_TIME;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
