/*
 * Keeps related-content state between setups and fans page events out to registered listeners.
 * apply stores a setup's related block and builds its auto-advance config. setOverlayOpen records
 * whether the overlay is open, and that flag decides whether a group event reaches listeners as
 * onPlaylistUpdate (open) or onPlaylistReady (closed). reportOpen and reportClick record the shown
 * items and stamp them with the current feedId, so feedId must be set before they are called.
 */
package app.related;

import app.event.GroupEvent;
import app.event.TrackEvent;
import app.playback.listeners.GroupListener;
import app.playback.listeners.TrackListener;

import config.AutoAdvanceConfig;

import org.json.JSONObject;

import player.model.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the related-content feature keeps between setups: the related block of the current setup
 * and the feed last shown, and where related events go. The page's related events (open with the
 * feed's items, play with the next item) reach the listeners.
 */
public final class RelatedPlaylistContext implements GroupListener, TrackListener {
    /**
     * Reports related events, such as a related item the user chose.
     */
    public final RelatedEventTracker eventTracker;

    /**
     * The feed last shown, or null.
     */
    public JSONObject feedData;

    /**
     * The id of the feed last shown, or null.
     */
    public String feedId;

    /**
     * The related block applied by the current setup, or null.
     */
    public JSONObject relatedConfig;

    /**
     * What to do when the playlist completes; null without a related block.
     */
    public AutoAdvanceConfig autoAdvanceConfig;

    /**
     * While true, the playlist's completion does not advance on its own.
     */
    public boolean autoAdvanceBlocked;

    /**
     * Whether the related overlay is open.
     */
    public boolean active;

    /**
     * How the overlay was last opened or closed, e.g. "complete" or "interaction".
     */
    public String mode;

    /**
     * The related items last shown, and the one last chosen.
     */
    public List<PlaylistItem> shownItems = new ArrayList<>();
    /**
     * Set by reportClick, and it stays on the last chosen item until the next click.
     */
    public PlaylistItem target;

    /**
     * The id of the feed the shown items came from.
     */
    public String feedShownId;

    /**
     * onGroup and onTrack walk a copy of this list, so a listener may add or remove listeners
     * while it is being told.
     */
    public final List<Listener> listeners = new ArrayList<>();

    /**
     * Told of the related feed: its items when it is loaded, or again while the overlay is open,
     * and the item it plays next.
     */
    public interface Listener {
        void onPlaylistReady(GroupEvent event);

        void onPlaybackEvent(TrackEvent event);

        void onPlaylistUpdate(GroupEvent event);
    }

    public RelatedPlaylistContext(RelatedEventTracker eventTracker)
    {
        this.eventTracker = eventTracker;
    }

    /**
     * Takes over a setup's related block.
     */
    public void apply(JSONObject relatedConfig)
    {
        this.relatedConfig = relatedConfig;
        // A new AutoAdvanceConfig is made on every apply, so a config from an earlier setup never
        // carries over.
        this.autoAdvanceConfig = new AutoAdvanceConfig(relatedConfig);
    }

    @Override
    public void onGroup(GroupEvent event)
    {
        for (Listener listener : new ArrayList<>(listeners)) {
            // active is read again for each listener, so a listener that calls setOverlayOpen
            // changes which callback the listeners after it receive.
            if (active) {
                listener.onPlaylistUpdate(event);
            } else {
                listener.onPlaylistReady(event);
            }
        }
    }

    @Override
    public void onTrack(TrackEvent event)
    {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onPlaybackEvent(event);
        }
    }

    public void setOverlayOpen(boolean open, String reason)
    {
        active = open;
        mode = reason;
    }

    /**
     * The overlay or the next-up card was shown with these items.
     */
    public void reportOpen(String action, String ui, int index, List<PlaylistItem> items, boolean viewable, int countdown)
    {
        mode = action;
        // feedShownId is copied from feedId at this moment, so items shown before a new feed id is
        // set keep the old id.
        reportShown(items);
    }

    /**
     * An item was chosen from the overlay or the next-up card.
     */
    public void reportClick(String ui, int index, List<PlaylistItem> items, PlaylistItem item, boolean viewable)
    {
        target = item;
        reportShown(items);
    }

    public void reportShown(List<PlaylistItem> items)
    {
        // Stores the caller's list itself, not a copy, so later changes to that list show here.
        shownItems = items;
        feedShownId = feedId;
    }
}
