/*
 * A PlayerEvent carrying one TimeRange. The segment is fixed at construction and is read from the
 * public field.
 */
package internal;

import app.event.PlayerEvent;

import player.Player;

import timeline.TimeRange;

/**
 * The seekable range of the cast media, posted when it starts to play.
 */
public class SeekRangeEvent extends PlayerEvent {

    public final TimeRange segment;

    public SeekRangeEvent(Player player, TimeRange segment) {
        super(player);
        this.segment = segment;
    }
}
