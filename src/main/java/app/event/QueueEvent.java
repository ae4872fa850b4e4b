/*
 * Carries a list of ExoPlayer text Cue items from a Player; the field is not final and has no
 * getter.
 */
package app.event;

import com.google.android.exoplayer2.text.Cue;
import java.util.List;
import player.Player;

public class QueueEvent extends PlayerEvent {
    private List<Cue> items;

    public QueueEvent(Player session, List<Cue> items) {
        super(session);
        this.items = items;
    }
}
