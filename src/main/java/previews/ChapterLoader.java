/*
 * Feeds the controls' chapter menu. On each playlist item event it resets the three LiveData
 * values and starts a CueTask for the item's chapters track, then fills them when the cues arrive.
 * CueTask.load cancels the previous item's task, so late cues of an old item are never applied.
 * Call release to stop listening.
 */
package previews;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.captions.TrackType;
import app.event.IndexedTrackEvent;
import app.events2.PlaylistEventDispatcher;
import app.playback.listeners.TimelineChangeListener;
import app.player.LifecycleHook;

import controls.ControlsPresenter;

import markers.ChapterModel;

import player.events.PlaylistEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the chapters of each playlist item from its chapters track, off the main thread. Each new
 * item starts with none; the title is the item's title.
 */
public final class ChapterLoader implements ControlsPresenter.ChapterSource, TimelineChangeListener {

    private final PlaylistEventDispatcher playlistEvents;
    private final ChapterParser parser;
    /**
     * Fetches the current item's chapters track; null when it has none.
     */
    private CueTask task;
    private final MutableLiveData<Boolean> available = new MutableLiveData<>(false);
    private final MutableLiveData<String> title = new MutableLiveData<>("");
    private final MutableLiveData<List<ChapterModel>> chapters = new MutableLiveData<>(new ArrayList<>());

    public ChapterLoader(Context context, PlaylistEventDispatcher playlistEvents, LifecycleHook lifecycleHook, ChapterParser parser) {
        this.playlistEvents = playlistEvents;
        this.parser = parser;
        // Registers for PLAYLIST_ITEM so that onTimelineChanged runs for each new item; release
        // removes this same registration.
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    @Override
    public void onTimelineChanged(IndexedTrackEvent event) {
        // The values are reset before the fetch starts, so the menu never shows the previous
        // item's chapters while the new ones load.
        available.setValue(false);
        // A null title becomes the empty string, which matches the initial value.
        title.setValue(event.getTrack().getTitle() != null ? event.getTrack().getTitle() : "");
        chapters.setValue(new ArrayList<>());
        // load returns null when the item has no chapters track; available then stays false and
        // chapters stays empty.
        task = CueTask.load(task, event.getTrack(), TrackType.CHAPTERS, parser, loaded -> {
            chapters.setValue(loaded);
            // CueTask hands over an empty list on any failure, so a file that could not be read
            // leaves the menu unavailable.
            available.setValue(!loaded.isEmpty());
        });
    }

    @Override
    public LiveData<Boolean> getAvailable() {
        return available;
    }

    @Override
    public LiveData<String> getTitle() {
        return title;
    }

    @Override
    public LiveData<List<ChapterModel>> getChapters() {
        return chapters;
    }

    @Override
    public void release() {
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }
}
