/*
 * Describes a date-range tag: label, start and end go to the TagEvent base, while this class keeps
 * the attribute map, id, wall-clock start date and duration. It reports its kind as DATE_RANGE, so
 * listeners can tell it apart from other TagEvent subclasses.
 */
package app.event;

import java.util.Date;
import java.util.Map;
import player.Player;

public class DateRangeEvent extends TagEvent {
    private final Map<String, String> attributes;
    private final String id;
    private final Date startDate;
    private final double duration;

    public DateRangeEvent(Player session, Map<String, String> attributes, String label, double start, double end, String id, Date startDate, double duration) {
        super(session, label, start, end);

        this.attributes = attributes;
        this.id = id;
        this.startDate = startDate;
        this.duration = duration;
    }

    @Override
    public Kind getKind() {
        return Kind.DATE_RANGE;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public double getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public Date getStartDate() {
        return startDate;
    }
}
