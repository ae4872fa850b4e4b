/*
 * Player event carrying a list of ExoPlayer emsg event messages.
 */
package app.event;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import java.util.List;
import player.Player;

public class EventMessageEvent extends PlayerEvent {

    /**
     * Unlike the other event fields, this one is package-visible and non-final. It holds the
     * caller's list reference, so later changes to that list show through.
     */
    List<EventMessage> eventMessages;
    
    public EventMessageEvent( Player player, List<EventMessage> eventMessages) {
        super( player );
        this.eventMessages = eventMessages;
    }

    
}
